/*
 * Renders product cards and their cart controls. ProductItem reads the pending cart action, the
 * like state and the product's cart line through select, then draws a card whose content and inbox
 * come from helper objects. ProductItemHeader draws the image area with discount and badge
 * circles, and a green count strip whenever the product is in the cart. ProductItemButtons turns
 * the cart state into either an insert button or a minus/quantity/plus row, and sends CartMsg
 * messages tagged with the caller's inbox. MultiActionProductItem and AdvantagePackItem reuse the
 * header and buttons for other product kinds.
 */
package ui.product

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.send

import core.AdvantagePack
import core.BaseProduct
import core.CartAction
import core.CartItemId
import core.CartMsg
import core.Debounce
import core.Like
import core.MultiAction
import core.MultiActionProduct
import core.Product
import core.ProductBadge
import core.ProductId

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.CartChange
import shared.StableList
import shared.base
import shared.events2
import shared.formatted
import shared.mutable
import shared.paddingH
import shared.quantity_plural
import shared.select
import shared.value

import ui.cart.BeforeCartModal
import ui.common.BenuAlert
import ui.common.BenuCard
import ui.common.BenuIcon
import ui.common.BenuIconButton
import ui.common.RemoteImage
import ui.common.SubmitButton
import ui.common.Text_CalloutGreen
import ui.common.Text_Styled
import ui.theme.caption2
import ui.theme.caption2White
import ui.theme.footnoteBlue
import ui.theme.green
import ui.theme.red
import ui.theme.rounded16
import ui.theme.spacedBy6
import ui.theme.spacedBy8
import ui.theme.subheadlineBlue
import ui.theme.white

@Composable
fun ProductItem(
    product: Product,
    modifier: Modifier,
    goToCart: () -> Unit,
    goToMultiAction: (tag: MultiAction) -> Unit,
    goToLogin: (like: Like) -> Unit,
    goToProduct: (ProductId) -> Unit,
) = base {
    // The action here is compared against product and cart item ids in ProductItemButtons to
    // decide whether this card shows a loading state, so it is read once for the whole card rather
    // than per product.
    val cartAction = select(CartActionSelector)
    // The selector is remembered per product so select gets the same function across
    // recompositions and only rebuilds it when the product changes.
    val liked = select(product, remember(product) { LikedSelector(product) })
    // A null cartItemId means the product has no cart line; ProductItemButtons then shows the
    // insert button instead of the quantity row.
    val (cartItemId, cartQuantity) = select(product.base.id, remember(product) { ProductCartSelector(product) })

    val beforeCartModal = BeforeCartModal(goToCart)
    // The flag is handed to the favorite handler of the inbox below; while it is true the login
    // alert is composed.
    val needLogin = mutable(false)

    // Inbox receiving the results of cart messages sent by this item
    val inbox = events2(onText = OpenFavoriteDialog(needLogin), onCart = ShowCartHandler(goToMultiAction, beforeCartModal))

    // Both the confirm and dismiss actions reset needLogin, so the alert disappears after either
    // choice.
    if (needLogin.value) BenuAlert(
        title = stringResource(R.string.dlg_favorite_need_login_title),
        message = stringResource(R.string.dlg_favorite_need_login_subtitle),
        okText = stringResource(R.string.dlg_favorite_need_login_btn_positive),
        cancelText = stringResource(R.string.global_cancel),
        onConfirm = remember(goToLogin, product, liked, needLogin) {
            {
                // The requested like state is the opposite of the current one, with liked taking
                // precedence over product.isFavorite. For example, liked null and isFavorite true
                // gives true != true, which is false (an unlike), while liked false gives true (a
                // like).
                goToLogin(Like(product.base.id, (liked ?: product.isFavorite) != true))
                needLogin.value = false
            }
        },
        onDismiss = remember(needLogin) { { needLogin.value = false } }
    )

    BenuCard(
        modifier = modifier,
        onClick = remember(goToProduct, product) { { goToProduct(product.base.id) } },
    ) {
        // this@base passes the receiver of the enclosing base block, not the receiver of the
        // card's content lambda, to the content object.
        with(ProductItemBoxContent(product, cartQuantity, cartAction, inbox, cartItemId, liked, this@base)) { invoke() }
    }
}

