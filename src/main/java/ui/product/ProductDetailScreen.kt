/*
 * Renders a product's detail page as two stacked layers: a scrolling toolbar column that holds the
 * body content, and a bar pinned to the bottom with the prices, the buy button and the unit price.
 * Selectors keyed by the product id supply the detail state and the leaflet alternatives, and a
 * third selector built from that state drives the button's loading flag. One `price` holder is
 * read by both price texts and by the add-to-cart action. Three handlers are merged into one
 * inbox, which goes to the body content and to the buy action.
 */
package ui.product

import android.net.Uri
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import core.CategoryKey
import core.DeliveryOptions
import core.Like
import core.MultiAction
import core.ProductId
import core.ProductRating
import cz.belrorex.lekarna.R
import shared.base
import shared.contentOrNull
import shared.events2
import shared.isFailure
import shared.isLoading
import shared.mutable
import shared.saveable
import shared.select
import shared.value
import ui.cart.BeforeCartModal
import ui.common.SubmitButton
import ui.common.Text_Title1Blue
import ui.common.ColumnToolbar
import ui.common.shimmer
import ui.common.shimmerko
import ui.theme.footnote
import ui.theme.caption1
import ui.theme.gray
import ui.theme.grayDark
import ui.theme.spacedBy8
import ui.theme.white

// Product detail screen: loads the product and leaflet state, wires up the inbox
// handlers and lays out the toolbar content, price, buy button and unit price.
@Composable
fun ProductDetailScreen(
    id: ProductId,
    goToGallery: (List<String>, Int, String) -> Unit,
    goToDeliveryOptions: (List<DeliveryOptions>) -> Unit,
    goToPdf: (String, Uri) -> Unit,

    goToRatings: (List<ProductRating>, Double, Int) -> Unit,
    goToProductList: (CategoryKey, String) -> Unit,
    goToCart: () -> Unit,
    goToProductDetail: (ProductId) -> Unit,
    goToWebView: (title: String?, url: String) -> Unit,
    goToFavoriteLogin: (Like) -> Unit,
    goToMultiAction: (MultiAction) -> Unit,
) = base {
    // `remember(id)` keeps the same selector across recompositions of the same product and builds
    // a new one only when `id` changes, so opening another product starts from a fresh selector.
    val state = select(remember(id) { DetailStateSelector(id) })
    val leafletAlternatives = select(remember(id) { LeafletSelector(id) })
    // This value is passed to the button as `loading`, so the button shows its loading state from
    // this selector, not from the detail load.
    val sending = select(state, SendingSelector(state))
    val focused = mutable(false)
    // Starts at 1. The same holder goes to `formatted()` for the old and the current price and to
    // `AddToCartAction`, so after it changes to 2, both texts and the next click all use 2.
    val price = saveable(1)
    val isDeliveryAvailable = saveable(true)
    val expanded = mutable(false)
    // The modal receives `goToCart` and is handed only to the cart handler below.
    val beforeCartModal = BeforeCartModal(goToCart)
    val scrollState = rememberScrollState()
    val imageHeight = mutable(0f)

    // The text handler is given the `focused` flag, which is also passed to the body content.
    val inbox1 = ShowTextHandler(focused)
    val inbox2 = ShowCartHandler(goToMultiAction, beforeCartModal)
    val inbox3 = NavigateHandler(goToPdf)
    // Each event kind goes to its own handler: text to `inbox1`, cart to `inbox2` with the modal
    // and multi-action navigation, and navigation to `inbox3`, which holds `goToPdf`.
    val inbox = events2(onText = inbox1, onCart = inbox2, onNavigate = inbox3)

    // Children are drawn in order, so the bottom bar added after the toolbar sits on top of the
    // scrolling content.
    Box(Modifier.fillMaxSize().background(white)) {
        // The title stays empty until content arrives.
        ColumnToolbar(
            title = state.contentOrNull?.base?.name.orEmpty(),
            scrollState = scrollState,
            content = {
                ProductDetailBodyContent(
                    state,
                    id,
                    focused,
                    expanded,
                    this@base,
                    goToFavoriteLogin,
                    inbox,
                    isDeliveryAvailable,
                    imageHeight,
                    goToGallery,
                    scrollState,
                    goToDeliveryOptions,
                    price,
                    goToProductDetail,
                    goToProductList,
                    leafletAlternatives,
                    goToRatings,
                    goToCart,
                    goToMultiAction,
                    goToWebView,
                )
            }
        )

        // A failed load hides the whole bottom bar. While loading, the bar stays visible with
        // shimmering placeholders.
        if (!state.isFailure) {
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .background(white)
                    .padding(horizontal = 16.dp, vertical = 24.dp),
            ) {
                Column(
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The struck-through old price appears only when content has loaded
                            // and `oldPrice` is not null.
                            state.contentOrNull?.oldPrice?.let {
                                Text(
                                    it.formatted(price.value).value(context),
                                    Modifier.animateContentSize(),
                                    style = footnote.copy(
                                        color = grayDark,
                                        fontWeight = FontWeight.SemiBold
                                    ),
                                    textDecoration = TextDecoration.LineThrough
                                )
                            }
                            // Placeholder price shown under the shimmer while loading
                            if (state.isLoading)
                                // Fixed placeholder text with the same struck-through footnote
                                // style as the real old price, so the loading row keeps a similar
                                // shape under the shimmer.
                                Text(
                                    "555Kc",
                                    Modifier.shimmer(),
                                    style = footnote.copy(
                                        color = gray,
                                        fontWeight = FontWeight.SemiBold
                                    ),
                                    textDecoration = TextDecoration.LineThrough
                                )
                            // The current price appears only once content exists with a non-null
                            // base price.
                            state.contentOrNull?.base?.price?.let {
                                Text_Title1Blue(
                                    it.formatted(price.value).value(context),
                                    Modifier.animateContentSize()
                                )
                            }
                            // Same placeholder idea for the large current price.
                            if (state.isLoading)
                                Text_Title1Blue("555Kc", Modifier.shimmer())

                        }
                        // A fixed 32dp gap keeps the button apart from the price column, whatever
                        // the price width.
                        Spacer(Modifier.width(32.dp))

                        // Defaults to true when there is no content, so the button shows the buy
                        // label and stays enabled. False swaps in the not-available label and
                        // disables the button.
                        val isAvailable =
                            state.contentOrNull?.isAvailable ?: true
                        // Each click builds a new `AddToCartAction` from the current state, price
                        // and inbox and invokes it immediately.
                        SubmitButton(
                            text = stringResource(if (isAvailable) R.string.product_detail_buy_btn else R.string.home_autocomplete_product_not_availible),
                            loading = sending,
                            enabled = isAvailable,
                            modifier = Modifier
                                .shimmerko(state.isLoading)
                                .animateContentSize(),
                            onClick = {
                                AddToCartAction(state, price, inbox)()
                            }
                        )
                    }

                    // Shown only when content has a unit price, which is inserted as the format
                    // argument of the string resource.
                    state.contentOrNull?.unitPrice?.let {
                        Text(
                            stringResource(R.string.product_detail_unit_price, it),
                            style = caption1.copy(color = grayDark)
                        )
                    }
                }
            }
        }
    }
}
