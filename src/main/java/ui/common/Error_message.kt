/*
 * Turns API errors into user-facing strings from Android resources. The general and payment
 * variants differ only for IOException.
 */
package ui.common

import android.content.Context
import cz.belrorex.lekarna.R
import shared.ApiError
import shared.ErrorWithMsg
import shared.Text
import shared.text
import shared.value

/**
 * Delegates to the wrapped error, passing the same fallback text.
 */
fun ErrorWithMsg.message(context: Context, default: Text = text(R.string.full_screen_error_title)): String {
    return error.message(
        context,
        default
    )
}

fun ApiError.message(
    context: Context,
    default: Text = text(R.string.full_screen_error_title)
): String {
    // NoConnection and Timeout both give the no-internet string, and only IOException falls back
    // to the caller's default.
    return when (this) {
        is ApiError.NoConnection -> context.getString(R.string.error_no_internet)
        is ApiError.Timeout -> context.getString(R.string.error_no_internet)
        is ApiError.WithMessage -> this.message
        is ApiError.LocalMessage -> this.message.value(context)
        is ApiError.IOException -> default.value(context)
    }
}

/**
 * A 503 IOException gives the payment-unavailable text and any other code gives the generic
 * payment error, so no default is taken.
 */
fun ApiError.paymentMessage(context: Context): String {
    return when (this) {
        is ApiError.NoConnection -> context.getString(R.string.error_no_internet)
        is ApiError.Timeout -> context.getString(R.string.error_no_internet)
        is ApiError.WithMessage -> this.message
        is ApiError.LocalMessage -> this.message.value(context)
        is ApiError.IOException ->
            context.getString(if (code == 503) R.string.payment_unvailable else R.string.payment_error_text)
    }
}
