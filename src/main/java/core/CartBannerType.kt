/*
 * Gives each cart banner kind, Error or Notice, a background colour, a text colour and a drawable
 * icon. CartMessage stores the kind by its name.
 */
package core

import androidx.compose.ui.graphics.Color

import cz.belrorex.lekarna.R

import ui.theme.blue
import ui.theme.grayLight
import ui.theme.red
import ui.theme.RedLight

/**
 * icon holds a drawable resource id from R, not an image.
 */
enum class CartBannerType(
    val background: Color,
    val textColor: Color,
    val icon: Int
) {
    Error(
        background = RedLight,
        textColor = red,
        icon = R.drawable.ic_error_circle
    ),
    Notice(
        background = grayLight,
        textColor = blue,
        icon = R.drawable.ic_warning_circle
    )
}
