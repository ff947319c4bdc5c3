/*
 * Checks and renders the cart contact-information step. `validate` runs field checks over a
 * ContactInfoUI form, clearing success and, when actions are on, setting a field's error for each
 * failed check. `CartContactInfoScreen` builds a saveable form model with `validate` passed into
 * it, fills it from the user profile, takes in scanned card numbers and lays out the toolbar
 * content with a modal sheet on top. `infoSheet` is that sheet's body: a title, a close button and
 * text whose green tail opens a privacy-policy URL read from remote config. `BenuSwitch` wraps the
 * material Switch in theme colors.
 */
package ui.cart

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.remoteConfig

import core.OrderId

import cz.belrorex.lekarna.R
import cz.belrorex.lekarna.payU.PayUPayment

import shared.Base
import shared.Validation
import shared.base
import shared.events2
import shared.isNotBlank
import shared.select
import shared.text

import ui.common.BenuIconButton
import ui.common.ColumnToolbar
import ui.common.ModalSheet
import ui.common.ModalSheetState
import ui.common.rememberModalState
import ui.common.validEmail
import ui.common.validPhone
import ui.theme.bodyGrayDark
import ui.theme.green
import ui.theme.greenLight
import ui.theme.title1Blue

/**
 * Returns true only if no applicable check failed. A non-null filter such as "billingZip" runs
 * only the checks tagged with that name. With runActions false the fields are checked without
 * setting errors. Which groups apply depends on the form's own flags: pickup, company form,
 * different delivery and card display.
 */
