/*
 * Builds the consent sentence as annotated text and shows it as ClickableText, where only the
 * green middle span responds to taps. isOtc picks the resources for the first two parts. The
 * closing part is the same either way.
 */
package ui.cart

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import cz.belrorex.lekarna.R

import ui.theme.bodyBlue
import ui.theme.green
import ui.theme.red

@Composable
fun ColumnScope.ContactInfoGdprText(isOtc: Boolean, goToWeb: () -> Unit) {
    val link = if (isOtc) R.string.cart_contact_info_gdpr_info1_otc else R.string.cart_contact_info_gdpr_info1
    val info = if (isOtc) R.string.cart_contact_info_gdpr_info2_otc else R.string.cart_contact_info_gdpr_info2
    val info3 = R.string.cart_contact_info_gdpr_info3

    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = red)) {
            append("* ")
        }
        // drop(1) removes the resource's first character. The red "* " prefix is appended
        // separately above.
        append(stringResource(link).drop(1))
        // The URL tag's empty value is never read. The tag only marks the green span, and pop()
        // closes it so info3 stays unclickable.
        pushStringAnnotation("URL", "")
        withStyle(SpanStyle(color = green)) {
            append(" " + stringResource(info) + " ")
        }
        pop()
        append(stringResource(info3))
    }

    ClickableText(
        text,
        style = bodyBlue,
        onClick = { offset ->
            text
                .getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()?.let {
                    goToWeb()
                }
        })
}
