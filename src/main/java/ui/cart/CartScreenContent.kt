/*
 * Shows the cart screen from three loading states. With a loaded cart, it matches the cart's
 * chosen delivery and payment against the offered options, shows the cart detail, and overlays a
 * continue button that leads to contact info. A failed cart shows an error view, a loading cart
 * shows a placeholder, and a null cart sends load messages. A scrim covers everything while
 * processing, unless the refresh was started by the user.
 */
package ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.send

import core.Cart
import core.CartMsg
import core.DeliveryOption
import core.PaymentOption
import core.ProductId

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.contentOrNull
import shared.isContent

import ui.common.BenuFailure
import ui.common.LoadingScrim
import ui.common.SubmitButton
import ui.theme.white

@Composable
internal fun CartScreenContent(
    cart: GrState<ErrorWithMsg, Cart>?,
    payment: GrState<ErrorWithMsg, List<PaymentOption>>?,
    delivery: GrState<ErrorWithMsg, List<DeliveryOption>>?,
    inbox: UUID,
    listState: LazyListState,
    collapsedDelivery: MutableState<Boolean>,
    collapsedPayment: MutableState<Boolean>,
    goToDetail: (ProductId) -> Unit,
    goToSelectBranch: (String, String) -> Unit,
    goToApplyCoupon: (List<String>) -> Unit,
    goToSelectTime: () -> Unit,
    processing: Boolean,
    refreshByUser: MutableState<Boolean>,
    goToContactInfo: (isPharmacyPickup: Boolean, pickInPharmacyId: String, deliveryServiceName: String, isClick: Boolean) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        when (cart) {
            is Content -> {

                // A delivery variant is matched against the offered options by its parent option
                val deliveryId = cart.value.selectedDelivery?.parentId ?: cart.value.selectedDelivery?.id
                // Payment is matched by its own id, with no parent mapping as delivery uses.
                val paymentId = cart.value.selectedPayment?.id

                // Null when no offered option has a matching id, for example when the cart holds a
                // choice the current list no longer offers.
                val selectedPayment = payment?.contentOrNull?.firstOrNull { it.id == paymentId }
                val selectedDelivery = delivery?.contentOrNull?.firstOrNull { it.id == deliveryId }

                // These flags say whether the cart's choice is present in the offered lists, and
                // CartDetail receives them as paymentInList and deliveryInList.
                val selectedPaymentId = selectedPayment != null
                val selectedDeliveryId = selectedDelivery != null

                CartDetail(
                    cart = cart.value,
                    inbox = inbox,
                    state = listState,
                    selectedDelivery = deliveryId,
                    selectedPayment = paymentId,
                    collapsedDelivery = collapsedDelivery,
                    collapsedPayment = collapsedPayment,
                    delivery = delivery,
                    payment = payment,
                    paymentInList = selectedPaymentId,
                    deliveryInList = selectedDeliveryId,
                    goToDetail = goToDetail,
                    goToSelectBranch = goToSelectBranch,
                    goToApplyCoupon = goToApplyCoupon,
                    goToSelectTime = goToSelectTime
                )

                // Declared after CartDetail, so this translucent bar draws on top of the list's
                // lower edge.
                Box(
                    modifier = Modifier
                        .background(white.copy(alpha = .88f))
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                ) {
                    // Only the payment must be found in its list; delivery needs only an id and a
                    // loaded list. Example: the cart holds payment id P, but the loaded payment
                    // list lacks P, so the button stays disabled.
                    SubmitButton(
                        text = stringResource(R.string.global_continue),
                        enabled = deliveryId != null &&
                                paymentId != null &&
                                delivery.isContent &&
                                payment.isContent &&
                                selectedPaymentId,
                        onClick = ContactInfoAction(
                            goToContactInfo = goToContactInfo,
                            cart = cart,
                            payment = payment,
                            selectedPayment = paymentId
                        )
                    )
                }
            }

            is Failure -> BenuFailure(error = cart.value)
            is Loading -> CartLoading()
            // This runs during composition, so both messages are sent again on each recomposition
            // while the cart is still null.
            null -> {
                send(CartMsg.LoadCart)
                send(CartMsg.DeliveryOptions)
            }
            else -> {}
        }

        // Declared last, so it covers the whole Box. Example: with processing true and
        // refreshByUser true, no scrim is shown.
        LoadingScrim(processing && !refreshByUser.value)
    }
}
