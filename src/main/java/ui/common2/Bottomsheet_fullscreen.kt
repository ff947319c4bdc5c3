/*
 * Implements a full-screen modal bottom sheet in Compose. The composable returns a show function
 * that stores an input value and sets a saveable visibility flag. While that flag is set, it draws
 * a scrim and a swipeable Surface inside Fullscreen, positioned by the offset of a ModalSheetState
 * from rememberModalState. bottomSheetSwipeable anchors the sheet between hidden and expanded, and
 * the nested scroll connection lets inner scrolling drag or fling it. On opening, an effect
 * animates the sheet to Expanded; once a confirmed state change ends at Hidden, the flag is
 * cleared and the sheet leaves composition.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ui.common2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Surface
import androidx.compose.material.SwipeableState
import androidx.compose.material.contentColorFor
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import shared.mutable
import shared.rememberLaunch
import ui.common.Fullscreen
import ui.theme.primeBlackVariant
import ui.theme.rounded16
import ui.theme.white

/**
 * Shows a full-screen bottom sheet with the given [content].
 * @param content The main content to display within the bottom sheet.
 * @return A function that shows the bottom sheet.
 */
@Composable
fun FullscreenBottomSheet(
    content: @Composable (PaddingValues, sheetState: ModalSheetState) -> Unit
): () -> Unit {
    // Delegates to the generic overload with Unit as the input and drops the third content
    // argument.
    val page = FullscreenBottomSheet<Unit> { paddingVal, state, _ ->
        content(paddingVal, state)
    }
    // Keyed on page, so callers keep the same lambda as long as page is unchanged.
    return remember(page) { { page(Unit) } }
}

/**
 * Shows a full-screen bottom sheet with the given [content].
 * @param T Type of the input argument for the content.
 * @param content Content to show in the bottom sheet.
 * @return A function to show the bottom sheet with a given input value.
 */
@Composable
fun <T : Any> FullscreenBottomSheet(
    content: @Composable (PaddingValues, ModalSheetState, T) -> Unit
): (T) -> Unit {
    val isVisible = rememberSaveable { mutableStateOf(false) }
    // Holds the value passed to the show function; the sheet content is only called while it is
    // non-null.
    val inputData = mutable<T?>(null)
    if (isVisible.value) {
        val launch = rememberLaunch()
        val focusManager = LocalFocusManager.current
        // Records that update has been invoked at least once; update itself always approves the
        // change.
        val isStateChanged = mutable(false)
        val update = remember(isStateChanged) {
            { _: ModalState -> isStateChanged.value = true; true }
        }
        val sheetState = rememberModalState(isVisible, update)

        // Runs once per appearance of the sheet: it skips show() if the state already reports
        // Expanded, and forces focus to clear.
        LaunchedEffect(Unit) {
            if (sheetState.currentValue != ModalState.Expanded) sheetState.show()
            focusManager.clearFocus(true)
        }
        // Only animates the sheet away; the visibility flag is cleared later by the effect below,
        // once Hidden is reached.
        val cancel = remember(launch, sheetState) {
            { launch { sheetState.hide() } }
        }

        LaunchedEffect(sheetState.currentValue) {
            when {
                // The state starts at Hidden, so without the flag the first run of this effect
                // would close the sheet before it is ever shown.
                isStateChanged.value && sheetState.currentValue == ModalState.Hidden ->
                    isVisible.value = false
            }
        }
        Fullscreen(cancel) { paddingVal ->
            if (inputData.value == null) {
                isVisible.value = false
            } else {
                BoxWithConstraints {
                    // Starts at the full container height and is replaced by the measured sheet
                    // height once the Surface is positioned.
                    val sheetHeight = remember { mutableStateOf(constraints.maxHeight.toFloat()) }

                    // True while the sheet is at or heading to a visible state, so the scrim fades
                    // in and accepts taps only then.
                    val isPartiallyExpanded = sheetState.targetValue != ModalState.Hidden
                    val contentHeight = constraints.maxHeight.toFloat()

                    Scrim(onDismiss = cancel, visible = isPartiallyExpanded)
                    // Reading the offset inside the lambda defers it to placement, so dragging
                    // moves the sheet without recomposing this block.
                    val sheetOffset: Density.() -> IntOffset =
                        remember(sheetState) { { IntOffset(0, sheetState.offset.value.roundToInt()) } }
                    val sheetModifier = Modifier.fillMaxWidth()
                        .nestedScroll(sheetState.getNestedScrollConnection())
                        .offset(sheetOffset)
                        .bottomSheetSwipeable(sheetState, contentHeight, sheetHeight)

                    // Feeds the measured height back into the anchors. For example, a 600 px sheet
                    // in a 2000 px container gives Hidden at 2000 and Expanded at 1400.
                    val updateSheetHeight = remember { { it: LayoutCoordinates -> sheetHeight.value = it.size.height.toFloat(); } }
                    // Only the top inset is applied, so the sheet still reaches the bottom edge.
                    val padding = Modifier.padding(top = paddingVal.calculateTopPadding())
                    val sheetContent = sheetModifier.onGloballyPositioned(updateSheetHeight).then(padding)

                    // Rounds the top corners only, since the bottom edge sits against the screen
                    // edge.
                    val sheetShape =
                        rounded16.copy(bottomEnd = CornerSize(0.dp), bottomStart = CornerSize(0.dp))

                    Surface(
                        color = white,
                        contentColor = contentColorFor(white),
                        elevation = 16.dp,
                        shape = sheetShape,
                        modifier = sheetContent
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Non-null here because of the check above.
                            content(paddingVal, sheetState, inputData.value!!)
                        }
                    }
                }
            }
        }
    }
    // Sets the input before the flag, so the first composition of the sheet already has a value.
    return remember(inputData, isVisible) {
        {
            inputData.value = it
            isVisible.value = true
        }
    }
}

