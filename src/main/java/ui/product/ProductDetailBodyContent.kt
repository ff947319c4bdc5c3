/*
 * Renders the body of the product detail screen from its load state. A missing state triggers a
 * fetch, failure and loading get their own views, and content builds the image pager, the favorite
 * login dialog, the storage permission flow and a pull-to-refresh body. Content keeps per-detail
 * UI state, the image index list and current page, in remember slots. The caller owns the dialog
 * flags, quantity, scroll and reply inbox through its parameters. The permission launcher and
 * favorite flag are created here and passed down to ProductDetailPullContent, which lays out the
 * visible content.
 */
package ui.product

import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.send
import core.CategoryKey
import core.DeliveryOptions
import core.Like
import core.MultiAction
import core.ProductDetail
import core.ProductId
import core.ProductMsg
import core.ProductRating
import cz.belrorex.lekarna.BuildConfig
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.SendEffect
import shared.isUpdateRunning
import shared.PullToRefresh
import shared.select
import ui.common.BenuAlert
import ui.common.BenuFailure

@Composable
internal fun ColumnScope.ProductDetailBodyContent(
    detailState: GrState<ErrorWithMsg, ProductDetail>?,
    id: ProductId,
    favoriteDialog: MutableState<Boolean>,
    showStorageAccessDialog: MutableState<Boolean>,
    thisBase: Base,
    goToFavoriteLogin: (Like) -> Unit,
    inbox: UUID,
    fullDescription: MutableState<Boolean>,
    ratingsPosition: MutableState<Float>,
    goToGallery: (images: List<String>, currentPage: Int, title: String) -> Unit,
    scrollState: ScrollState,
    goToDeliveryOptions: (List<DeliveryOptions>) -> Unit,
    quantity: MutableState<Int>,
    goToProductDetail: (ProductId) -> Unit,
    goToProductList: (categoryKey: CategoryKey, subject: String) -> Unit,
    leaflet: GrState<ErrorWithMsg, Uri?>?,
    goToRatings: (ratings: List<ProductRating>, ratingsTotal: Double, ratingCount: Int) -> Unit,
    goToCart: () -> Unit,
    goToMultiAction: (MultiAction) -> Unit,
    goToWebView: (title: String, url: String) -> Unit,
) {
    // Null means the app state has no entry for this id yet, which is different from a Loading
    // state that is already stored.
    when (detailState) {
        null -> {
            // Once the app state holds an entry for id, the selector stops returning null and this
            // branch is no longer taken.
            SendEffect(ProductMsg.GetProductDetail(id))
        }

        is Failure -> BenuFailure(detailState.value)

        is Loading -> ProductDetailLoading()

        is Content -> {
            val productDetail = detailState.value
            // Maps pager page to image index, starting as the identity list 0..n-1. It is keyed
            // on the image list, so a refreshed detail with different images rebuilds it.
            val favoriteImages = remember(productDetail.images) {
                productDetail.images.indices.toList().toMutableStateList()
            }
            // Unkeyed, so it survives detail refreshes until the LaunchedEffect below overwrites
            // it with the mapped index.
            val currentPage = remember { mutableIntStateOf(0) }
            // The page count is read through a lambda from the detail captured in this
            // composition; a product with no images gives a pager with zero pages.
            val pagerState = rememberPagerState(
                pageCount = {
                    productDetail.images.size
                }
            )
            // The same flag feeds both the login dialog and the pull content, so the two agree
            // within one composition.
            val like = select(id, FavoriteLookup(id, productDetail))
            // favoriteDialog is raised outside this function, for example by ShowTextHandler; the
            // strings are read here because stringResource must run during composition.
            if (favoriteDialog.value) {
                val title = stringResource(R.string.dlg_favorite_need_login_title)
                val message = stringResource(R.string.dlg_favorite_need_login_subtitle)
                val confirm = stringResource(R.string.dlg_favorite_need_login_btn_positive)
                val dismiss = stringResource(R.string.global_cancel)
                // Confirming closes the dialog first, then hands over a Like with the flag
                // inverted, so the login flow carries out the toggle that was attempted.
                BenuAlert(
                    title = title,
                    message = message,
                    okText = confirm,
                    cancelText = dismiss,
                    onConfirm = {
                        favoriteDialog.value = false
                        goToFavoriteLogin(
                            Like(
                                productId = productDetail.base.id,
                                isLiked = !like,
                            )
                        )
                    },
                    onDismiss = remember(favoriteDialog) {
                        { favoriteDialog.value = false }
                    }
                )
            }
            // Runs again whenever the page changes. The page must be a valid index into
            // favoriteImages, which holds one entry per image of the current detail.
            LaunchedEffect(pagerState.currentPage) {
                // With three images favoriteImages is [0, 1, 2], so moving to page 2 sets
                // currentPage to 2.
                currentPage.intValue = favoriteImages[pagerState.currentPage]
            }
            // The launcher result decides what happens: the leaflet download with inbox as the
            // reply address, or the storage dialog.
            val diskPermission = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.RequestPermission(),
                onResult = DiskPermissionCallback(productDetail, showStorageAccessDialog, id, inbox)
            )
            // The flag is set by DiskPermissionCallback through the launcher result, so this
            // dialog can only appear after a permission request returns.
            if (showStorageAccessDialog.value) {
                val title = stringResource(R.string.permission_title)
                val message = stringResource(R.string.permission_text)
                val confirm = stringResource(R.string.permission_settings)
                val dismiss = stringResource(R.string.global_cancel)
                BenuAlert(
                    title = title,
                    message = message,
                    okText = confirm,
                    cancelText = dismiss,
                    onConfirm = remember(showStorageAccessDialog, thisBase) {
                        // Keyed on both inputs, so the same click handler instance is kept across
                        // recompositions until the flag holder or base changes.
                        StorageAccessSettingsClick(showStorageAccessDialog, thisBase)
                    },
                    onDismiss = remember(showStorageAccessDialog) {
                        {
                            // Cancel only hides the dialog and starts no other action.
                            showStorageAccessDialog.value = false
                        }
                    }
                )
            }
            // Keyed on id, so the lambda is rebuilt only when the product changes; a pull sends
            // the same request as the null branch above.
            val onRefresh = remember(id) { { send(ProductMsg.GetProductDetail(id)) } }
            // The spinner follows isUpdateRunning on the current Content state, so the existing
            // detail stays on screen while a refresh runs.
            PullToRefresh(
                isRefreshing = detailState.isUpdateRunning,
                onRefresh = onRefresh,
                content = {
                    ProductDetailPullContent(
                        pagerState = pagerState,
                        detail = productDetail,
                        dots = favoriteImages,
                        base = thisBase,
                        fullDescription = fullDescription,
                        ratingsPosition = ratingsPosition,
                        quantity = quantity,
                        inbox = inbox,
                        scrollState = scrollState,
                        liked = like,
                        goToGallery = goToGallery,
                        goToDeliveryOptions = goToDeliveryOptions,
                        goToProductDetail = goToProductDetail,
                        goToProductList = goToProductList,
                        leaflet = leaflet,
                        diskPermission = diskPermission,
                        goToRatings = goToRatings,
                        goToCart = goToCart,
                        goToMultiAction = goToMultiAction,
                        goToFavoriteLogin = goToFavoriteLogin,
                        goToWebView = goToWebView,
                    )
                },
            )
            Spacer(Modifier.height(130.dp))
        }
    }
}
