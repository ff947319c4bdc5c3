/*
 * Single-style text composables that route every call through Text_Styled, which wraps the
 * Material Text with ellipsis overflow and one line by default. Each public wrapper fixes one
 * theme TextStyle and forwards the caller's modifier and line limit. Only some wrappers also pass
 * textAlign or minLines; the rest leave Text_Styled's defaults (null alignment, one minimum line).
 * Two wrappers derive their style by recoloring a base theme style instead of using a ready-made
 * one.
 */
package ui.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ui.theme.bodyBlue
import ui.theme.bodyGrayDark
import ui.theme.calloutGreen
import ui.theme.calloutGrayDark
import ui.theme.footnoteGrayDark
import ui.theme.footnoteGreenDark
import ui.theme.body
import ui.theme.headline
import ui.theme.primeBlackVariant
import ui.theme.headlineBlue
import ui.theme.subheadlineBlue
import ui.theme.subheadlineGrayDark
import ui.theme.subheadlineGreen
import ui.theme.title1Blue
import ui.theme.title3Blue

/**
 * Shared base for every wrapper in this file, so overflow and line-limit behaviour changed here
 * changes all of them; textAlign null lets the style's own alignment apply.
 */
@Composable
fun Text_Styled(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    minLines: Int = 1,
    textAlign: TextAlign? = null
) {
    // Material Text requires minLines to be positive and no greater than maxLines, so a call such
    // as minLines = 2 with the default maxLines = 1 fails; text beyond maxLines is cut with an
    // ellipsis rather than clipped.
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        minLines = minLines,
        style = style
    )
}

/**
 * Defaulting maxLines to 1 means long footnotes collapse to one ellipsized line unless the caller
 * raises it.
 */
@Composable
fun Text_FootnoteGrayDark(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = footnoteGrayDark,
        modifier = modifier,
        maxLines = maxLines
    )
}

@Composable
fun Text_FootnoteGreenDark(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = footnoteGreenDark,
        modifier = modifier,
        maxLines = maxLines
    )
}

@Composable
fun Text_HeadlineBlue(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = headlineBlue,
        modifier = modifier,
        maxLines = maxLines
    )
}

@Composable
fun Text_SubheadlineBlue(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = subheadlineBlue,
        modifier = modifier,
        maxLines = maxLines
    )
}

/**
 * One of three wrappers that forward textAlign, alongside Text_BodyGrayDark and Text_CalloutGreen;
 * the others always use the style's alignment.
 */
@Composable
fun Text_SubheadlineGrayDark(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    textAlign: TextAlign? = null
) {
    Text_Styled(
        text = text,
        style = subheadlineGrayDark,
        modifier = modifier,
        maxLines = maxLines,
        textAlign = textAlign
    )
}

@Composable
fun Text_SubheadlineGreen(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = subheadlineGreen,
        modifier = modifier,
        maxLines = maxLines
    )
}

/**
 * The only wrapper exposing minLines, so it can reserve vertical space; minLines must stay at or
 * below maxLines, for example minLines = 3 needs maxLines of at least 3.
 */
@Composable
fun Text_BodyBlue(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    minLines: Int = 1,
) {
    Text_Styled(
        text = text,
        style = bodyBlue,
        modifier = modifier,
        maxLines = maxLines,
        minLines = minLines,
    )
}

@Composable
fun Text_BodyGrayDark(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    textAlign: TextAlign? = null
) {
    Text_Styled(
        text = text,
        style = bodyGrayDark,
        modifier = modifier,
        maxLines = maxLines,
        textAlign = textAlign
    )
}

@Composable
fun Text_Title3Blue(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = title3Blue,
        modifier = modifier,
        maxLines = maxLines
    )
}

@Composable
fun Text_Title1Blue(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = title1Blue,
        modifier = modifier,
        maxLines = maxLines
    )
}

@Composable
fun Text_CalloutGreen(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    textAlign: TextAlign? = null
) {
    Text_Styled(
        text = text,
        style = calloutGreen,
        modifier = modifier,
        maxLines = maxLines,
        textAlign = textAlign
    )
}

@Composable
fun Text_CalloutGrayDark(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = calloutGrayDark,
        modifier = modifier,
        maxLines = maxLines
    )
}

/**
 * Keeps the headline style's other attributes and replaces only its color with primeBlackVariant.
 */
@Composable
fun Text_HeadlineDark(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    // copy builds a new TextStyle on each recomposition.
    Text_Styled(
        text = text,
        style = headline.copy(color = primeBlackVariant),
        modifier = modifier,
        maxLines = maxLines
    )
}

/**
 * Same recoloring approach as Text_HeadlineDark, applied to the body style.
 */
@Composable
fun Text_SearchOrBodyDark(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    Text_Styled(
        text = text,
        style = body.copy(color = primeBlackVariant),
        modifier = modifier,
        maxLines = maxLines
    )
}