/**
 * Draws the top of a card. The height is 115dp for the image alone and 165dp when a name is shown,
 * leaving 50dp for the two-line title. When inCart is non-zero the outer column turns green and a
 * count line appears. The white inner column with rounded top corners then sits below that line as
 * a green band.
 */
@Composable
fun ProductItemHeader(
    image: String,
    discount: Int?,
    badges: StableList<ProductBadge>,
    isAvailable: Boolean,
    inCart: Int,
    name: String? = null,
    multiLabel: String? = null,
) {
    Column(
        modifier = Modifier
            .height(if (name == null) 115.dp else 165.dp)
            .fillMaxWidth()
            .background(if (inCart != 0) green else white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Badge with number of items in cart
        if (inCart != 0) Text(
            modifier = Modifier.fillMaxWidth().padding(5.dp),
            text = stringResource(R.string.product_card_cart_number, inCart),
            style = caption2.copy(color = white, textAlign = TextAlign.Center)
        )

        Column(
            modifier = Modifier
                .background(white, RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // minLines and maxLines are both 2, so every named header keeps the same height
            // whatever the name length.
            if (name != null)
                Text(
                    modifier = Modifier.paddingH(12.dp, 12.dp).fillMaxWidth(),
                    text = name,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    minLines = 2,
                    style = subheadlineBlue
                )

            // Image with badges
            Box(contentAlignment = Alignment.TopStart) {
                // Unavailable products are drawn at half opacity, and the fallback drawable is
                // used as the placeholder.
                RemoteImage(
                    url = image,
                    modifier = Modifier
                        .height(115.dp)
                        .fillMaxWidth()
                        .alpha(if (isAvailable) 1f else 0.5f)
                        .background(white, RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)),
                    placeholderResId = R.drawable.ic_benu_fallback,
                    contentScale = ContentScale.Fit,
                )

                // Top-left
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = spacedBy6,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Discount of product in percents
                    if (discount != null)
                        // The top padding moves the percentage text down inside the 28dp red
                        // circle, because Text itself has no vertical centering.
                        Text(
                            modifier = Modifier
                                .size(28.dp)
                                .background(red, CircleShape)
                                .padding(top = 6.dp),
                            text = "$discount%",
                            style = caption2White.copy(textAlign = TextAlign.Center, letterSpacing = 0.sp)
                        )

                    // Badges of product
                    if (!badges.isEmpty()) for (it in badges.take(if (discount != null) 1 else 2))
                        // At most two circles appear in the top-left column. With a discount only
                        // the first badge is drawn, and without one the first two. The EXPIRATION
                        // badge gets an extra 2dp start inset.
                        BenuIcon(
                            icon = it.image,
                            modifier = Modifier
                                .size(28.dp)
                                .background(it.color, CircleShape)
                                .padding(6.dp)
                                .padding(start = if (it == ProductBadge.EXPIRATION) 2.dp else 0.dp),
                            tint = white
                        )
                }

                // Bottom center
                if (multiLabel != null) Box(
                    modifier = Modifier
                        .background(color = red, shape = CircleShape)
                        .align(Alignment.BottomCenter),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label is inserted into a formatted string resource and shown on a red
                    // pill at the bottom center of the image.
                    Text_Styled(
                        text = stringResource(R.string.product_detail_advantage_pack_discount, multiLabel),
                        style = caption2White,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * Shows one item of a multi-action. The header gets no discount or badges and is always available,
 * and it uses product.quantity as its cart count, so the green strip appears as soon as the
 * quantity is non-zero. The buttons use product.id as the cart item id, so they always show the
 * quantity row unless that id is null.
 */
@Composable
fun MultiActionProductItem(
    product: MultiActionProduct,
    cartAction: CartAction?,
    inbox: UUID,
) = BenuCard {
    Column(
        modifier = Modifier
            .background(white, rounded16)
            .clip(rounded16),
        verticalArrangement = spacedBy8,
        horizontalAlignment = Alignment.Start,
    ) {
        ProductItemHeader(
            image = product.image,
            discount = null,
            badges = StableList(emptyList()),
            isAvailable = true,
            inCart = product.quantity
        )

        Column(
            modifier = Modifier.paddingH(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text_Styled(
                text = product.base.name,
                style = footnoteBlue,
                minLines = 3,
                maxLines = 3,
            )

            // The price is formatted first and then resolved to a string against the current
            // context.
            Text(
                text = product.base.price.formatted().value(LocalContext.current),
                style = subheadlineBlue,
            )
        }

        ProductItemButtons(
            product = product.base,
            cartAction = cartAction,
            inbox = inbox,
            cartItemId = product.id,
            cartQuantity = product.quantity,
            isAvailable = true
        )
    }
}

/**
 * Works like ProductItem with advantage-pack selectors and no like or login handling. It takes the
 * inbox from the caller instead of creating one.
 */
@Composable
fun AdvantagePackItem(
    product: AdvantagePack,
    modifier: Modifier = Modifier,
    inbox: UUID,
    goToProduct: (ProductId) -> Unit,
) = base {
    // The pending action is read through a pack-specific selector, so it is matched against the
    // pack's ids rather than a plain product's.
    val cartAction = select(AdvantagePackCartActionSelector)
    val (cartItemId, cartQuantity) = select(product.base.id, remember(product) { AdvantagePackCartSelector(product) })

    BenuCard(
        modifier = modifier,
        onClick = remember(goToProduct, product) { { goToProduct(product.base.id) } },
    ) { with(AdvantagePackItemContent(product, cartQuantity, cartAction, inbox, cartItemId, this@base)) { Content() } }
}

@Composable
fun ProductItemButtons(
    product: BaseProduct,
    cartAction: CartAction?,
    inbox: UUID,
    cartItemId: CartItemId?,
    cartQuantity: Int,
    isAvailable: Boolean,
    isMultiAction: Boolean = false,
    lightColor: Boolean = false
) {
    // The cartAction != null guard stops a missing action from matching a missing cart item.
    // Without it, cartAction null and cartItemId null would compare equal and every product
    // outside the cart would show as loading.
    val isPending = cartAction == product.id || (cartAction != null && cartAction == cartItemId)
    // The insert path always requests quantity 1 with this card's inbox. The label prefers the
    // multi-action text over the availability text, and the button is disabled when the product is
    // unavailable.
    if (cartItemId == null) SubmitButton(
        modifier = Modifier.fillMaxWidth().paddingH(12.dp, bottom = 12.dp),
        text = when {
            isMultiAction -> stringResource(R.string.product_item_add)
            isAvailable -> stringResource(R.string.product_item_buy)
            else -> stringResource(R.string.product_item_not_avail)
        },
        loading = isPending,
        enabled = isAvailable,
        lightColor = lightColor,
        onClick = { send(CartMsg.InsertProduct(product.id, 1, inbox, null)) }
    ) else Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .height(38.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The decrement is sent as a DebounceCount of -1 carrying the product and inbox. The same
        // message type with +1 is used for the increment below.
        BenuIconButton(
            icon = R.drawable.ic_quantity_minus,
            onClick = { send(CartMsg.DebounceCount(cartItemId, -1, product, inbox)) },
        )

        // While a Debounce action targets this cart item, its quantity is shown instead of
        // cartQuantity. For example, with cartQuantity 2 and a Debounce for this item holding 4,
        // the label shows 4.
        if (isPending) CircularProgressIndicator(Modifier.size(24.dp), color = green)
        else Text_CalloutGreen(
            quantity_plural.formatted(
                if (cartAction is Debounce && cartAction.id == cartItemId) cartAction.quantity else cartQuantity,
                true
            )
        )

        // The increment sends a delta of +1 for the same cart item, and the current quantity is
        // not checked here.
        BenuIconButton(
            icon = R.drawable.ic_quantity_plus,
            onClick = { send(CartMsg.DebounceCount(cartItemId, 1, product, inbox)) },
        )
    }
}
