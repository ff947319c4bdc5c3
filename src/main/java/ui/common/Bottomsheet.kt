/*
 * Draws a draggable bottom sheet whose position is held in a ModalSheetState, which is passed to
 * Material's swipeable and so is a SwipeableState over ModalState. ModalSheet measures the sheet
 * and builds its anchor offsets through bottomSheetSwipeable. It shifts the Surface by the state's
 * offset and routes nested scrolls of its content into that same state, so drags inside a list
 * move the sheet before the list. rememberModalState saves only the current anchor. MapBottomSheet
 * wraps ModalSheet without a scrim and keeps a header strip visible when the sheet is hidden; it
 * also tells ModalSheet whether its list is at the top, so upward flings expand the sheet only
 * from there.
 */
package ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import shared.mutable
import ui.theme.rounded16
import kotlin.math.max
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalSheet(
    state: ModalSheetState,
    scrolledOnTop: Boolean = true,
    type: ModalType = ModalType.PARTIAL_EXPAND,
    bottomOffset: Float = 0.0f,
    showScrim: Boolean = true,
    modifier: Modifier = Modifier,
    onCloseAction: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()

    // Back closes the sheet only while it is not Hidden; onCloseAction runs after hide() in the
    // same coroutine, so it follows the hide rather than racing it.
    BackHandler(enabled = state.currentValue != ModalState.Hidden) {
        coroutineScope.launch {
            state.hide()
            onCloseAction()
        }
    }
    // Routes nested scroll and fling deltas of the sheet's content into the sheet's swipe state.
    val connection = remember(scrolledOnTop) {
        // Keyed on scrolledOnTop because onPreFling captures that value; without the key the
        // connection would keep whatever value it had when first created.
        object : NestedScrollConnection {

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {

                return when {
                    // Negative y is an upward drag, which the sheet takes first; performDrag
                    // clamps to the outermost anchors and returns only what it moved, so the
                    // content starts scrolling once the sheet stops at its top anchor.
                    source == NestedScrollSource.Drag && available.y < 0 -> {
                        Offset(0f, state.performDrag(available.y))
                    }
                    else -> Offset.Zero
                }
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {

                return when (source) {
                    // Drag left over in either direction goes to the sheet; for example, pulling
                    // down after the list has reached its top moves the sheet down.
                    NestedScrollSource.Drag -> {
                        Offset(0f, state.performDrag(available.y))
                    }
                    else -> Offset.Zero
                }
            }

            override suspend fun onPreFling(available: Velocity): Velocity {

                // An upward fling goes to the sheet only when the list sits at its top, and then
                // all of the velocity is reported as consumed so the list does not fling as well.
                return if (available.y < 0 && scrolledOnTop) {
                    state.performFling(available.y)
                    available
                } else Velocity.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {

                // Whatever velocity the content left over settles the sheet onto an anchor, and
                // all of it is reported as consumed.
                state.performFling(available.y)
                return available
            }
        }
    }

    BoxWithConstraints() {
        // Starts at the container height so that anchors exist before the first measurement; until
        // then the Expanded anchor sits at offset 0.
        val sheetHeight = remember { mutableStateOf(constraints.maxHeight.toFloat()) }
        if (showScrim) {
            // Visibility follows targetValue, so the scrim starts fading as soon as the sheet
            // heads for Hidden rather than when it arrives.
            Scrim(
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.32f),
                onDismiss = {
                    coroutineScope.launch {
                        state.hide()
                        onCloseAction()
                    }
                },
                visible = state.targetValue != ModalState.Hidden
            )
        }
        val swipeAbleModifier =
            Modifier
                .fillMaxWidth()
                .nestedScroll(connection)
                .offset {
                    // Read inside the offset lambda, so a moving sheet is only placed again, not
                    // recomposed; the value is the distance of the sheet's top from the
                    // container's top.
                    IntOffset(0, state.offset.value.roundToInt())
                }
        val sheetModifier = bottomSheetSwipeable(
            swipeAbleModifier,
            state,
            type,
            bottomOffset,
            maxHeight = constraints.maxHeight.toFloat(),
            sheetHeight = sheetHeight
        ).onGloballyPositioned {
            // Measured before the caller's modifier in the chain, so the height includes padding
            // passed in, such as MapBottomSheet's status-bar padding; each new height recomposes
            // and rebuilds the anchors.
            sheetHeight.value = it.size.height.toFloat()
        }.then(modifier)
        Surface(
            sheetModifier,
            shape = rounded16.copy(bottomStart = CornerSize(0.dp), bottomEnd = CornerSize(0.dp)),
            color = MaterialTheme.colors.surface,
            contentColor = contentColorFor(MaterialTheme.colors.surface),
            elevation = 16.dp,
        ) {
            Column {
                content()
            }
        }
    }
}

@Composable
fun rememberModalState(state: ModalState = ModalState.Hidden): ModalSheetState {
    // Only the current anchor is saved, and a restored state starts settled there; the state
    // argument is used only when nothing was saved.
    val saver = Saver<ModalSheetState, ModalState>(
        save = { it.currentValue },
        restore = {
            ModalSheetState(
                it
            )
        }
    )

    return rememberSaveable(saver = saver) {
        ModalSheetState(state)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MapBottomSheet(
    state: ModalSheetState,
    pushedContent: @Composable () -> Unit,
    content: @Composable (lazyState: LazyListState) -> Unit
) {
    // Becomes the header box height plus the status-bar inset in pixels, which is the strip the
    // Hidden anchor leaves on screen.
    val bottomOffset = mutable(value = 0f)
    val modalType = mutable(value = ModalType.PARTIAL_EXPAND)

    val statusBarTopPadding =
        WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val topPadding = with(LocalDensity.current) {
        statusBarTopPadding.toPx()
    }

    val listState = rememberLazyListState()
    // Checked on every composition while Hidden, so nothing keeps keyboard focus behind a hidden
    // sheet.
    if (state.currentValue == ModalState.Hidden) {
        LocalFocusManager.current.clearFocus()
    }
    // derivedStateOf recomposes readers only when the boolean flips, not on every scrolled pixel.
    val scrolledOnTop by remember {
        derivedStateOf { listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0 }
    }


    // With no scrim, touches outside the sheet reach the content beneath it; the top padding keeps
    // the expanded sheet below the status bar.
    ModalSheet(
        state = state,
        scrolledOnTop = scrolledOnTop,
        type = modalType.value,
        bottomOffset = bottomOffset.value,
        showScrim = false,
        modifier = Modifier.padding(top = statusBarTopPadding)
    ) {
        Column(Modifier.fillMaxSize()) {
            Box(Modifier.onSizeChanged {
                // For example, a 150 px header and a 60 px status bar give 210, so the Hidden
                // anchor sits 210 px above the container bottom and both the padding and the
                // header stay visible.
                bottomOffset.value = it.height.toFloat() + topPadding
            }) {
                pushedContent.invoke()
            }
            content.invoke(listState)
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
private fun bottomSheetSwipeable(
    modifier: Modifier,
    state: ModalSheetState,
    type: ModalType,
    bottomOffset: Float,
    maxHeight: Float,
    sheetHeight: State<Float?>,
): Modifier {
    // Anchors map offsets of the sheet's top to states; Hidden sits at maxHeight - bottomOffset,
    // so a bottomOffset of 0 puts the top exactly at the container's bottom edge.
    return if (sheetHeight.value != null) {
        val swipeModifier = when (type) {
            // With maxHeight 2000 and bottomOffset 0, an 800 px sheet gets Hidden at 2000 and
            // Expanded at 1200; a 1600 px sheet gets Hidden at 2000, HalfExpanded at 1000 and
            // Expanded at 400; a 2400 px sheet has Expanded clamped to 0.
            ModalType.PARTIAL_EXPAND -> {
                // A sheet shorter than half the screen gets no half-expanded anchor.
                val calculatedAnchors =
                    if (sheetHeight.value!! < (maxHeight / 2)) mapOf(
                        (maxHeight - bottomOffset) to ModalState.Hidden,
                        (maxHeight - sheetHeight.value!!) to ModalState.Expanded
                    ) else mapOf(
                        (maxHeight - bottomOffset) to ModalState.Hidden,
                        (maxHeight / 2) to ModalState.HalfExpanded,
                        max(0f, maxHeight - sheetHeight.value!!) to ModalState.Expanded
                    )
                // With resistance null the sheet stops at the outermost anchors instead of
                // stretching past them.
                Modifier.swipeable(
                    state = state,
                    anchors = calculatedAnchors,
                    orientation = Orientation.Vertical,
                    enabled = true,
                    reverseDirection = false,
                    resistance = null,
                )
            }
            ModalType.ONLY_FULL_EXPAND -> {
                // If bottomOffset equals the sheet height, both keys are the same offset and mapOf
                // keeps only Expanded for it.
                val calculatedAnchors =
                    mapOf(
                        (maxHeight - bottomOffset) to ModalState.Hidden,
                        (max(0f, maxHeight - sheetHeight.value!!)) to ModalState.Expanded
                    )
                Modifier.swipeable(
                    state = state,
                    anchors = calculatedAnchors,
                    orientation = Orientation.Vertical,
                    enabled = true,
                    reverseDirection = false,
                    resistance = null,
                )
            }
        }
        // Appended after the offset modifier, so the drag area moves along with the sheet's
        // shifted position.
        modifier.then(swipeModifier)
    } else {
        modifier
    }
}

@Composable
private fun Scrim(
    color: Color,
    onDismiss: () -> Unit,
    visible: Boolean
) {
    // An unspecified color skips the scrim entirely, including its tap handling.
    if (color.isSpecified) {
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = tween(),
        )
        // Taps dismiss only while the scrim is visible; during the fade-out the Canvas has no
        // pointer handler, so touches reach what lies below it.
        val dismissModifier = if (visible) {
            Modifier
                .pointerInput(onDismiss) { detectTapGestures { onDismiss() } }
        } else {
            Modifier
        }

        Canvas(
            Modifier
                .fillMaxSize()
                .then(dismissModifier)
        ) {
            // alpha multiplies the color's own alpha, so with ModalSheet's 0.32 color the fully
            // shown scrim is 0.32 opaque.
            drawRect(color = color, alpha = alpha)
        }
    }
}
