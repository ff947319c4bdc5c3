/*
 * BenuCard wraps its content in a Box that draws a soft colored shadow, fills a shaped background
 * and, when a click handler is given, clips to the shape and becomes clickable. The shadow comes
 * from coloredShadow, which uses a custom paint shadow layer on API 28 and later and the standard
 * elevation shadow on older versions. Modifier order matters: the shadow is drawn first, then the
 * background paints over it.
 */
package ui.common

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import shared.conditional
import ui.theme.gray
import ui.theme.rounded16
import ui.theme.white

/**
 * Passes the caller's modifier first and sets propagateMinConstraints, so content receives the
 * card's minimum size. The click transform is remembered per shape and onClick, and it is handed
 * to conditional together with the onClick != null check.
 */
@Composable
fun BenuCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    background: Color = white,
    shadowColor: Color = gray,
    shape: Shape = rounded16,
    content: @Composable BoxScope.() -> Unit,
) {
    // Clip sits inside the click transform, so clicks and their indication are bounded by the
    // shape only when the card is clickable.
    Box(
        modifier
            .coloredShadow(shadowColor)
            .background(background, shape)
            .conditional(
                onClick != null,
                remember(
                    shape,
                    onClick
                ) { { m: Modifier -> m.clip(shape).clickable { onClick?.invoke() } } }
            ),
        propagateMinConstraints = true,
        content = content
    )
}


// On Android, the default Modifiers are not very shadow-friendly, resulting in a shadow with hard edges.
// From API 28 on, .coloredShadow(color) draws an approximated shadow which looks more natural; older versions fall back to the default shadow.
fun Modifier.coloredShadow(
    color: Color,
    alpha: Float = 0.2f,
    borderRadius: Dp = 16.dp,
    shadowRadius: Dp = 12.dp,
    offsetY: Dp = 5.dp,
    offsetX: Dp = 0.dp,
    shape: Shape? = null,
) =
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        this.coloredShadowBetter(
            color,
            alpha,
            borderRadius,
            shadowRadius,
            offsetY,
            offsetX,
            shape
        )
    }
    else {
        // This fallback ignores color, alpha, shadowRadius and the offsets, and uses a fixed 4.dp
        // elevation with the given shape or a rounded rectangle of borderRadius.
        this.shadow(4.dp, shape ?: RoundedCornerShape(borderRadius))
    }


/**
 * Uses composed so that remember can hold the draw lambda for each element using this modifier.
 */
@RequiresApi(android.os.Build.VERSION_CODES.P)
private fun Modifier.coloredShadowBetter(
    color: Color,
    alpha: Float,
    borderRadius: Dp,
    shadowRadius: Dp,
    offsetY: Dp,
    offsetX: Dp,
    shape: Shape?,
) = this.composed {

    // With alpha 0.2 the shadow is the color at 20% opacity. Transparent keeps the same RGB at
    // alpha 0, so the filled shape is invisible and only its shadow layer shows.
    val shadowColor = color.copy(alpha = alpha).toArgb()
    val transparent = color.copy(alpha = 0f).toArgb()

    // Keyed on every input, so recomposition reuses the same draw lambda until one of them
    // changes.
    val onDraw: DrawScope.() -> Unit = remember(
        transparent,
        shadowRadius,
        offsetX,
        offsetY,
        shadowColor,
        shape,
        borderRadius
    ) {
        {
            this.drawIntoCanvas {
                val paint = Paint()
                val frameworkPaint = paint.asFrameworkPaint()
                frameworkPaint.color = transparent

                // Shadow blur radius and offsets are converted from dp to pixels using the current
                // density.
                frameworkPaint.setShadowLayer(
                    shadowRadius.toPx(),
                    offsetX.toPx(),
                    offsetY.toPx(),
                    shadowColor
                )
                // The circle is centered at half the width on both axes with radius half the
                // width, for example (24, 24) and 24 for a 48px wide box.
                if (shape == CircleShape) {
                    it.drawCircle(
                        Offset(
                            this.size.width / 2f,
                            this.size.width / 2f
                        ),
                        this.size.width / 2f,
                        paint
                    )
                }
                else {
                    // Any shape other than CircleShape is drawn as a rounded rectangle with
                    // borderRadius corners, for example 16.dp at density 2 gives 32px corners.
                    it.drawRoundRect(
                        0f,
                        0f,
                        this.size.width,
                        this.size.height,
                        borderRadius.toPx(),
                        borderRadius.toPx(),
                        paint
                    )
                }
            }
        }
    }
    drawBehind(onDraw)
}
