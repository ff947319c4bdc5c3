/*
 * Renders the cart contact-information form: company invoicing, billing name, email and phone,
 * billing address, an alternate delivery address, the loyalty card, consent checkboxes and the
 * submit button. All form state is read from the ContactInfoUI model on each recomposition. Every
 * switch, checkbox and field focus-loss handler gets an action object built from that same model.
 * Content is an extension on ColumnScope, so everything after the inner form column goes straight
 * into the caller's column. The constructor's order values (isOtc, paymentUID, totalPrice, inbox)
 * only pick the submit label and build ValidateAndSendOrder.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Profile

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.Base
import shared.onLostFocus
import shared.paddingH
import shared.sensitive

import ui.common.BenuCheck
import ui.common.Butt
import ui.common.InputField
import ui.common.ModalSheetState
import ui.common.Separator
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.theme.spacedBy16
import ui.theme.subheadlineGreen
import ui.theme.white

/** Content of CartContactInfoScreen. */
internal class CartContactInfoScreenContent(
    private val isOtc: Boolean,
    private val paymentUID: String,
    private val totalPrice: String,
    private val model: ContactInfoUI,
    private val enabled: Boolean,
    private val goToScanner: () -> Unit,
    private val userInfo: Profile?,
    private val goToWeb: () -> Unit,
    private val base: Base,
    private val sheet: ModalSheetState,
    private val inbox: UUID,
) {
    /**
     * Builds the whole screen body. Visibility of each section is recalculated from model queries
     * such as showCompanyForm(), isPersonalPickup() and differentDelivery(), so toggling one of
     * them reshapes the form on the next recomposition.
     */
    @Composable
    fun ColumnScope.Content() {
        // Holds only the editable fields, with 16dp between children. The separator, consents and
        // submit button below sit outside it, and so outside its padding and the sensitive
        // modifier.
        Column(
            Modifier
                .paddingH(16.dp, bottom = 24.dp)
                .sensitive(),
            verticalArrangement = spacedBy16,
            horizontalAlignment = Alignment.Start
        ) {
            // With spacedBy16, this adds 4dp plus the 16dp gap before the first row.
            Spacer(Modifier.height(4.dp))
            // The company switch is hidden for isOtc orders. The company fields below still follow
            // model.showCompanyForm() on their own, so they show whenever that returns true.
            if (!isOtc) {
                // Facture on company
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text_BodyBlue(stringResource(R.string.cart_contact_info_company_switch))
                    // The weight(1f) spacer fills the free width, pushing the switch to the row's
                    // right edge.
                    Spacer(Modifier.weight(1f))
                    // The checked value comes from the model, not local state, so the switch only
                    // moves once ShowCompanyFormToggle changes what showCompanyForm() returns.
                    BenuSwitch(
                        checked = model.showCompanyForm(),
                        onCheckedChange = ShowCompanyFormToggle(model),
                        enabled = enabled
                    )
                }
            }

            // AnimatedVisibility animates the company fields in and out rather than removing them
            // at once.
            AnimatedVisibility(visible = model.showCompanyForm()) { ContactFieldsContent(model, enabled) }

            // Facturation
            InputField(
                Modifier.onLostFocus(ValidateBillingFirstName(model)),
                stringResource(R.string.cart_contact_info_first_name),
                input = model.billingFirstName,
                enabled = enabled
            )
            // Each field checks its value only when it loses focus, so typing does not trigger
            // errors mid-entry.
            InputField(
                Modifier.onLostFocus(ValidateBillingLastName(model)),
                stringResource(R.string.cart_contact_info_last_name),
                input = model.billingLastName,
                enabled = enabled
            )

            InputField(
                Modifier.onLostFocus(ValidateBillingEmail(model)),
                stringResource(R.string.cart_contact_info_email),
                input = model.billingEmail,
                enabled = enabled
            )

            // The hint shows the expected phone format from a string resource. Validation happens
            // in ValidateBillingPhone.
            InputField(
                Modifier.onLostFocus(ValidateBillingPhone(model)),
                stringResource(R.string.cart_contact_info_phone),
                hint = stringResource(R.string.prescription_credentials_phone_format),
                input = model.billingPhone,
                enabled = enabled
            )

            // Billing address
            if ((model.showCompanyForm() && model.isPersonalPickup()) || !model.isPersonalPickup()) {
                // Billing address is shown unless the order is personal pickup without company
                // invoicing. Pickup with the company form on shows it, and any non-pickup delivery
                // always shows it.
                Column(verticalArrangement = spacedBy16, horizontalAlignment = Alignment.Start) {
                    InputField(
                        Modifier.onLostFocus(ValidateBillingStreet(model)),
                        stringResource(R.string.cart_contact_info_street),
                        input = model.billingStreet,
                        enabled = enabled
                    )
                    InputField(
                        Modifier.onLostFocus(ValidateBillingCity(model)),
                        stringResource(R.string.cart_contact_info_city),
                        input = model.billingCity,
                        enabled = enabled
                    )
                    InputField(
                        Modifier.onLostFocus(ValidateBillingZip(model)),
                        stringResource(R.string.cart_contact_info_zip),
                        input = model.billingZip,
                        enabled = enabled
                    )
                }
            }

            // Delivery address
            if (!model.isPersonalPickup()) {
                // Delivery being delivered different than invoice
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text_BodyBlue(stringResource(R.string.cart_contact_info_different_delivery_address))
                    Spacer(Modifier.weight(1f))
                    // This switch exists only for non-pickup orders. The delivery fields at the
                    // AnimatedVisibility below follow model.differentDelivery() regardless of
                    // pickup.
                    BenuSwitch(
                        checked = model.differentDelivery(),
                        onCheckedChange = DifferentDeliveryToggle(model),
                        enabled = enabled
                    )
                }
            }

            AnimatedVisibility(visible = model.differentDelivery()) {
                ContactInfoFields(
                    model, enabled
                )
            }

            // Benuplus card
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text_BodyBlue(stringResource(R.string.cart_contact_info_benu_plus))
                Spacer(Modifier.weight(1f))
                // The loyalty-card switch is shown for every order type, including isOtc.
                BenuSwitch(
                    checked = model.showBenuPlusCard(),
                    onCheckedChange = ShowBenuPlusCardToggle(model),
                    enabled = enabled
                )
            }

            AnimatedVisibility(visible = model.showBenuPlusCard()) {
                // goToScanner is passed through so the card field can open the scanner.
                BenuPlusCardField(
                    model, enabled, goToScanner
                )
            }
        }

        // Separator ends the padded form column and starts the full-width consent area.
        Separator()

        // Agreements ToS and Newsletter
        Column(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The new checked value is dropped; ContactInfoGdprToggle decides the resulting state
            // itself.
            BenuCheck(
                checked = model.gdpr(),
                onCheckedChange = ContactInfoGdprToggle(model)
            ) { ContactInfoGdprText(isOtc, goToWeb) }

            // Example: a logged-in profile with mailing = false hides the marketing checkbox. A
            // null profile or mailing = true shows it, but only when isOtc is false.
            if ((userInfo == null || userInfo.mailing) && !isOtc) {
                BenuCheck(
                    checked = model.marketing(),
                    onCheckedChange = ContactInfoMarketingToggle(model)
                ) { marketingText(base, sheet) }
            }
        }

        // A white 20dp separator, then a 20dp spacer, set the gap above the submit button.
        Separator(white, 20.dp)

        Spacer(Modifier.height(20.dp))

        // Submit
        val submit = if (isOtc) stringResource(R.string.cart_contact_info_submit_reserve)
                     else if (paymentUID in setOf("PAY_CASH", "PAY_COD")) stringResource(R.string.cart_contact_info_submit_order)
                     else stringResource(R.string.cart_contact_info_submit_pay, totalPrice)

        // The label depends on the order type: an OTC order reserves, "PAY_CASH" and "PAY_COD"
        // place the order, and any other payment UID shows a pay label with totalPrice. Validity
        // is computed with runActions = false on every recomposition, while ValidateAndSendOrder receives
        // the same price, payment UID, OTC flag and inbox used here.
        SubmitButton(
            Modifier.padding(horizontal = 16.dp),
            submit,
            !enabled,
            validate(model, runActions = false),
            onClick = ValidateAndSendOrder(
                model, totalPrice, paymentUID, isOtc, inbox
            )
        )

        // 24dp bottom space after the submit button.
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Builds the marketing consent label: an info text followed by a clickable text that opens the
 * modal sheet.
 */
@Composable
private fun marketingText(base: Base, sheet: ModalSheetState) {
    Text_BodyBlue(stringResource(R.string.cart_contact_info_marketing_info_check), Modifier, 10)
    // sheet.show() runs inside base.launch, which lets the click handler start the sheet without
    // blocking.
    Butt(
        text = stringResource(R.string.cart_contact_info_marketing_click),
        style = subheadlineGreen,
        onClick = { base.launch { sheet.show() } }
    )
}
