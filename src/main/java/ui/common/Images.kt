/*
 * Compose wrappers that show drawable resources, bitmaps and remote images, plus a container that
 * adds pinch, pan and double-tap zoom to any image content. RemoteImage stacks a resource image
 * beneath a Coil AsyncImage inside one Box. ZoomableImage keeps scale and offset in remembered
 * state. Two pointer-input handlers write that state, and a graphics-layer block reads it to
 * transform the image. The container's pixel size, taken during composition, bounds the pan, and
 * canSwipe tells the caller whether the image is unzoomed or pushed to a horizontal edge.
 */
package ui.common

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest
import cz.belrorex.lekarna.R
import kotlin.math.abs

@Composable
fun BenuIcon(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
) {
    Icon(
        modifier = modifier,
        painter = painterResource(id = icon),
        tint = tint,
        contentDescription = null
    )
}

@Composable
fun BenuImage(
    @DrawableRes image: Int,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
) {
    Image(
        modifier = modifier,
        painter = painterResource(id = image),
        contentDescription = null,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}

@Composable
fun BenuImage(
    bitmap: Bitmap,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
) {
    Image(
        modifier = modifier,
        bitmap = bitmap.asImageBitmap(),
        contentDescription = null,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}

/**
 * Draws through Image rather than Icon, so no content-colour tint is applied by default; a null
 * tint leaves the drawable's own colours untouched.
 */
@Composable
fun BenuIconButton(
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color? = null
) {
    IconButton(onClick = onClick, modifier = modifier) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            colorFilter = tint?.let { ColorFilter.tint(it) }
        )
    }
}

@Composable
fun RemoteImage(
    url: String?,
    modifier: Modifier = Modifier,
    hack: Modifier = Modifier.fillMaxSize(),
    @DrawableRes placeholderResId: Int? = null,
    @DrawableRes errorResId: Int? = R.drawable.ic_fallback_image,
    @DrawableRes fallbackResId: Int? = errorResId,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // With the defaults, errorResId is ic_fallback_image and fallbackResId copies it, so the
        // underlay is drawn unless the caller passes null for all three.
        if (placeholderResId != null || fallbackResId != null || errorResId != null) {
            Image(
                modifier = hack,
                painter = painterResource(id = placeholderResId ?: fallbackResId ?: errorResId ?: R.drawable.ic_fallback_image),
                contentDescription = contentDescription,
                contentScale = contentScale,
                colorFilter = colorFilter,
            )
        }
        // Drawn after the underlay, so it sits on top. The underlay is never removed and stays
        // behind the loaded image.
        AsyncImage(
            modifier = hack,
            model = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .crossfade(300)
                .build(),
            contentDescription = contentDescription,
            contentScale = contentScale,
            colorFilter = colorFilter
        )
        // The placeholder is drawn as a separate image underneath, so the loaded image
        // crossfades over it instead of over an empty area.
    }
}

@Composable
fun ZoomableImage(
    maxScale: Float = 2f,
    minScale: Float = 1f,
    canSwipe: (Boolean) -> Unit = {},
    image: @Composable (modifier: Modifier) -> Unit
) {
    // Shared state: tap and pan write scale and translation; the graphics block below reads them.
    // maxX and maxY hold the container size in pixels.
    var scale by remember { mutableStateOf(1f) }
    var translation by remember { mutableStateOf(Offset(0f, 0f)) }
    var maxX by remember { mutableStateOf(0f) }
    var maxY by remember { mutableStateOf(0f) }

    // A double tap toggles between a fixed 2x and 1x, independent of maxScale, and clears the pan
    // when returning to 1x.
    val tap = remember<suspend PointerInputScope.() -> Unit> {
        {
            detectTapGestures(
                onDoubleTap = {
                    if (scale == 1f) {
                        scale = 2f
                    } else {
                        scale = 1f
                        translation = Offset(0f, 0f)
                    }
                },
            )
        }
    }

    val pan = remember<suspend PointerInputScope.() -> Unit>(minScale, maxScale) {
        {
            forEachGesture {
                awaitPointerEventScope {
                    // Accepts a down that another handler, such as the tap detector, has already
                    // consumed, so pinches still start.
                    awaitFirstDown(requireUnconsumed = false)
                    do {
                        val event = awaitPointerEvent()
                        // Example: at scale 1.5, a pinch factor of 1.6 gives 2.4, which is clamped
                        // to 2 when maxScale is 2. coerceIn throws if minScale exceeds maxScale.
                        scale *= event.calculateZoom()
                        scale = scale.coerceIn(minScale, maxScale)
                        // Any result at or below 1 snaps back to exactly 1 and clears the pan.
                        // While zoomed, the offset is clamped to half the container size, e.g.
                        // ±540 px for a width of 1080 px.
                        if (scale > 1f) {
                            translation += event.calculatePan()
                            translation = Offset(
                                x = translation.x.coerceIn(-maxX / 2, maxX / 2),
                                y = translation.y.coerceIn(-maxY / 2, maxY / 2)
                            )
                        } else {
                            scale = 1f
                            translation = Offset(0f, 0f)
                        }
                    } while (event.changes.any { it.pressed })
                }
            }
        }
    }

    // The clip keeps the scaled image inside the container's bounds.
    BoxWithConstraints(
        modifier = Modifier
            .clip(RectangleShape)
            .background(Color.Transparent)
            .pointerInput(Unit, tap)
            .pointerInput(Unit, pan)
    ) {
        val density = LocalDensity.current
        val maxWidthPx = with(density) { maxWidth.toPx() }
        val maxHeightPx = with(density) { maxHeight.toPx() }
        // Written during composition so the pan handler can clamp against the current container
        // size.
        maxX = maxWidthPx
        maxY = maxHeightPx
        val graphics = remember<GraphicsLayerScope.() -> Unit>(maxWidthPx, maxHeightPx, canSwipe) {
            {
                // The drawn x stays within half the width. The drawn y stays within a quarter of
                // the height, tighter than the pan clamp: for a height of 1920 px, the pan allows
                // ±960 but the drawn offset stops at ±480.
                val zoomedX = (translationX + translation.x).coerceIn(-maxWidthPx / 2, maxWidthPx / 2)
                val zoomedY = (translationY + translation.y).coerceIn(-maxHeightPx / 4, maxHeightPx / 4)
                scaleX = scale
                scaleY = scale
                translationX = zoomedX
                translationY = zoomedY
                // Example: for a width of 1080 px, a zoomed image reports true only when
                // translation.x is exactly ±540, that is, pushed fully to a side by the pan clamp.
                canSwipe(scale == 1f || (scale > 1f && abs(translation.x) == maxWidthPx / 2))
            }
        }
        // The caller must apply this modifier to its image, or the zoom and pan transforms have no
        // effect.
        image(Modifier.align(Alignment.Center).graphicsLayer(graphics))
    }
}
