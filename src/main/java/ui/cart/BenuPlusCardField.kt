/*
 * Builds the loyalty card input for the cart contact form. It shows and edits the model's card
 * value, validates it when focus leaves, and puts a scanner button in the end slot.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import shared.onLostFocus
import ui.common.InputField

/**
 * remember(model) keeps one lost-focus handler per model instance, so a new model gets a new
 * handler bound to it.
 */
@Composable
internal fun AnimatedVisibilityScope.BenuPlusCardField(
    model: ContactInfoUI,
    enabled: Boolean,
    goToScanner: () -> Unit
) = InputField(
    modifier = Modifier.onLostFocus(remember(model) { BenuPlusCardLostFocus(model) }),
    label = stringResource(R.string.cart_contact_info_benu_plus_input_label),
    input = model.benuPlusCard,
    hint = stringResource(R.string.cart_contact_info_benu_plus_input_hint),
    enabled = enabled,
    endIcon = { ScannerIconButton(goToScanner = goToScanner) }
)
