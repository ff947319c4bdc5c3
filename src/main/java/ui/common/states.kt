/*
 * Shared Compose pieces for loading, error and alert states. The error views take an ErrorWithMsg
 * and render error.message(context, …). Their retry tap or button passes error.msg to send, so
 * retrying goes through that shared dispatch instead of a local callback. LoadingScrim fades a
 * blocking overlay in and out from one animated alpha and clears focus while it is shown. The
 * spinners differ only in how much space they take. BenuAlert builds a Material AlertDialog from
 * plain strings and flags, while AlertDialogContent passes ready-made slots straight through.
 */
package ui.common

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.send

import cz.belrorex.lekarna.R

import shared.ErrorWithMsg
import shared.Text
import shared.conditional
import shared.derived
import shared.sensitive
import shared.text

import ui.theme.body
import ui.theme.gray
import ui.theme.grayBackground
import ui.theme.grayMedium
import ui.theme.green
import ui.theme.headlineBlue
import ui.theme.red
import ui.theme.rounded16
import ui.theme.spacedBy8
import ui.theme.subheadlineBlue

/**
 * Compact error row. The whole column is clickable, so a tap anywhere sends error.msg. defaultMsg
 * goes to error.message with the context. The message is cut to two lines with an ellipsis.
 */
@Composable
fun BenuTopError(error: ErrorWithMsg, defaultMsg: Text = text(R.string.full_screen_error_title)) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { send(error.msg) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BenuIcon(icon = R.drawable.ic_rotate_ccw, tint = gray)

        Text(
            text = error.message(LocalContext.current, defaultMsg),
            modifier = Modifier.padding(top = 8.dp),
            style = body.copy(color = gray, textAlign = TextAlign.Center),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Unlike BenuTopError, only the button triggers send(error.msg). The message is built without a
 * defaultMsg and takes the surrounding LocalContentColor.
 */
@Composable
fun PagingFailure(error: ErrorWithMsg) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = error.message(LocalContext.current),
            color = LocalContentColor.current,
            style = body
        )

        Button(onClick = { send(error.msg) }) {
            Text(stringResource(R.string.full_screen_error_btn))
        }
    }
}

@Composable
fun LoadingScrim(visible: Boolean, text: String? = null) {
    // The target is 0.8 while visible and 0 when hidden. After visible turns false, alpha keeps
    // easing down through the tween, so the overlay stays on screen for the whole fade-out.
    val alpha by animateFloatAsState(if (visible) 0.8f else 0f, animationSpec = tween())
    // The scrim is composed only while the animated alpha is not exactly 0. That means it appears
    // on the first animation frame and leaves only once the fade-out has fully ended.
    val showHim = derived { alpha != 0f }

    if (showHim.value) {
        val focus = LocalFocusManager.current

        // clear focus whenever the scrim appears
        LaunchedEffect(showHim) { focus.clearFocus() }

        Box(
            modifier = Modifier
                .fillMaxSize()
                // swallow touches so nothing behind the scrim reacts
                .pointerInput(Unit) { },
            contentAlignment = Alignment.Center
        ) {
            Column(verticalArrangement = spacedBy8, horizontalAlignment = Alignment.CenterHorizontally) {
                // The card background uses the live alpha: 0.8 when fully shown, dropping toward 0
                // while hiding. The spinner inside keeps its own opaque gray.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .coloredShadow(gray)
                        .background(grayMedium.copy(alpha = alpha), rounded16),
                    contentAlignment = Alignment.Center
                ) {
                    Loading(color = gray)
                }

                // When text is null, no label is drawn and only the card shows.
                if (text != null) {
                    Text(text = text, textAlign = TextAlign.Center, style = headlineBlue)
                }
            }
        }
    }
}

/**
 * The caller's modifier comes first and the 16dp padding is applied inside it. Any size the caller
 * sets therefore includes the padding around the indicator.
 */
@Composable
fun Loading(modifier: Modifier = Modifier, color: Color = green) {
    Box(
        modifier = modifier
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = color)
    }
}

/**
 * fillMaxSize is applied before the caller's modifier, so the spinner is centred in all available
 * space. Its colour defaults to the theme primary rather than green.
 */
