package shared

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.File
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun <T> mutable(value: T): MutableState<T> = remember { mutableStateOf(value) }

@Composable
fun <T> saveable(value: T): MutableState<T> = rememberSaveable { mutableStateOf(value) }

@Composable
fun <T> derived(calculation: () -> T): State<T> = remember { derivedStateOf(calculation) }

/**
 * Follows this value once it has stayed unchanged for delay ms; while condition is false the new
 * value is taken at once.
 */
@Composable
fun <T> T.debounced(delay: Long = 500L, condition: () -> Boolean): State<T> {
    val state = remember { mutableStateOf(this) }
    LaunchedEffect(this) {
        if (condition()) delay(delay)
        state.value = this@debounced
    }
    return state
}

@Composable
fun rememberLaunch(): (suspend CoroutineScope.() -> Unit) -> Unit {
    val scope = rememberCoroutineScope()
    return remember(scope) { { block -> scope.launch(block = block) } }
}

/**
 * Returns a picker that takes a photo with the camera or picks images from the gallery; a
 * cancelled pick gives an empty list.
 */
@Composable
fun rememberImagePicker(onSelect: (List<Uri>) -> Unit, onFailure: () -> Unit): (openCamera: Boolean) -> Unit {
    val context = LocalContext.current
    val photo = rememberSaveable { mutableStateOf<Uri?>(null) }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { onSelect(it) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        onSelect(if (taken) listOfNotNull(photo.value) else emptyList())
    }
    return { openCamera ->
        try {
            if (openCamera) {
                val file = File(context.filesDir, "photo.jpg")
                photo.value = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                camera.launch(photo.value!!)
            } else gallery.launch("image/*")
        } catch (e: ActivityNotFoundException) {
            onFailure()
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun keyboardAsState(): State<Boolean> = rememberUpdatedState(WindowInsets.isImeVisible)

@Composable
fun RunEffect(block: () -> Unit) {
    LaunchedEffect(block) { block() }
}

@Composable
fun OnLifecycleEvent(onEvent: (Lifecycle.Event) -> Unit) {
    val event = rememberUpdatedState(onEvent)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, e -> event.value(e) }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}

@Composable
fun AnimatedSnackbarHost(snack: SnackbarHostState, modifier: Modifier = Modifier) {
    SnackbarHost(snack, modifier) { data ->
        val visible = remember(data) { MutableTransitionState(false).apply { targetState = true } }
        AnimatedVisibility(visible, enter = slideInVertically { it } + fadeIn()) { Snackbar(data) }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullToRefresh(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val state = rememberPullRefreshState(isRefreshing, onRefresh)
    Box(modifier.pullRefresh(state)) {
        content()
        PullRefreshIndicator(isRefreshing, state, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Lets buttons inside take their own size instead of the 48dp minimum touch target.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NoShittyPadding(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false, content = content)
}

val span2: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(2) }

/**
 * Distance of page from the pager's current position, in pages.
 */
fun pageOffset(state: PagerState, page: Int): Float =
    (state.currentPage - page) + state.currentPageOffsetFraction

suspend fun ScrollState.animateScrollToBottom() = animateScrollTo(maxValue)
