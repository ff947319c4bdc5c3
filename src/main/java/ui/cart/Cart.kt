/*
 * Compose UI for the shopping cart. CartScreen reads cart, delivery, payment and processing state
 * through select, keeps the collapse flags for the delivery and payment sections, and runs effects
 * when that state changes, then hands everything to CartScreenColumnContent inside a toolbar
 * column. CartDetail builds the lazy list for a loaded cart and CartLoading builds the placeholder
 * list. The row composables draw product, gift and discount items and message banners.
 * CartProductItem keeps its own quantity and sends it through updateItem only after a pause.
 */
package ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import core.BaseProduct
import core.BenuPrice
import core.Cart
import core.CartItem
import core.CartItemId
import core.CartItemType
import core.CartMessage
import core.DeliveryId
import core.DeliveryOption
import core.PaymentId
import core.PaymentOption
import core.ProductId
import cz.belrorex.lekarna.R
import java.util.UUID
import kotlinx.coroutines.delay
import shared.ErrorWithMsg
import shared.GrState
import shared.Loading
import shared.NoShittyPadding
import shared.base
import shared.contentOrNull
import shared.events2
import shared.formatted
import shared.mutable
import shared.paddingH
import shared.quantity_plural
import shared.saveable
import shared.select
import app.send
import shared.value
import ui.common.BenuIcon
import ui.common.BenuIconButton
import ui.common.ColumnToolbar
import ui.common.RemoteImage
import ui.common.Text_BodyBlue
import ui.common.Text_CalloutGreen
import ui.common.Text_HeadlineBlue
import ui.common.Text_Styled
import ui.common.shimmerko
import ui.common2.FullscreenBottomSheet
import ui.theme.callout
import ui.theme.caption2White
import ui.theme.footnote
import ui.theme.gray
import ui.theme.grayMedium
import ui.theme.green
import ui.theme.magenta
import ui.theme.rounded16
import ui.theme.spacedBy16
import ui.theme.spacedBy18
import ui.theme.white

/**
 * Sample cart item with empty ids, quantity 1 and a zero item price, while its base product
 * carries a price of 150.0 and 120.0.
 */
internal val dummyCartItem = CartItem(
    base = BaseProduct(
        id = ProductId(""),
        name = "Ibalgin 400mg potahované tablety 100ks",
        price = BenuPrice(150.0, 120.0),
    ),
    cartId = CartItemId(""), image = "", quantity = 1,
    itemPrice = BenuPrice(0.0, 0.0), type = CartItemType.Product
)

/**
 * Gift row, where a tap anywhere opens the product. With quantity 1 the free label sits in the
 * right-hand column. With a larger quantity it moves to a lower row under a divider, next to the
 * quantity text.
 */
@Composable internal fun CartGiftItem(item: CartItem, removeItem: () -> Unit, goToProduct: (ProductId) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.clickable {
            goToProduct(item.base.id)
        }
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = spacedBy16,
            modifier = Modifier.fillMaxWidth()
                .height(IntrinsicSize.Max)
                .padding(16.dp)
        ) {
            RemoteImage(item.image, Modifier.size(64.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
                // The magenta badge appears only when the item has a multiaction name.
                item.multiactionName?.let {
                    Box(
                        modifier = Modifier.padding(end = 8.dp, bottom = 8.dp).clip(RoundedCornerShape(42)).background(magenta),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = it,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            style = caption2White
                        )
                    }
                }
                Text_BodyBlue(item.base.name, Modifier.padding(end = 58.dp), 3, 3)
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
                modifier = Modifier.fillMaxHeight(),
            ) {
                // The row has IntrinsicSize.Max height and this column fills it, so the weighted
                // spacer pushes the free label to the bottom, level with the end of the text.
                if (item.canRemove) NoShittyPadding { BenuIconButton(icon = R.drawable.ic_cancel, onClick = removeItem) }
                Spacer(modifier = Modifier.weight(1f))
                // Example: with quantity 1 the label shows here. With quantity 3 it shows instead
                // in the lower row at 143, beside the plural text for 3.
                if (item.quantity == 1) Text_HeadlineBlue(stringResource(R.string.cart_multiaction_gift_free))
            }
        }
        if (item.quantity > 1) {
            Divider(color = grayMedium, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth().paddingH(16.dp, 8.dp, 16.dp)
            ) {
                Text_Styled(quantity_plural.formatted(item.quantity, true), callout.copy(color = gray))
                Spacer(Modifier.weight(1f))
                Text_HeadlineBlue(stringResource(R.string.cart_multiaction_gift_free))
            }
        }
    }
}

