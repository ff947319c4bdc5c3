/*
 * Callback object whose invocation simply navigates back through Base.
 */
package ui.cart

import shared.Base
import shared.navigateBack

internal class CartScannerBackSecondary(
    val base: Base,
) : () -> Unit {

    override fun invoke() {
        base.navigateBack()
    }
}
