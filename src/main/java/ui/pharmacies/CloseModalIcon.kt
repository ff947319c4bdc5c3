/*
 * Renders a cancel icon button whose click hides the given modal sheet asynchronously in the
 * supplied coroutine scope.
 */
package ui.pharmacies

import androidx.compose.runtime.Composable
import cz.belrorex.lekarna.R
import kotlinx.coroutines.CoroutineScope
import ui.common.BenuIconButton
import ui.common2.ModalSheetState

@Composable
internal fun CloseModalIcon(scope: CoroutineScope, state: ModalSheetState) {
    BenuIconButton(R.drawable.ic_cancel, HideSheetAction(scope, state))
}
