/*
 * Builds the body of a modal sheet about marketing consent: a title row with a close button, a
 * paragraph whose trailing green phrase opens the privacy-policy address read from remote config,
 * and bottom spacing. It is a composable lambda that receives the column scope, the composer and
 * change flags. Each call either emits this content between optional trace events or tells the
 * composer to skip to the group end. The close button hides the sheet through base.launch.
 */
package ui.cart

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.remoteConfig
import cz.belrorex.lekarna.R
import shared.Base
import ui.common.BenuIconButton
import ui.common.ModalSheetState
import ui.theme.bodyGrayDark
import ui.theme.green
import ui.theme.title1Blue

private class ContactInfoSheetContent(
    private val base: Base,
    private val sheet: ModalSheetState
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Infix and binds tighter than !=, so the mask is applied first: p3 = 16 masks to 16 and a
     * skipping composer jumps ahead, while p3 = 17 masks to 17 and the content is emitted.
     */
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if (p3 and 0x51 != 16 || !p2.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1658719031,
                    p3,
                    -1,
                    "ui.cart.CartContactInfoScreen.<anonymous>.<anonymous>.<anonymous> (contact_info.kt:291)"
                )
            }
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                Row(
                    modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f gives the title all leftover row width, which pushes the close
                    // button to the right edge.
                    Text(
                        text = stringResource(R.string.cart_contact_info_marketing_info_modal_title),
                        modifier = Modifier.weight(1f),
                        style = title1Blue
                    )
                    BenuIconButton(
                        icon = R.drawable.ic_cancel,
                        onClick = { base.launch { sheet.hide() } })
                }
                val annotatedString = buildAnnotatedString {
                    append(stringResource(R.string.cart_contact_info_marketing_info))
                    // The span is found later by its tag alone; the empty annotation value is
                    // never read.
                    pushStringAnnotation(tag = "URL", annotation = "")
                    withStyle(
                        style = SpanStyle(
                            color = green
                        )
                    ) {
                        // The leading space keeps the green phrase apart from the sentence before
                        // it.
                        append(
                            " ${stringResource(R.string.cart_contact_info_marketing_info_clickable)}"
                        )
                    }
                    // Popping here ends the annotation, so only the green phrase carries the URL
                    // tag.
                    pop()
                }

                // The tap offset is matched against annotations whose range covers that one
                // character, so taps on the plain sentence find nothing and do nothing.
                ClickableText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 40.dp),
                    text = annotatedString,
                    style = bodyGrayDark,
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(
                            tag = "URL", start = offset, end = offset
                        ).firstOrNull()?.let {
                            with(base.context) {
                                // The address is read from remote config at tap time, not when the
                                // sheet is composed.
                                val urlIntent = Intent(
                                    Intent.ACTION_VIEW, Uri.parse(remoteConfig("privacy_policies_url"))
                                )
                                // If no installed app can handle the view intent, the exception is
                                // caught and the tap has no visible effect.
                                try {
                                    startActivity(urlIntent)
                                } catch (_: ActivityNotFoundException) {
                                }
                            }
                        }
                    }
                )
                Spacer(Modifier.height(38.dp))
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing relevant changed, so the content emitted last time is kept.
            p2.skipToGroupEnd()
        }
    }
}
