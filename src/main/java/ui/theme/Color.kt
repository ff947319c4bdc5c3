/*
 * Holds the app's fixed colors as ARGB hex values, where the top byte is alpha, and builds a
 * Material light palette from some of them. Compose code can read any of these top-level values
 * directly, but only those passed to lightColors reach the theme's slots.
 */
package ui.theme

import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

val primeBlackVariant = Color(0xFF111010)
val pink = Color(0xFFDC72AC)
val magenta = Color(0xFFAE317A)
val purple = Color(0xFF563D6B)
val green = Color(0xFF58A618)
val greenLight = Color(0xFFEAF7DF)
val greenDark = Color(0xFF257300)
val red = Color(0xFFC82A28)
val RedLight = Color(0xFFFCEDED)
val redDark = Color(0xFF941F1E)
val blue = Color(0xFF001840)
val orange = Color(0xFFB5531D)
val orangeLight = Color(0xFFFCF2ED)
val teal = Color(0xFF367D7C)
val black = Color(0xFF000000)
val grayDark = Color(0xFF737475)
val grayMedium = Color(0xFFE4E5E4)
val gray = Color(0xFFA6A8A5)
val grayLight = Color(0xFFF5F7FA)
val grayLighter = Color(0xFFF5F5F5)
/**
 * Same value as grayMedium but a separate constant, so changing one leaves the other as it is.
 */
val grayOutline  = Color(0xFFE4E5E4)
val white = Color(0xFFFFFFFF)
val grayBackground = Color(0xFFF2F2F2)
/**
 * Alpha 0x1F is 31/255, about 12%, so this tints what lies behind it.
 */
val searchBarColor = Color(0x1F767680)
/**
 * Alpha 0x33 is 51/255, exactly 20%, over the same RGB as gray.
 */
val gray20 = Color(0x33A6A8A5)
/**
 * Alpha 0x99 is 153/255, exactly 60%.
 */
val labelGray = Color(0x993C3C43)
val switchGray = Color(0xFF787880)

/**
 * Twelve fully opaque colors; none of them is used in lightColorPalette.
 */
val medicine1 = Color(0xffd50000)
val medicine2 = Color(0xffff4081)
val medicine3 = Color(0xff673ab7)
val medicine4 = Color(0xff2196f3)
val medicine5 = Color(0xff00bcd4)
val medicine6 = Color(0xff009688)
val medicine7 = Color(0xff4caf50)
val medicine8 = Color(0xff8bc34a)
val medicine9 = Color(0xffffc107)
val medicine10 = Color(0xffff5722)
val medicine11 = Color(0xff795548)
val medicine12 = Color(0xffd8d8d8)
/**
 * copy replaces the opaque alpha, giving the same RGB at 54% opacity.
 */
val medicineBackground = Color(0xff002664).copy(alpha = 0.54f)

val valueEnabled = Color(0xFF000000)
/**
 * Same black as valueEnabled with alpha 0x40, 64/255 or about 25%.
 */
val valueDisabled = Color(0x40000000)

/**
 * Content on secondary (greenLight) is drawn in green, not white, so change both together.
 */
val lightColorPalette = lightColors(
    primary = green,
    primaryVariant = primeBlackVariant,
    secondary = greenLight,
    secondaryVariant = gray,
    background = grayBackground,
    surface = white,
    error = red,
    onPrimary = white,
    onSecondary = green,
    onSurface = primeBlackVariant,
    onBackground = primeBlackVariant,
    onError = white
)
