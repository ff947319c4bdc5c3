/*
 * Lays out company name, company ID and VAT ID inputs in a column. Each input reads its text from
 * the matching ContactInfoUI property, and all three share one enabled flag. Leaving any input
 * calls validate with the model and that input's key string.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import shared.onLostFocus
import ui.common.InputField
import ui.theme.spacedBy16

/**
 * As an AnimatedVisibilityScope extension, it can only be called from inside such a scope.
 */
@Composable
internal fun AnimatedVisibilityScope.ContactFieldsContent(
    model: ContactInfoUI,
    enabled: Boolean,
) {
    Column(
        verticalArrangement = spacedBy16,
        horizontalAlignment = Alignment.Start,
    ) {
        // The focus-loss lambda is remembered with model as its key. A new model therefore gets a
        // fresh lambda bound to it, while other recompositions reuse the existing one.
        InputField(
            modifier = Modifier
                .onLostFocus(remember(model) { { validate(model, "companyName") } }),
            input = model.companyName,
            label = stringResource(R.string.cart_contact_info_company),
            enabled = enabled,
        )

        InputField(
            modifier = Modifier
                .onLostFocus(remember(model) { { validate(model, "companyId") } }),
            input = model.companyId,
            label = stringResource(R.string.cart_contact_info_company_id),
            enabled = enabled,
        )

        InputField(
            modifier = Modifier
                .onLostFocus(remember(model) { { validate(model, "companyVat") } }),
            input = model.companyVat,
            label = stringResource(R.string.cart_contact_info_company_id_vat),
            enabled = enabled,
        )
    }
}
