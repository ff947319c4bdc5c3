/*
 * Chooses what the cart column shows: a loading view, an empty-cart message screen, or the full
 * cart content inside pull-to-refresh. The empty screen and pull-to-refresh both refresh through a
 * RefreshCartAction. That action is remembered per refreshByUser state, so one callback instance
 * is kept across recompositions. All navigation callbacks and the collapse states pass straight
 * through to CartScreenContent.
 */
package ui.cart

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import core.Cart
import core.DeliveryOption
import core.PaymentOption
import core.ProductId
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.ErrorWithMsg
import shared.GrState
import shared.PullToRefresh
import shared.contentOrNull
import shared.select
import ui.common.LoadingScrim
import ui.common.MessageScreen

@Composable
public fun ColumnScope.CartScreenColumnContent(
	cart: GrState<ErrorWithMsg, Cart>?,
	processing: Boolean,
	refreshByUser: MutableState<Boolean>,
	goToProducts: () -> Unit,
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
	goToContactInfo: (Boolean, String, String, Boolean) -> Unit,
) {

	// CartLoading is shown only when no cart state exists and processing is true. Once a cart
	// exists, processing is shown by the scrim or the refresh indicator instead.
	if (cart == null && processing) {
		CartLoading()
	} else {

		// An empty item list, or a null from CartHashSelector, leads to the empty screen. For
		// example, a loaded cart with zero items shows the message screen, not an empty list.
		if (cart.contentOrNull?.items?.isEmpty() == true || select(CartHashSelector) == null) {
			Box {
				MessageScreen(
					title = stringResource(R.string.cart_empty_title),
					message = stringResource(R.string.cart_empty_message),
					actionText = stringResource(R.string.cart_empty_button),
					onClick = goToProducts,
					image = R.drawable.img_cart,
					secondaryText = stringResource(R.string.cart_empty_refresh_cart_button),
					secondaryClick = remember(refreshByUser) { RefreshCartAction(refreshByUser = refreshByUser) },
				)
				// Dims the message screen while processing, for example after the secondary
				// refresh button is tapped.
				LoadingScrim(processing)
			}
		} else {
			// isRefreshing needs both processing and refreshByUser. A refresh the user did not
			// start shows no pull indicator.
			PullToRefresh(
				isRefreshing = processing && refreshByUser.value,
				onRefresh = remember(refreshByUser) { RefreshCartAction(refreshByUser = refreshByUser) },
				content = { CartScreenContent(
					cart = cart,
					payment = payment,
					delivery = delivery,
					inbox = inbox,
					listState = listState,
					collapsedDelivery = collapsedDelivery,
					collapsedPayment = collapsedPayment,
					goToDetail = goToDetail,
					goToSelectBranch = goToSelectBranch,
					goToApplyCoupon = goToApplyCoupon,
					goToSelectTime = goToSelectTime,
					processing = processing,
					refreshByUser = refreshByUser,
					goToContactInfo = goToContactInfo
				) }
			)
		}

	}

}
