/*
 * Permission-result callback that stores the granted flag in hasCameraPermission, overwriting any
 * earlier value.
 */
package ui.cart

import androidx.compose.runtime.MutableState

internal class CartScannerPermissionResult(
    val hasCameraPermission: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        hasCameraPermission.value = granted
    }
}
