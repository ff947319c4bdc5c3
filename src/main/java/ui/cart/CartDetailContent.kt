/*
 * Builds the cart detail screen as a sequence of sections in a lazy list. The class is itself a
 * function over LazyListScope, so a caller can pass it wherever a list-building lambda is
 * expected. Every section reads the same cart, and most also get the same inbox and base. The
 * collapse flags and the Google Pay flag are MutableState objects owned by the caller, so the
 * sections that receive them can write to them and the caller observes the change. The class never
 * navigates directly: it only forwards the navigation callbacks to the sections that need them.
 */
package ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Cart
import core.DeliveryId
import core.DeliveryOption
import core.PaymentId
import core.PaymentOption
import core.ProductId

import java.util.UUID

import cz.belrorex.lekarna.R

import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.NoShittyPadding

import ui.common.BenuIcon
import ui.common.Separator
import ui.common.Text_BodyBlue
import ui.common.Text_HeadlineBlue
import ui.theme.green
import ui.theme.spacedBy18

internal class CartDetailContent(
  private val cart: Cart,
  private val goToDetail: (ProductId) -> Unit,
  private val inbox: UUID,
  private val collapsedDelivery: MutableState<Boolean>,
  private val delivery: GrState<ErrorWithMsg, List<DeliveryOption>>,
  private val selectedDelivery: DeliveryId?,
  private val goToSelectTime: () -> Unit,
  private val goToSelectBranch: (deliveryTitle: String, deliveryText: String) -> Unit,
  private val base: Base,
  private val collapsedPayment: MutableState<Boolean>,
  private val payment: GrState<ErrorWithMsg, List<PaymentOption>>,
  private val googlePayEnabled: MutableState<Boolean>,
  private val selectedPayment: PaymentId?,
  private val paymentInList: Boolean,
  private val deliveryInList: Boolean,
  private val goToApplyCoupon: (List<String>) -> Unit,
) : (LazyListScope) -> Unit {
  /**
   * Sections are added in call order, which fixes their order on screen: messages, products,
   * vouchers, delivery, payment, summary, coupon.
   */
  override fun invoke(lazyColumn: LazyListScope) {
    // Cart messages
    if (cart.cartMessages.isNotEmpty()) {
      // The message list itself is the item key, so the item keeps its identity only while a new
      // list compares equal to the previous one.
      lazyColumn.item(key = cart.cartMessages) { with(CartMessagesItem(cart)) { Content() } }
    }

    // Cart items
    lazyColumn.items(count = cart.items.size) { CartDetailProductItemContent(cart.items, cart, goToDetail, inbox)(this, it) }

    // Cart vouchers
    lazyColumn.items(items = cart.vouchers) {
      // Each voucher gets one row followed by a separator.
      Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
          horizontalArrangement = spacedBy18,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          BenuIcon(icon = R.drawable.ic_discount_coupon, tint = green)
          // The weight makes the title take all remaining width, which pushes the price and any
          // remove button to the end of the row.
          Text_BodyBlue(
            text = stringResource(id = R.string.cart_coupon_title),
            modifier = Modifier.weight(1f),
          )
          Text_HeadlineBlue(
            text = it.price.formatted().value,
          )
          // The remove button appears only for vouchers whose canRemove is true; other vouchers
          // show just the icon, title and price.
          if (it.canRemove) NoShittyPadding { RemoveVoucherButton(it, inbox).Content() }
        }
        Separator()
      }
    }

    // Delivery
    lazyColumn.item {
      // The constructor returns a function that is applied to the item scope, which is the same
      // pattern the product and coupon rows use.
      CartDeliveryItem(
        collapsedDelivery = collapsedDelivery,
        cart = cart,
        delivery = delivery,
        selectedDelivery = selectedDelivery,
        goToSelectTime = goToSelectTime,
        goToSelectBranch = goToSelectBranch,
        inbox = inbox,
        base = base,
      )(this)
    }

    // Payment
    lazyColumn.item {
      // Besides its own state, the payment section is also given the selected delivery.
      CartDetailItemContent(
        selectedDelivery = selectedDelivery,
        collapsedPayment = collapsedPayment,
        cart = cart,
        payment = payment,
        googlePayEnabled = googlePayEnabled,
        selectedPayment = selectedPayment,
        inbox = inbox,
        base = base,
      )(this)
    }

    // Summary
    lazyColumn.item {
      // paymentInList and deliveryInList reach only the summary; unlike its neighbours, the
      // summary is not applied to the item scope.
      CartSummaryItem(
        cart = cart,
        paymentInList = paymentInList,
        deliveryInList = deliveryInList,
        base = base,
      )
    }

    // Coupon
    lazyColumn.item { CartDetailCouponItem(goToApplyCoupon = goToApplyCoupon, cart = cart)(this) }
  }
}
