/*
 * Small Modifier extensions for the UI: padding shorthands, a layout that lets a child spread past
 * its parent's horizontal padding, conditional chaining, scroll with remembered state,
 * keyboard-aware inset padding, focus-loss and ripple-free click handlers, a semantics marker and
 * a pager zoom effect. They do not depend on one another. The Composable ones must be called
 * during composition because they remember state, while the composed ones get their own remembered
 * state for each element they are applied to.
 */
package shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs

fun Modifier.paddingH(h: Dp = 0.dp, top: Dp = 0.dp, bottom: Dp = 0.dp) =
    padding(start = h, end = h, top = top, bottom = bottom)

fun Modifier.paddingV(v: Dp = 0.dp, h: Dp = 0.dp) = padding(vertical = v, horizontal = h)

/**
 * Widens the element by padding on both sides, so it reaches over its parent's horizontal padding.
 */
fun Modifier.disableParentPadding(padding: Dp) = layout { measurable, constraints ->
    val extra = (padding * 2).roundToPx()
    // The child may be up to twice the padding wider than the parent allows, so it can cover the
    // parent's padding on both sides.
    val placeable = measurable.measure(constraints.copy(maxWidth = constraints.maxWidth + extra))
    layout(placeable.width, placeable.height) { placeable.place(0, 0) }
}

/**
 * The block runs on a fresh Modifier and is then chained, so its receiver never sees the modifiers
 * already on this.
 */
fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) then(Modifier.modifier()) else this

@Composable
fun Modifier.horizontalScroll() = horizontalScroll(rememberScrollState())

@Composable
fun Modifier.verticalScroll() = verticalScroll(rememberScrollState())

/**
 * union takes the larger inset on each side, so an open keyboard replaces the navigation bar
 * height at the bottom instead of adding to it.
 */
@Composable
fun Modifier.imeAndNavigationPadding() = windowInsetsPadding(WindowInsets.ime.union(WindowInsets.navigationBars))

/**
 * Calls onLost when the element had focus and loses it.
 */
fun Modifier.onLostFocus(onLost: () -> Unit) = composed {
    // A remembered array is a mutable cell that keeps the last focus state between callbacks
    // without causing recomposition.
    val focused = remember { booleanArrayOf(false) }
    onFocusChanged {
        // The flag starts false, so the first unfocused callback does not call onLost.
        if (focused[0] && !it.isFocused) onLost()
        focused[0] = it.isFocused
    }
}

fun Modifier.noRippleClickable(onClick: () -> Unit) = composed {
    clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/**
 * Only the key's presence matters, so Unit is set as its value.
 */
private val Sensitive = SemanticsPropertyKey<Unit>("Sensitive")

/**
 * Marks content that session recording must not capture.
 */
fun Modifier.sensitive() = semantics { set(Sensitive, Unit) }

/**
 * Shrinks pages as they move away from the current one.
 */
fun Modifier.carrouselZoomAnimation(pagerState: PagerState, page: Int) = graphicsLayer {
    // For an offset of 0.5 the value is 1.4 and is clamped to 1.0. For 1 it is 0.7, for 2 it is
    // 0.35, and for 3 it is about 0.23, clamped to 0.3. An offset of 0 divides to Infinity, which
    // is also clamped to 1.0.
    val scale = (1.0f / abs(pageOffset(pagerState, page)) * 0.7f).coerceIn(0.3f, 1.0f)
    scaleX = scale
    scaleY = scale
}
