/*
 * Lays out seven delivery contact inputs in a left-aligned column, each bound to its matching
 * field of the shared ContactInfoUI model. Every input gets the same enabled flag. Each input also
 * gets its own modifier from onLostFocus, which wraps a validator object built from that same
 * model.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import cz.belrorex.lekarna.R

import shared.onLostFocus

import ui.common.Input
import ui.common.InputField
import ui.theme.spacedBy16

@Composable
fun AnimatedVisibilityScope.ContactInfoFields(model: ContactInfoUI, enabled: Boolean) {
    Column(verticalArrangement = spacedBy16, horizontalAlignment = Alignment.Start) {
        // Each modifier starts from the bare Modifier, not the previous value, so no field picks
        // up another field's validator. Reassigning the var only reuses the name.
        var modifier = Modifier.onLostFocus(ValidateDeliveryFirstName(model))
        InputField(
            modifier,
            stringResource(R.string.cart_contact_info_first_name),
            enabled = enabled,
            input = model.deliveryFirstName
        )
        modifier = Modifier.onLostFocus(ValidateDeliveryLastName(model))
        InputField(
            modifier,
            stringResource(R.string.cart_contact_info_last_name),
            enabled = enabled,
            input = model.deliveryLastName
        )
        modifier = Modifier.onLostFocus(ValidateDeliveryEmail(model))
        InputField(
            modifier,
            stringResource(R.string.cart_contact_info_email),
            enabled = enabled,
            input = model.deliveryEmail
        )
        modifier = Modifier.onLostFocus(ValidateDeliveryPhone(model))
        // Only the phone input passes a second positional string, the phone format resource.
        InputField(
            modifier,
            stringResource(R.string.cart_contact_info_phone),
            stringResource(R.string.prescription_credentials_phone_format),
            enabled = enabled,
            input = model.deliveryPhone
        )
        modifier = Modifier.onLostFocus(ValidateDeliveryStreet(model))
        InputField(
            modifier,
            stringResource(R.string.cart_contact_info_street),
            enabled = enabled,
            input = model.deliveryStreet
        )
        modifier = Modifier.onLostFocus(ValidateDeliveryCity(model))
        InputField(
            modifier,
            stringResource(R.string.cart_contact_info_city),
            enabled = enabled,
            input = model.deliveryCity
        )
        modifier = Modifier.onLostFocus(ValidateDeliveryZip(model))
        InputField(
            modifier,
            stringResource(R.string.cart_contact_info_zip),
            enabled = enabled,
            input = model.deliveryZip
        )
    }
}
