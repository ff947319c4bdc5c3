package ui.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.send
import coil.compose.AsyncImage
import core.Cart
import core.CartMsg
import core.PaymentId
import core.PaymentOption
import core.trackPayment
import java.util.UUID
import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.paddingH
import shared.value
import ui.common.BenuRadioButton
import ui.common.BenuTopError
import ui.common.Text_BodyBlue
import ui.common.Text_HeadlineBlue
import ui.theme.spacedBy8

/**
 * Draws the payment choices for a cart from a GrState: it requests them while no state exists,
 * shows placeholder rows while loading, an error on failure, and a selectable list once content
 * arrives.
 */
@Composable
fun AnimatedVisibilityScope.CartDetailPaymentPanel(
    payment: GrState<ErrorWithMsg, List<PaymentOption>>?,
    cart: Cart,
    googlePayEnabled: MutableState<Boolean>,
    selectedPayment: PaymentId?,
    inbox: UUID,
    base: Base
) {
    when (payment) {
        // With no state yet, options are requested for the selected delivery's id. If no delivery
        // is chosen, nothing is sent and nothing is drawn. The send runs whenever this branch
        // composes.
        null -> {
            cart.selectedDelivery?.let { delivery ->
                send(CartMsg.PaymentOptions(delivery.id))
            }
        }

        is Loading -> Column {
            // Five unselected rows with a no-op click and empty content hold the list's place
            // until the options arrive.
            repeat(5) {
                BenuRadioButton(
                    selected = false,
                    modifier = Modifier.paddingH(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    enabled = true,
                    onClick = {}
                ) {}
            }
        }

        is Failure -> BenuTopError(payment.value)
        is Content -> Column {
            // Two uids are filtered out. "PAY_REST_PAYU_AP" stays only while googlePayEnabled is
            // true, and "PAY_REST_PAYU_JP" is always removed. For example, options [AP, JP, X]
            // with the flag false leave just [X].
            val properPayments = payment
                .value
                .filterNot { it.uid == "PAY_REST_PAYU_AP" && !googlePayEnabled.value }
                .filterNot { it.uid == "PAY_REST_PAYU_JP" }
            // A row shows as selected when its id equals selectedPayment, so a null selection
            // marks none. A click sends the id with the inbox UUID and then records the option's
            // name through trackPayment.
            properPayments.forEach { pay ->
                BenuRadioButton(
                    onClick = {
                        send(CartMsg.SetPaymentOptions(pay.id, inbox))
                        trackPayment(cart, pay.name)
                    },
                    modifier = Modifier.padding(vertical = 12.dp, horizontal = 16.dp),
                    selected = selectedPayment == pay.id,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
                        horizontalArrangement = spacedBy8,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon slot, 35dp wide, is added only when the option has an image.
                        // Otherwise the name starts the row.
                        pay.image?.let {
                            AsyncImage(
                                model = pay.image,
                                contentDescription = "",
                                modifier = Modifier.width(35.dp)
                            )
                        }
                        // weight(1f) gives the name all the width left over, up to three lines,
                        // which keeps the price at the row's end.
                        Text_BodyBlue(pay.name, modifier = Modifier.weight(1f), maxLines = 3)
                        Spacer(modifier = Modifier.padding(start = 8.dp))
                        // The price passes through priceOrFree and is then formatted with the base
                        // context.
                        Text_HeadlineBlue(pay.price.priceOrFree().value(base.context))
                    }
                }
            }
        }
    }
}
