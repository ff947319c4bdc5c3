/*
 * A callable that closes the browser-fail dialog, which OpenLeafletAction opens by setting the
 * same flag to true.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class HideBrowserFailDialogAction(
    private val browserFailDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        hideDialog()
    }

    fun hideDialog() {
        browserFailDialog.value = false
    }
}