/**
 * Discount row with a green discount icon, the item name in up to 3 lines and the item price
 * formatted with the current context.
 */
@Composable internal fun CartDiscountItem(item: CartItem) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxWidth()
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = spacedBy18, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            BenuIcon(icon = R.drawable.ic_cart_multiaction_discount, tint = green)
            Text_BodyBlue(item.base.name, Modifier.weight(1f), 3)
            Text_HeadlineBlue(item.itemPrice.formatted().value(LocalContext.current))
        }
    }
}

@Composable fun CartScreen(goToDetail: (ProductId) -> Unit, goToSelectTime: () -> Unit, goToContactInfo: (Boolean, delivery: String, payment: String, benuMultiactionMessage: Boolean) -> Unit, goToApplyCoupon: (codes: List<String>) -> Unit,
                           goToSelectBranch: (benuExpressId: String, name: String) -> Unit, goToProducts: () -> Unit, benuExpressId: MutableState<DeliveryId?>) = base {
    // Both sections start folded, and rememberSaveable-style state keeps their flags across
    // recreation.
    val collapsedDelivery = saveable(true)
    val collapsedPayment = saveable(true)
    // Text events may unfold or fold the two sections through the shared flags. The returned inbox
    // id is passed down and used when the express selection is sent.
    val inbox = events2(onText = CartInboxTextHandler(collapsedDelivery, collapsedPayment), onCart = CartInboxCartHandler)
    val cart = select(CartSelectCart)
    val delivery = select(CartSelectDelivery)
    // Keyed by the cart, so the payment options follow its selected delivery.
    val payment = select(cart, CartSelectPayment(cart))
    val processing = select(CartSelectProcessing)
    // Set when the user starts a refresh, and cleared by ResetRefreshByUser each time processing
    // changes.
    val refreshByUser = saveable(false)
    val listState = rememberLazyListState()
    // Starts as null and is handed to syncOrderType together with the order-type sheet.
    val isReservation = saveable<Boolean?>(null)
    val orderTypeSheet = FullscreenBottomSheet(CartComposableSingletons.lambda6)
    // LaunchedEffect restarts on each new processing value, so the reset check runs for every
    // change.
    LaunchedEffect(processing) { ResetRefreshByUser(processing, refreshByUser)() }
    // Delivery options are requested again whenever the delivery state changes, but only if they
    // are missing.
    LaunchedEffect(delivery) { requestDeliveryOptionsIfMissing(delivery) }
    // Runs on the first composition and whenever cart or payment changes, and does nothing while
    // the cart is null. Payment options are requested first, then the list may scroll to the top
    // for messages, the order type is synced, and the cart is tracked.
    LaunchedEffect(cart, payment) {
        cart?.let {
            requestPaymentOptions(payment, it)
            scrollToTopIfMessages(it, listState)
            syncOrderType(it, isReservation, orderTypeSheet)
            trackCart(it)
        }
    }
    // An express slot picked on its own screen is sent, and both sections fold up after a pick.
    LaunchedEffect(benuExpressId.value) {
        // This also runs once on the first composition, before any express slot is picked.
        sendDeliveryOptionsSelection(benuExpressId, inbox)
        collapsedDelivery.value = true
        collapsedPayment.value = true
    }
    ColumnToolbar(stringResource(R.string.cart_title), Modifier.background(white), scrollable = false) {
        CartScreenColumnContent(
            cart, processing, refreshByUser, goToProducts, payment, delivery, inbox, listState, collapsedDelivery,
            collapsedPayment, goToDetail, goToSelectBranch, goToApplyCoupon, goToSelectTime, goToContactInfo
        )
    }
}

/**
 * The background is drawn with rounded16 before the inner 16dp padding, so the text sits inside
 * the coloured area. Icon, tint and background all come from message.type.
 */
@Composable internal fun CartBanner(message: CartMessage) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(PaddingValues(horizontal = 0.dp, vertical = 0.dp))
            .fillMaxWidth()
            .background(message.type.background, rounded16)
            .padding(16.dp)
    ) {
        BenuIcon(icon = message.type.icon, tint = message.type.textColor)
        Spacer(Modifier.width(8.dp))
        Text(
            text = message.text,
            color = message.type.textColor,
            style = footnote,
        )
    }
}

/**
 * Loaded cart body; its rows come from CartDetailContent.
 */
