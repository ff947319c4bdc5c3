/*
 * Draws the body of the GDPR sheet: a heading row with a close button, then a paragraph that ends
 * in a green tappable phrase. The modal flag chooses between the standard and personalized heading
 * and paragraph. Its value is read during composition, so the sheet redraws when the flag changes.
 */
package ui.session

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import shared.Base

import ui.common.BenuIconButton
import ui.common.ModalSheetState
import ui.theme.bodyGrayDark
import ui.theme.green
import ui.theme.title1Blue

internal class RegistrationGdprSheetContent(
    val base: Base,
    val sheet: ModalSheetState,
    val modal: MutableState<Boolean>,
    val goToWeb: () -> Unit,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight makes the title take all the width the button leaves, which keeps the
                // button at the end of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(if (modal.value) R.string.registration_gdpr_modal_title else R.string.registration_gdpr_modal_personalized_title),
                    style = title1Blue,
                )
                // Keyed on base and sheet, remember keeps one action across recompositions and
                // builds a new one only when either of them changes.
                BenuIconButton(R.drawable.ic_cancel, remember(base, sheet) { GdprHideSheetAction(base, sheet).logic })
            }
            val text = stringResource(if (modal.value) R.string.registration_gdpr_modal_text else R.string.registration_gdpr_modal_personalized_text)
            val more = stringResource(R.string.registration_gdpr_full_info_modal)
            val link = buildAnnotatedString {
                append(text)
                // Everything appended before pop() carries the URL tag, so only the green phrase
                // is marked and the paragraph before it is not.
                pushStringAnnotation("URL", "")
                withStyle(SpanStyle(color = green)) {
                    // The leading space separates the phrase from the last word of the paragraph.
                    append(" $more")
                }
                pop()
            }
            ClickableText(
                modifier = Modifier.fillMaxWidth().padding(bottom = 40.dp),
                text = link,
                style = bodyGrayDark,
                onClick = remember(link, goToWeb) { OnLinkClick(link, goToWeb) },
            )
        }
    }
}