fun validate(
    ui: ContactInfoUI,
    filter: String? = null,
    runActions: Boolean = true
): Boolean {
    // Every check below can only set isSuccess to false, so the result is Validation's starting
    // value unless some check fails.
    val valid = Validation(filter = filter, runActions = runActions)
    // The empty if-branches mean a passing check does nothing. Only a failure records itself. The
    // name, email and phone checks apply in every case.
    if (valid.filter == null || valid.filter == "billingFirstName") {
        if (ui.billingFirstName().isNotBlank()) {
        } else {
            valid.isSuccess = false
            if (valid.runActions) {
                ui.billingFirstName.error(R.string.error_mandatory.text())
            }
        }
    }
    if (valid.filter == null || valid.filter == "billingLastName") {
        if (ui.billingLastName().isNotBlank()) {
        } else {
            valid.isSuccess = false
            if (valid.runActions) {
                ui.billingLastName.error(R.string.error_mandatory.text())
            }
        }
    }

    if (valid.filter == null || valid.filter == "billingEmail") {
        if (ui.billingEmail().isNotBlank()) {
        } else {
            valid.isSuccess = false
            if (valid.runActions) {
                ui.billingEmail.error(R.string.error_mandatory.text())
            }
        }
    }
    // Unlike the phone, the email format check is not guarded by a non-blank test, so a blank
    // email is also run through validEmail.
    if (valid.filter == null || valid.filter == "billingEmail") {
        if (validEmail(ui.billingEmail())) {
        } else {
            valid.isSuccess = false
            if (valid.runActions) {
                ui.billingEmail.error(R.string.error_invalid_format)
            }
        }
    }
    if (valid.filter == null || valid.filter == "billingPhone") {
        if (ui.billingPhone().isNotBlank()) {
        } else {
            valid.isSuccess = false
            if (valid.runActions) {
                ui.billingPhone.error(R.string.error_mandatory.text())
            }
        }
    }
    // The phone format is checked only when the phone is not blank, so a blank phone gets just the
    // mandatory error.
    if (valid.filter == null || valid.filter == "billingPhone") {
        if (ui.billingPhone().isNotBlank()) {
            if (validPhone(ui.billingPhone())) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.billingPhone.error(R.string.error_phone_format_invalid.text())
                }
            }
        }
    }
    // The billing address is required unless it is a personal pickup without a company
    if ((ui.showCompanyForm() && ui.isPersonalPickup()) || !ui.isPersonalPickup()) {
        // Traced cases: pickup false requires zip, street and city. Pickup true with the company
        // form shown requires them too. Pickup true without the company form skips this whole
        // block.
        if (valid.filter == null || valid.filter == "billingZip") {
            if (ui.billingZip().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.billingZip.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "billingStreet") {
            if (ui.billingStreet().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.billingStreet.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "billingCity") {
            if (ui.billingCity().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.billingCity.error(R.string.error_mandatory.text())
                }
            }
        }

        // The length is counted in characters. "12345" passes, while "123 45" has six characters
        // and fails with the invalid-format error.
        if (ui.billingZip().isNotBlank()) {
            if (valid.filter == null || valid.filter == "billingZip") {
                if (ui.billingZip().length == 5) {
                } else {
                    valid.isSuccess = false
                    if (valid.runActions) {
                        ui.billingZip.error(R.string.error_invalid_format.text())
                    }
                }
            }
        }
    }
    // Company name, ID and VAT are required only while the company form is shown. The screen first
    // sets this flag to the opposite of the pickup flag.
    if (ui.showCompanyForm()) {
        if (valid.filter == null || valid.filter == "companyName") {
            if (ui.companyName().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.companyName.error(R.string.error_mandatory.text())
                }
            }
        }

        if (valid.filter == null || valid.filter == "companyId") {
            if (ui.companyId().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.companyId.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "companyVat") {
            if (ui.companyVat().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.companyVat.error(R.string.error_mandatory.text())
                }
            }
        }
    }

    // The delivery fields are checked only when a separate delivery address is chosen. Otherwise
    // their contents never affect the result.
    if (ui.differentDelivery()) {
        if (valid.filter == null || valid.filter == "deliveryFirstName") {
            if (ui.deliveryFirstName().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.deliveryFirstName.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "deliveryLastName") {
            if (ui.deliveryLastName().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.deliveryLastName.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "deliveryEmail") {
            if (ui.deliveryEmail().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.deliveryEmail.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "deliveryEmail") {
            if (validEmail(ui.deliveryEmail())) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.deliveryEmail.error(R.string.error_invalid_format)
                }
            }
        }
        if (valid.filter == null || valid.filter == "deliveryZip") {
            if (ui.deliveryZip().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.deliveryZip.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "deliveryStreet") {
            if (ui.deliveryStreet().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.deliveryStreet.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "deliveryCity") {
            if (ui.deliveryCity().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.deliveryCity.error(R.string.error_mandatory.text())
                }
            }
        }
        if (valid.filter == null || valid.filter == "deliveryPhone") {
            if (ui.deliveryPhone().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.deliveryPhone.error(R.string.error_mandatory.text())
                }
            }
        }

        // The delivery zip uses the same five-character rule as the billing zip, and only when it
        // is non-blank.
        if (ui.deliveryZip().isNotBlank() && ui.differentDelivery()) {
            if (valid.filter == null || valid.filter == "deliveryZip") {
                if (ui.deliveryZip().length == 5) {
                } else {
                    valid.isSuccess = false
                    if (valid.runActions) {
                        ui.deliveryZip.error(R.string.error_invalid_format.text())
                    }
                }
            }
        }
        // As with billing, the delivery phone format is checked only when the phone is non-blank.
        if (ui.deliveryPhone().isNotBlank()) {
            if (valid.filter == null || valid.filter == "deliveryPhone") {
                if (validPhone(ui.deliveryPhone())) {
                } else {
                    valid.isSuccess = false
                    if (valid.runActions) {
                        ui.deliveryPhone.error(R.string.error_phone_format_invalid.text())
                    }
                }
            }
        }
    }
    // The card number is required only while the card field is shown. The screen can also fill it
    // from the scanner.
    if (ui.showBenuPlusCard()) {
        if (valid.filter == null || valid.filter == "benuPlusCard") {
            if (ui.benuPlusCard().isNotBlank()) {
            } else {
                valid.isSuccess = false
                if (valid.runActions) {
                    ui.benuPlusCard.error(R.string.error_mandatory.text())
                }
            }
        }
    }
    // Consent must be true for the form to validate.
    if (valid.filter == null || valid.filter == "gdpr") {
        if (ui.gdpr()) {
        } else {
            valid.isSuccess = false
            if (valid.runActions) {
            }
        }
    }

    return valid.isSuccess

}

/**
 * Composed inside `base`, whose scope gives access to the context and coroutine launching used by
 * the sheet. The navigation lambdas are handed to the event handler and the content, not called
 * directly here.
 */
