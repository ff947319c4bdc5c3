/*
 * Sends a cart insert message for the product on screen when called with no arguments, reading the
 * quantity at call time so the latest value goes out. When contentOrNull yields null, nothing is
 * sent.
 */
package ui.product

import androidx.compose.runtime.MutableState
import app.send
import core.CartMsg
import core.OtherAnalytics
import core.ProductDetail
import java.util.UUID
import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

internal class AddToCartAction(
    val detailState: GrState<ErrorWithMsg, ProductDetail>?,
    val quantity: MutableState<Int>,
    val inbox: UUID
) : Function0<Unit> {
    override fun invoke() {
        detailState.contentOrNull?.apply {
            send(
                CartMsg.InsertProduct(
                    id = base.id,
                    count = quantity.value,
                    screen = inbox,
                    analytics = OtherAnalytics(
                        itemCategory5 = availability,
                        discount = discountNumeric,
                        brand = productParameter.flatten().firstOrNull { it.parameterID == "8" }?.value
                    )
                )
            )
        }
    }
}
