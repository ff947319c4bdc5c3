/*
 * No-argument callback that navigates back through the given Base.
 */
package ui.cart

import shared.Base
import shared.navigateBack

internal class CartScannerBackPrimary(
    val base: Base,
) : () -> Unit {

    override fun invoke() {
        base.navigateBack()
    }
}