@Composable
fun CartContactInfoScreen(
    isPersonalPickup: Boolean,
    paymentUID: String,
    totalPrice: String,
    isOtc: Boolean,
    goToScanner: () -> Unit,
    goToWeb: () -> Unit,
    goToThank: (OrderId, String) -> Unit,
    scannedCode: MutableState<String>,
    goToPayment: (PayUPayment, String, String, OrderId) -> Unit
) = base {
    // rememberSaveable keeps the form across recomposition and saved-state restore. The form model
    // receives `validate` as a function reference.
    val ui = rememberSaveable { contactInfoModel(::validate) }
    val user = select(::userInfoSelector)
    val enabled = select(CartEnabledSelector)
    val sheet = rememberModalState()

    // Navigation events are routed through InboxNavigation to the thank-you and payment callbacks.
    val events = events2(onNavigate = InboxNavigation(goToThank, goToPayment))
    val scanned = scannedCode.value
    // Take over a card number delivered by the scanner
    LaunchedEffect(scanned) {
        // The effect re-runs each time the scanned value changes. A blank value is ignored, so
        // clearing the scanner state leaves the card number as it is.
        if (scannedCode.value.isNotBlank()) ui.benuPlusCard(scannedCode.value)
    }
    // Keyed on Unit, the load starts once when the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { loadEffect(Contact_infoLoadF) }

    val pickup = isPersonalPickup
    // A key-less rememberSaveable runs its block only on first composition and saves the returned
    // true. The initial company-form flag is therefore not reapplied after recomposition or
    // restore, and the user's later toggle survives.
    rememberSaveable {
        ui.showCompanyForm(pickup == false)
        true
    }
    // The profile fills the form (again when it loads) and sets the pickup flag the validation reads.
    rememberSaveable(user, init = FillFromProfile(ui, pickup, user, this@base))
    val isOTC = isOtc

    // Box stacks the modal sheet over the toolbar content.
    Box {
        // The content receives the same form, sheet state and event handler as the rest of the
        // screen, so edits there are what `validate` reads.
        ColumnToolbar(title = stringResource(R.string.cart_contact_info_title), content = { with(CartContactInfoScreenContent(isOTC, paymentUID, totalPrice, ui, enabled, goToScanner, user, goToWeb, this@base, sheet, events)) { Content() } })

        // The sheet shares its state with the content, and `infoSheet` hides it through that same
        // state.
        ModalSheet(state = sheet) { infoSheet(this@base, sheet) }
    }
}

/**
 * Passes every argument through to the material Switch and fixes only the colors.
 */
@Composable
internal fun BenuSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // Both track colors are green, so the checked and unchecked states differ only by the thumb
    // color, green against greenLight.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = green,
            checkedTrackColor = green,
            uncheckedThumbColor = greenLight,
            uncheckedTrackColor = green
        )
    )
}

/**
 * Fills the width with 16 dp side padding and ends with a spacer under the text.
 */
@Composable
private fun infoSheet(base: Base, sheet: ModalSheetState) = Column(Modifier.padding(horizontal = 16.dp)) {
    Row(Modifier.padding(top = 12.dp, bottom = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.cart_contact_info_marketing_info_modal_title),
            Modifier.weight(1f),
            style = title1Blue
        )
        // hide() is suspending, so it is launched in the base coroutine scope from the click
        // callback.
        BenuIconButton(R.drawable.ic_cancel, { base.launch { sheet.hide() } })
    }
    // Only the appended tail carries the "URL" annotation. The leading text has no annotation, so
    // clicks on it find nothing.
    val annotatedString = buildAnnotatedString {
        append(stringResource(R.string.cart_contact_info_marketing_info))
        pushStringAnnotation(tag = "URL", annotation = "")
        withStyle(SpanStyle(color = green)) {
            append(" ${stringResource(R.string.cart_contact_info_marketing_info_clickable)}")
        }
        pop()
    }
    // Only the green clickable part opens the privacy policy.
    ClickableText(
        annotatedString,
        Modifier.fillMaxWidth().padding(bottom = 40.dp),
        style = bodyGrayDark
    ) { offset ->
        annotatedString.getStringAnnotations("URL", offset, offset).firstOrNull()?.let {
            // If no app can handle ACTION_VIEW, the exception is swallowed and the click does
            // nothing.
            try {
                // The URL is read from remote config at click time, not when the sheet is built.
                base.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfig("privacy_policies_url"))))
            } catch (_: ActivityNotFoundException) {
            }
        }
    }
    // Fixed bottom space below the text, added to its own 40 dp bottom padding.
    Spacer(Modifier.height(38.dp))
}
