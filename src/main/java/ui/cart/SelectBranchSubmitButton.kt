/*
 * Shows the confirm button for the branch choice. It runs inside an AnimatedVisibilityScope but
 * does not use it. The button is enabled only while `selected` holds an id.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import core.DeliveryId

import cz.belrorex.lekarna.R

import ui.common.SubmitButton

internal class SelectBranchSubmitButton(
    private val selected: MutableState<DeliveryId?>,
    private val goBack: (index: DeliveryId) -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        SubmitButton(
            text = stringResource(R.string.cart_places_submit_btn),
            enabled = selected.value != null,
        ) {
            // The state is read again when clicked. If it has become null, `let` skips `goBack`.
            selected.value?.let(goBack)
        }
    }
}
