/*
 * Opens the app's settings, then sets wentToSettings so CartScannerLifecycleHandler requests
 * camera permission again on the next resume.
 */
package ui.cart

import androidx.compose.runtime.MutableState

import shared.Base
import shared.openApplicationSettings

internal class CartScannerSettingsAction(
    val base: Base,
    val wentToSettings: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        openApplicationSettings(base.context)
        wentToSettings.value = true
    }
}