@Composable
fun ScreenLoading(modifier: Modifier = Modifier, color: Color = MaterialTheme.colors.primary) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = color)
    }
}

/**
 * Vertical gradient from gray at 25% opacity at the top into color at the bottom. With the
 * defaults, this is an 8dp shaded band ending in grayBackground.
 */
@Composable
fun Separator(color: Color = grayBackground, height: Dp = 8.dp) {
    Box(
        modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        gray.copy(alpha = 0.25f),
                        color
                    )
                )
            )
    )
}

/**
 * Full-screen variant with an image. The title is always the fixed error title string, even when
 * defaultMsg differs. The error text and the send(error.msg) retry work as in the other error
 * views.
 */
@Composable
fun BenuFailure(error: ErrorWithMsg, defaultMsg: Text = text(R.string.full_screen_error_title)) {
    MessageScreen(
        image = R.drawable.img_failed,
        title = stringResource(R.string.full_screen_error_title),
        message = error.message(LocalContext.current, defaultMsg),
        actionText = stringResource(R.string.full_screen_error_btn),
        onClick = { send(error.msg) }
    )
}

/**
 * Same content and retry behaviour as BenuFailure, but shown through MessageScreenInline and
 * without the image.
 */
@Composable
fun BenuFailureInline(error: ErrorWithMsg, defaultMsg: Text = text(R.string.full_screen_error_title)) {
    MessageScreenInline(
        title = stringResource(R.string.full_screen_error_title),
        message = error.message(LocalContext.current, defaultMsg),
        actionText = stringResource(R.string.full_screen_error_btn),
        onClick = { send(error.msg) }
    )
}

@Composable
fun BenuAlert(
    title: String? = null,
    message: String? = null,
    sensitive: Boolean = false,
    okText: String,
    cancelText: String? = null,
    onConfirm: () -> Unit,
    onDismiss: (() -> Unit)? = null,
    destructive: Boolean = false
) {
    // With no onDismiss, a dismiss request such as tapping outside runs onConfirm. In that case
    // the dialog can only close as a confirmation.
    AlertDialog(
        onDismissRequest = onDismiss ?: onConfirm,
        confirmButton = { BenuTextButton(okText, colors = ButtonDefaults.textButtonColors(contentColor = if (destructive) red else MaterialTheme.colors.primary), onClick = onConfirm) },
        dismissButton = if (onDismiss != null && cancelText != null) {
            { BenuTextButton(cancelText, onClick = onDismiss) }
        } else null,
        title = if (title != null) {
            {
                Text(
                    title,
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .conditional(sensitive) { sensitive() },
                    style = headlineBlue
                )
            }
        } else null,
        text = {
            if (message != null) {
                Text(
                    message,
                    modifier = Modifier.padding(bottom = 16.dp),
                    style = subheadlineBlue
                )
            }
        },
    )
}

/**
 * Thin pass-through to AlertDialog with a custom shape and background colour. Note the mapping:
 * cancel fills the dismissButton slot, and dismiss becomes onDismissRequest.
 */
@Composable
fun AlertDialogContent(
    title: @Composable () -> Unit,
    cancel: @Composable () -> Unit,
    confirm: @Composable () -> Unit,
    dismiss: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color,
    shape: Shape
) {
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = confirm,
        modifier = modifier,
        dismissButton = cancel,
        title = title,
        shape = shape,
        backgroundColor = color
    )
}

@Composable
fun SearchLoading(modifier: Modifier = Modifier, color: Color) {
    // Spins from 0 to 360 degrees over 1000 ms. keyframes holds only a duration here, giving one
    // full turn per second, and each repeat restarts at 0. That matches 360 visually, so the spin
    // looks continuous.
    val infiniteTransition = rememberInfiniteTransition()
    val angle by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec =  infiniteRepeatable(keyframes { durationMillis = 1000 })
    )
    // graphicsLayer rotates only the drawn layer, so layout size and position stay fixed. The
    // rotation is applied after the caller's modifier.
    BenuIcon(R.drawable.ic_loader, modifier = modifier.graphicsLayer{ rotationZ = angle },
        tint = color)
}