/**
 * Draws a semi-transparent overlay behind the sheet; tapping it calls [onDismiss] while [visible].
 */
@Composable
private fun Scrim(
    color: Color = primeBlackVariant.copy(alpha = 0.32f),
    onDismiss: () -> Unit,
    visible: Boolean
) {
    // An Unspecified colour skips the scrim entirely, including its tap handling.
    if (color != Color.Unspecified) {
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = tween()
        )
        // Tap detection is attached only while visible, so taps pass through during the fade-out.
        val dismissModifier = if (visible) {
            Modifier.pointerInput(onDismiss) { detectTapGestures { onDismiss() } }
        } else {
            Modifier
        }
        Canvas(
            Modifier.fillMaxSize().then(dismissModifier),
        ) {
            drawRect(color = color, alpha = alpha)
        }
    }
}

/**
 * Creates and remembers a [ModalSheetState] bound to [visible].
 */
@Composable
fun rememberModalState(
    visible: MutableState<Boolean>,
    confirmStateChange: (ModalState) -> Boolean = { true },
): ModalSheetState {
    // Persists only currentValue; restore rebuilds the state around the current callback and
    // visibility state, and the saver is re-created when either changes.
    val saver = remember(confirmStateChange, visible) {
        Saver<ModalSheetState, ModalState>(
            save = { it.currentValue },
            restore = { ModalSheetState(it, confirmStateChange, visible) }
        )
    }
    return rememberSaveable(saver = saver) {
        ModalSheetState(ModalState.Hidden, confirmStateChange, visible)
    }
}

/**
 * Anchors are vertical offsets: Hidden places the sheet just below the container, and Expanded
 * aligns its bottom with the container bottom. With no height, the modifier is returned unchanged,
 * and swiping is disabled while Hidden.
 */
private fun Modifier.bottomSheetSwipeable(
    sheetState: ModalSheetState,
    contentHeight: Float,
    sheetHeight: State<Float?>
): Modifier {
    val height = sheetHeight.value
    val anchors = if (height == null) {
        null
    } else {
        mapOf(
            contentHeight to ModalState.Hidden,
            contentHeight - height to ModalState.Expanded
        )
    }
    return if (anchors == null) {
        this
    } else {
        swipeable(
            state = sheetState,
            anchors = anchors,
            resistance = null,
            orientation = Orientation.Vertical,
            enabled = sheetState.currentValue != ModalState.Hidden
        )
    }
}

fun <T : Any> SwipeableState<T>.getNestedScrollConnection() = object : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.y
        // An upward drag (negative delta) goes to the sheet first, raising it before the inner
        // content scrolls; downward drags are left to the child.
        val enableSwipe = delta < 0 && source == NestedScrollSource.Drag
        return if (enableSwipe) Offset(0f, performDrag(delta)) else Offset.Zero
    }

    // Drag left over after the child has scrolled moves the sheet. For example, pulling down on
    // content already at its top lowers the sheet.
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset = if (source == NestedScrollSource.Drag) Offset(
        0f,
        performDrag(available.y)
    ) else Offset.Zero

    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFling = Offset(available.x, available.y).y
        // An upward fling is taken whole by the sheet while its swipe between anchors is
        // unfinished.
        return if (toFling < 0 && progress.fraction < 1f) {
            performFling(velocity = toFling)
            available
        } else Velocity.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // Any remaining fling settles the sheet on an anchor and is reported as fully consumed.
        performFling(velocity = Offset(available.x, available.y).y)
        return available
    }
}
