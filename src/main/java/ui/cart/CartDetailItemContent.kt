/*
 * Renders one lazy-list item for the cart's payment section. It shows a clickable header whose
 * title colour and chevron tint depend on whether a delivery is selected. Below that it shows
 * either a one-line summary of the chosen payment (collapsed) or the full payment panel
 * (expanded). The collapsed flag is a MutableState handed to the click handler, so any write to it
 * recomposes this item and drives the chevron rotation, the summary and the panel together. The
 * class is itself a composable function of LazyItemScope, so an instance can be passed directly as
 * an item's content.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import core.Cart
import core.DeliveryId
import core.PaymentId
import core.PaymentOption
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull
import shared.isContent
import shared.paddingH
import ui.common.BenuIcon
import ui.common.Separator
import ui.common.Text_BodyGrayDark
import ui.theme.grayDark
import ui.theme.green
import ui.theme.headlineBlue
import ui.theme.headlineGrayDark
import ui.theme.spacedBy8

/**
 * The two MutableState parameters are shared state objects rather than snapshots, so reads of
 * their value here track later writes made elsewhere.
 */
@Suppress("FunctionNaming")
internal class CartDetailItemContent(
    private val selectedDelivery: DeliveryId?,
    private val collapsedPayment: MutableState<Boolean>,
    private val cart: Cart,
    private val payment: GrState<ErrorWithMsg, List<PaymentOption>>,
    private val googlePayEnabled: MutableState<Boolean>,
    private val selectedPayment: PaymentId?,
    private val inbox: UUID,
    private val base: Base
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Opting in is required because animateItemPlacement is an experimental LazyItemScope API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Column {
            // Header row toggles the payment section and animates its placement in the list
            val headerModifier = with(scope) {
                // Built inside with(scope) because animateItemPlacement is only reachable as an
                // extension on LazyItemScope.
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = remember(selectedDelivery, collapsedPayment) {
                            // Keyed on the delivery and the state object, not its value, so
                            // toggling the flag reuses the same handler and only a delivery change
                            // creates a new one.
                            CartDetailItemClick(selectedDelivery, collapsedPayment)
                        }
                    )
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .animateItemPlacement()
            }
            Row(
                headerModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.cart_payment_method_title),
                    style = if (selectedDelivery != null) headlineBlue else headlineGrayDark
                )
                Spacer(Modifier.weight(1f))
                // Collapsed rests at 0 degrees and expanded at -180 degrees, flipping the down
                // chevron to point up, with the angle animated on each toggle.
                val rotation =
                    animateFloatAsState(if (collapsedPayment.value) 0f else -180f)
                val tintColor = if (selectedDelivery != null) green else grayDark
                BenuIcon(
                    icon = R.drawable.ic_chevron_down,
                    modifier = Modifier.graphicsLayer { rotationZ = rotation.value },
                    tint = tintColor
                )
            }
            // The summary needs three things at once: a payment selected on the cart, the section
            // collapsed, and payment options loaded as content.
            if (
                cart.selectedPayment != null &&
                collapsedPayment.value &&
                payment.isContent
            ) {
                // Shown only if the cart's payment id is among the loaded option ids; with options
                // A and B loaded and C selected, nothing is drawn.
                payment.contentOrNull
                    ?.map { it.id }
                    ?.takeIf { it.contains(cart.selectedPayment.id) }
                    ?.let {
                        Column(
                            Modifier.paddingH(16.dp, bottom = 24.dp)
                        ) {
                            Row(
                                horizontalArrangement = spacedBy8,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The logo is skipped when the payment has no image, leaving only
                                // the name.
                                if (cart.selectedPayment.image != null) AsyncImage(
                                    cart.selectedPayment.image,
                                    "",
                                    modifier = Modifier.width(35.dp)
                                )
                                Text_BodyGrayDark(cart.selectedPayment.name)
                            }
                        }
                    }
            }
            // Expanded is exactly the opposite of the summary's collapsed condition, so the two
            // appear together only while the panel's exit animation runs.
            AnimatedVisibility(!collapsedPayment.value) {
                CartDetailPaymentPanel(
                    payment = payment,
                    cart = cart,
                    googlePayEnabled = googlePayEnabled,
                    selectedPayment = selectedPayment,
                    inbox = inbox,
                    base = base
                )
            }
            // The separator closes the item in every state.
            Separator()
        }
    }
}
