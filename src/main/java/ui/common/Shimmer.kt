/*
 * Draws a skeleton-loading placeholder in a given shape: a flat fill plus a radial highlight that
 * grows from the top-left corner and fades in and out on each cycle. Both modifiers run a 0-to-1
 * progress on an infinite transition and pass it to brush for the gradient radius and to alpha for
 * the highlight opacity. shimmerko also fades the fill out over the real content once loading
 * ends.
 */
package ui.common

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawOutline
import ui.theme.primeBlackVariant
import ui.theme.rounded16
import ui.theme.white
import kotlin.math.max

private val shimmerColor = Color(0xFFF5F7FA)
private val highlightColor = white.copy(alpha = .75f)

/**
 * The content is never drawn here, only the fill and highlight; each cycle waits 200 ms, runs 1500
 * ms, then restarts from 0.
 */
fun Modifier.shimmer(shape: Shape = rounded16): Modifier = composed {
    // Compositing over opaque white turns the translucent tint into an opaque fill.
    val color = primeBlackVariant.copy(alpha = .1f).compositeOver(white)
    val highlight = white.copy(alpha = .75f)
    val infiniteTransition = rememberInfiniteTransition()
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1500,
                delayMillis = 200,
            ),
            repeatMode = RepeatMode.Restart
        ),
    )

    drawWithContent {
        val outline = shape.createOutline(size, layoutDirection, this)
        drawOutline(outline, color)
        drawOutline(
            outline,
            brush = brush(progress, size, highlight),
            alpha = alpha(progress)
        )
    }
}

fun Modifier.shimmerko(
    isLoading: Boolean,
    shape: Shape = rounded16,
    fadeMillis: Int = 500,
): Modifier = composed {
    // Moves toward 1 while loading and toward 0 afterwards, over fadeMillis.
    val shimmerContent by animateFloatAsState(
        targetValue = if (isLoading) 1f else 0f,
        animationSpec = tween(fadeMillis)
    )

    // The infinite transition is created only in this branch, so it leaves composition when
    // loading stops.
    if (isLoading) {
        val infiniteTransition = rememberInfiniteTransition()
        val progress by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1500,
                    delayMillis = 200,
                ),
                repeatMode = RepeatMode.Restart
            ),
        )

        drawWithContent {
            val outline = shape.createOutline(size, layoutDirection, this)
            drawOutline(
                outline,
                shimmerColor
            )
            drawOutline(
                outline,
                brush = brush(progress, size, highlightColor),
                alpha = alpha(progress)
            )
        }
    } else drawWithContent {
        // Content is drawn first, then the fill is painted over it with shimmerContent as alpha,
        // so it fades from covering the content to invisible.
        drawContent()
        val outline = shape.createOutline(size, layoutDirection, this)
        drawOutline(
            outline,
            shimmerColor.copy(alpha = shimmerContent)
        )
    }
}

/**
 * Radius is twice the larger side times progress; a 100×40 box at progress 0.5 gets radius 100.
 * The 0.01 floor keeps it positive at progress 0.
 */
private fun brush(progress: Float, size: Size, color: Color): Brush =
    Brush.radialGradient(
        colors = listOf(
            color.copy(alpha = 0f),
            color,
            color.copy(alpha = 0f),
        ),
        center = Offset.Zero,
        radius = (max(size.width, size.height) * progress * 2).coerceAtLeast(0.01f),
    )

// Rises from 0 to 1 until maxValue, then falls back to 0 at 1
private fun alpha(value: Float, maxValue: Float = 0.6f): Float {
    // Worked values: 0.3 gives 0.5, 0.6 gives 1, 0.8 gives 0.5.
    return if (value <= maxValue) {
        lerp(0f, 1f, value / maxValue)
    } else {
        lerp(1f, 0f, (value - maxValue) / (1f - maxValue))
    }
}

/**
 * Fractions outside 0..1 extrapolate rather than clamp.
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float =
    (1 - fraction) * start + fraction * stop
