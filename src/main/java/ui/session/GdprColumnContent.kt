/*
 * Lays out the consent step of registration in a column: a mandatory label, three checkboxes for
 * gdpr, news and customNews, a caption with a highlighted link and a continue button. Each
 * checkbox reads its state by invoking its BooleanInput and hands toggles to a matching Toggle
 * object. On click, the button builds a SubmitRegistration from the registration, the two news
 * inputs, inbox and goToCardCreate, then runs it.
 */
package ui.session

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import core.Registration

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.Base
import shared.paddingH

import ui.common.BenuCheck
import ui.common.BooleanInput
import ui.common.ModalSheetState
import ui.common.SubmitButton
import ui.theme.caption1GrayDark
import ui.theme.green

@Composable
internal fun ColumnScope.GdprColumnContent(
    registration: Registration,
    gdpr: BooleanInput,
    news: BooleanInput,
    customNews: BooleanInput,
    inbox: UUID,
    isLoading: Boolean,
    modal: MutableState<Boolean>,
    thisBase: Base,
    sheet: ModalSheetState,
    goToWeb: () -> Unit,
    goToCardCreate: ((Registration) -> Unit)?,
) {
    MandatoryLabel(
        Modifier.paddingH(16.dp, 16.dp, 12.dp)
    )
    BenuCheck(
        checked = gdpr(),
        onCheckedChange = ToggleGdpr(gdpr),
        content = ComposableSingletons_Registration_gdprKt.lambda_1
    )
    BenuCheck(
        checked = news(),
        onCheckedChange = ToggleNews(news)
    ) {
        // GdprCheckTwo returns a block that is run at once on this checkbox content scope, so the
        // label can use modal, thisBase and sheet.
        GdprCheckTwo(modal, thisBase, sheet)(this)
    }
    BenuCheck(
        checked = customNews(),
        onCheckedChange = ToggleCustomNews(customNews)
    ) {
        GdprCheckThree(modal, thisBase, sheet)(this)
    }
    val str = buildAnnotatedString {
        append(stringResource(R.string.registration_gdpr_message))
        withStyle(style = SpanStyle(color = green)) {
            // The "URL" annotation marks the part that opens the full information
            pushStringAnnotation("URL", "")
            // The leading space keeps the highlighted link text apart from the message before it.
            append(" " + stringResource(R.string.registration_gdpr_full_info_modal))
            pop()
        }
    }
    ClickableText(
        text = str,
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 12.dp,
        ),
        style = caption1GrayDark,
        onClick = { offset ->
            if (str.getStringAnnotations("URL", offset, offset).firstOrNull() != null) {
                goToWeb()
            }
        }
    )
    // A weight of 1f takes up the remaining column height, which pushes the button to the bottom.
    Spacer(modifier = Modifier.weight(1f))
    SubmitButton(
        modifier = Modifier.padding(16.dp),
        text = stringResource(R.string.global_continue),
        loading = isLoading,
        enabled = gdpr.state.value,
        onClick = {
            SubmitRegistration(
                goToCardCreate,
                registration,
                news,
                customNews,
                inbox,
            )()
        }
    )
}
