package ui.theme

import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

val PrimeBlackVariant = Color(0xFF111010)
val Pink = Color(0xFFDC72AC)
val Magenta = Color(0xFFAE317A)
val Purple = Color(0xFF563D6B)
val Green = Color(0xFF58A618)
val GreenLight = Color(0xFFEAF7DF)
val GreenDark = Color(0xFF257300)
val Red = Color(0xFFC82A28)
val RedLight = Color(0xFFFCEDED)
val RedDark = Color(0xFF941F1E)
val Blue = Color(0xFF001840)
val Orange = Color(0xFFB5531D)
val OrangeLight = Color(0xFFFCF2ED)
val Teal = Color(0xFF367D7C)
val Black = Color(0xFF000000)
val GrayDark = Color(0xFF737475)
val GrayMedium = Color(0xFFE4E5E4)
val Gray = Color(0xFFA6A8A5)
val GrayLight = Color(0xFFF5F7FA)
val GrayLighter = Color(0xFFF5F5F5)
val GrayOutline  = Color(0xFFE4E5E4)
val White = Color(0xFFFFFFFF)
val GrayBackground = Color(0xFFF2F2F2)
/**
 * The leading byte is alpha, not red: 0x1F is 31/255, about 12% opacity.
 */
val SearchBarColor = Color(0x1F767680)
/**
 * Alpha 0x33 is 51/255, exactly 20%, over the same RGB as Gray.
 */
val Gray20 = Color(0x33A6A8A5)
val LabelGray = Color(0x993C3C43)
val SwitchGray = Color(0xFF787880)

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
 * copy replaces the opaque FF alpha, so the result is this blue at 54% opacity.
 */
val medicineBackground = Color(0xff002664).copy(alpha = 0.54f)

val ValueEnabled = Color(0xFF000000)
/**
 * Same black as ValueEnabled with alpha 0x40, 64/255 or about 25%.
 */
val ValueDisabled = Color(0x40000000)

/**
 * Content on secondary (GreenLight) is drawn in Green, not White, so change both together.
 */
val LightColorPalette = lightColors(
    primary = Green,
    primaryVariant = PrimeBlackVariant,
    secondary = GreenLight,
    secondaryVariant = Gray,
    background = GrayBackground,
    surface = White,
    error = Red,
    onPrimary = White,
    onSecondary = Green,
    onSurface = PrimeBlackVariant,
    onBackground = PrimeBlackVariant,
    onError = White
)