@Composable internal fun CartDetail(cart: Cart, inbox: UUID, state: LazyListState, selectedDelivery: DeliveryId?, selectedPayment: PaymentId?,
                                    collapsedDelivery: MutableState<Boolean>, collapsedPayment: MutableState<Boolean>,
                                    delivery: GrState<ErrorWithMsg, List<DeliveryOption>>?, payment: GrState<ErrorWithMsg, List<PaymentOption>>?,
                                    paymentInList: Boolean, deliveryInList: Boolean, goToDetail: (ProductId) -> Unit,
                                    goToSelectBranch: (benuExpressId: String, name: String) -> Unit, goToApplyCoupon: (codes: List<String>) -> Unit, goToSelectTime: () -> Unit) = base {
    // Google Pay starts disabled until the readiness check, started once by LaunchedEffect(Unit),
    // sets the flag.
    val googlePayEnabled = mutable(false)
    LaunchedEffect(Unit) { CheckGooglePayReadiness(this@base, googlePayEnabled)() }
    // A null delivery or payment state is shown as Loading. The 88dp bottom padding leaves space
    // after the last row.
    LazyColumn(state = state, contentPadding = PaddingValues(bottom = 88.dp), content = CartDetailContent(
        cart, goToDetail, inbox, collapsedDelivery, delivery ?: Loading, selectedDelivery, goToSelectTime, goToSelectBranch,
        this@base, collapsedPayment, payment ?: Loading, googlePayEnabled, selectedPayment, paymentInList, deliveryInList, goToApplyCoupon
    ))
}

/**
 * Product row with a quantity stepper. While isLoading is true, the image, name, stepper and price
 * shimmer and the remove button is hidden.
 */
@Composable internal fun CartProductItem(cart: Cart?, item: CartItem, isLoading: Boolean = false,
                                goToProduct: (ProductId) -> Unit, updateItem: (Int) -> Unit, removeItem: () -> Unit) = base {
    // Local quantity survives recomposition until a different cart arrives
    var quantity by rememberSaveable(cart.hashCode().toString(), key = cart.hashCode().toString()) { mutableIntStateOf(item.quantity) }
    // Debounces quantity changes before sending them
    LaunchedEffect(quantity) {
        // Each change of quantity cancels the previous effect during this delay, so only the value
        // that is left 750ms after the last tap is sent. Example: tapping plus three times quickly
        // from 1 gives a single updateItem(4).
        delay(750)
        // Nothing is sent while loading, or when the local value is back at the item's quantity,
        // for example after plus and then minus.
        if (!isLoading && quantity != item.quantity) updateItem(quantity)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.clickable {
            goToProduct(item.base.id)
        }
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = spacedBy16,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            RemoteImage(item.image, Modifier.size(64.dp).shimmerko(isLoading))
            Text_BodyBlue(item.base.name, Modifier.weight(1f).padding(end = 58.dp).shimmerko(isLoading), 3, 3)
            // The click lambda checks isLoading again, in case a click arrives after loading has
            // started.
            if (item.canRemove && !isLoading) NoShittyPadding { BenuIconButton(icon = R.drawable.ic_cancel, onClick = { if (!isLoading) removeItem() }) }
        }
        Divider(color = grayMedium, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.fillMaxWidth().paddingH(16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.shimmerko(isLoading)
            ) {
                // Minus appears only above 1 and only when the quantity can be changed. Otherwise
                // a 48dp box keeps the count and the plus button in the same place.
                if (quantity > 1 && item.canChangeQuantity) {
                    BenuIconButton(icon = R.drawable.ic_quantity_minus, onClick = { quantity -= 1 }, tint = if (quantity > 1) gray else grayMedium)
                } else {
                    Box(Modifier.size(48.dp))
                }
                // The fixed 93dp centred width keeps the plus button still as the text length
                // changes.
                Text_CalloutGreen(quantity_plural.formatted(quantity, true), modifier = Modifier.width(93.dp), textAlign = TextAlign.Center)
                // Plus is always drawn, but it is greyed and does nothing when the quantity cannot
                // be changed.
                BenuIconButton(icon = R.drawable.ic_quantity_plus, onClick = { if (item.canChangeQuantity) quantity += 1 }, tint = if (item.canChangeQuantity) gray else grayMedium)
            }
            Spacer(Modifier.weight(1f))
            Text_HeadlineBlue(item.itemPrice.formatted().value(context), Modifier.shimmerko(isLoading))
        }
    }
}

/**
 * Placeholder list whose rows come from CartLoadingContent.
 */
@Composable internal fun CartLoading() = LazyColumn(content = CartLoadingContent)
