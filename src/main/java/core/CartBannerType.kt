package core

import androidx.compose.ui.graphics.Color

import cz.belrorex.lekarna.R

import ui.theme.Blue
import ui.theme.GrayLight
import ui.theme.Red
import ui.theme.RedLight

/**
 * icon is a drawable resource id. CartMessage writes constants by name, so renaming one breaks
 * reading existing parcels.
 */
enum class CartBannerType(
    val background: Color,
    val textColor: Color,
    val icon: Int
) {
    Error(
        background = RedLight,
        textColor = Red,
        icon = R.drawable.ic_error_circle
    ),
    Notice(
        background = GrayLight,
        textColor = Blue,
        icon = R.drawable.ic_warning_circle
    )
}
