/*
 * Defines the app's shared design tokens and the theme wrapper that applies them. Base text styles
 * set size, weight, line height and letter spacing, and coloured variants are derived from them
 * with the colour constants of this package. Fixed corner shapes and spacing arrangements are also
 * defined here. BenuTheme feeds the palette and some of these shapes into MaterialTheme for all
 * content it wraps.
 */
package ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val h6toolbar = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, lineHeight = 28.sp, letterSpacing = 0.15.sp)

val hugeTitle = TextStyle(fontSize = 52.sp, fontWeight = FontWeight.Bold, lineHeight = 62.05.sp)

val largeTitle = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Bold, lineHeight = 41.sp, letterSpacing = 0.37.sp)
/**
 * Private, so code outside this file reaches this style only through title1Blue.
 */
private val title1 = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold, lineHeight = 32.81.sp, letterSpacing = 0.36.sp)
val title2 = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold, lineHeight = 28.sp, letterSpacing = 0.35.sp)
val title3 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp, letterSpacing = 0.38.sp)
/**
 * Matches body in size, line height and spacing, and differs only in being SemiBold rather than
 * Normal weight.
 */
val headline = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp, letterSpacing = (-0.41).sp)
val body = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Normal, lineHeight = 22.sp, letterSpacing = (-0.41).sp)
val callout = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp, letterSpacing = 0.15.sp)
val subheadline = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp, letterSpacing = 0.sp)
val footnote = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Normal, lineHeight = 18.sp, letterSpacing = 0.25.sp)
val caption1 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 16.sp, letterSpacing = 0.sp)
val caption2 = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Bold, lineHeight = 16.sp)
val tabStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Medium, lineHeight = 16.sp, letterSpacing = (-0.24).sp)
/**
 * The 6sp letter spacing is far wider than any other style here, which spreads out each character.
 */
private val couponStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp, letterSpacing = 6.sp)


/**
 * Each copy changes only the colour, so the variant inherits every other metric of its base style.
 * Editing footnote's size, for example, also changes all of its coloured variants.
 */
val footnoteGrayDark = footnote.copy(color = grayDark)
val footnoteGreenDark = footnote.copy(color = greenDark)
val footnoteBlue = footnote.copy(color = blue)

val footnoteRed = footnote.copy(color = red)

val headlineBlue = headline.copy(color = blue)

val headlineGrayDark = headline.copy(color = grayDark)

val subheadlineBlue = subheadline.copy(color = blue)

val subheadlineGrayDark = subheadline.copy(color = grayDark)

val subheadlineGreen = subheadline.copy(color = green)

val bodyBlue = body.copy(color = blue)

val bodyGrayDark = body.copy(color = grayDark)

val title3Blue = title3.copy(color = blue)

val caption1GrayDark = caption1.copy(color = grayDark)

val largeTitleBlue = largeTitle.copy(color = blue)

val title1Blue = title1.copy(color = blue)

val title2Blue = title2.copy(color = blue)

val calloutGreen = callout.copy(color = green)
val calloutGreenDark = callout.copy(color = greenDark)

val calloutGrayDark = callout.copy(color = grayDark)

private val couponStyleWhite = couponStyle.copy(color = white)

val caption2White = caption2.copy(color = white)

/**
 * A Typography built with no arguments holds Material's default text styles, not the custom styles
 * above.
 */
val ComposeTypography = Typography()

/**
 * BenuTheme uses rounded4 as the small Material shape and rounded16 as both medium and large.
 */
val rounded4 = RoundedCornerShape(4.dp)
val rounded8 = RoundedCornerShape(8.dp)
val rounded10 = RoundedCornerShape(10.dp)
val rounded12 = RoundedCornerShape(12.dp)
val rounded16 = RoundedCornerShape(16.dp)

/**
 * spacedBy puts a fixed gap between adjacent children only, not before the first or after the
 * last, and fits either Row or Column.
 */
val spacedBy2 = Arrangement.spacedBy(2.dp)
val spacedBy4 = Arrangement.spacedBy(4.dp)
val spacedBy6 = Arrangement.spacedBy(6.dp)
val spacedBy8 = Arrangement.spacedBy(8.dp)
val spacedBy10 = Arrangement.spacedBy(10.dp)
val spacedBy16 = Arrangement.spacedBy(16.dp)
val spacedBy18 = Arrangement.spacedBy(18.dp)
val spacedBy24 = Arrangement.spacedBy(24.dp)

/**
 * Any composable inside content that reads MaterialTheme colours or shapes gets lightColorPalette
 * and the rounded4/rounded16 shapes.
 */
@Composable
fun BenuTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColorPalette,
        shapes = Shapes(
            small = rounded4,
            medium = rounded16,
            large = rounded16
        ),
        content = content
    )
}
