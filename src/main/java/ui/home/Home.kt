/*
 * Composes the home screen: a top bar with a logo and shortcut buttons, a search card, and a
 * pull-to-refresh body drawn by homeContent, plus small layout helpers for that body.
 * HomeSweetHome reads several state slices through select and folds them into one running flag and
 * one failure flag. It passes these, with every navigation callback, down to homeContent. A single
 * refresh lambda built from the two category keys serves the first load, the pull gesture and the
 * body's load callback. Each dialog's visibility is a boolean MutableState that its alert
 * callbacks set back to false.
 */
package ui.home

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appState
import app.remoteConfig
import com.google.android.play.core.review.ReviewManagerFactory
import core.CategoryId
import core.CategoryKey
import core.Like
import core.MultiAction
import core.OrderId
import core.ProductId
import cz.belrorex.lekarna.R
import shared.PullToRefresh
import shared.RunEffect
import shared.base
import shared.events2
import shared.isContent
import shared.isFailure
import shared.isUpdateRunning
import shared.logException
import shared.mutable
import shared.paddingH
import shared.select
import ui.common.BenuAlert
import ui.common.BenuCard
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.Text_HeadlineBlue
import ui.common.Text_Styled
import ui.common.Text_Title3Blue
import ui.common.shimmerko
import ui.profile.PointsTransformingModal
import ui.theme.gray
import ui.theme.green
import ui.theme.subheadline
import ui.theme.white
import java.util.UUID

@Composable
fun HomeSweetHome(
    goToProfile: () -> Unit,
    goToBenuPlus: (String) -> Unit,
    goToNewCard: (UUID) -> Unit,
    goToOrderDetail: (OrderId) -> Unit,
    goToOrders: () -> Unit,
    goToCoupons: () -> Unit,
    goToSearch: () -> Unit,
    goToProduct: (ProductId) -> Unit,
    goToCart: () -> Unit,
    goToNotificationRequest: () -> Unit,
    goToPrescriptions: () -> Unit,
    showRatingDialog: MutableState<Boolean> = mutable(false),
    goToCouponDetail: (String, String, String, String, String) -> Unit,
    goToProductList: (CategoryKey, String) -> Unit,
    goToMultiAction: (MultiAction) -> Unit,
    goToWebView: (String, String) -> Unit,
    goToFavorites: () -> Unit,
    goToFavoriteLogin: (Like?) -> Unit,
) = base {
    // Categories
    val bestSellersCategoryKey = remember {
        // Built once from a remote config id and remembered, so the bestsellers selector, refresh
        // and homeContent all get the same key on every recomposition.
        CategoryKey(CategoryId(remoteConfig("id_category_bestsellers")))
    }
    // Passes null for the first argument and only a tag, so this key is defined by the remote
    // config tag rather than by a category id. It is remembered for the same reason as the key
    // above.
    val newPseudoCategoryKey = remember {
        CategoryKey(null, tag = remoteConfig("tag_products_new"))
    }
    // Dialogs
    val showPairingFailureNotification = mutable(false)
    // Set to true by the heart button when there is no session content. Both buttons of the login
    // alert set it back to false.
    val showFavoriteCardDialog = mutable(false)
    // State
    val benuPlus = select { BenuPlusSelector(this) }
    val waitingOrder = select { WaitingOrderSelector(this) }
    val couponsDiscount = select { CouponsSelector(this) }
    val profile = select { ProfileSelector(this) }
    // Products
    val products1 = select { NewestSelector(newPseudoCategoryKey)(this) }
    // Keyed by the remembered bestsellers key, which is also handed to homeContent as
    // bestsellerId.
    val products2 = select { BestSellersSelector(bestSellersCategoryKey)(this) }
    // Banners + categories
    val bannersAndCategories = select { BannersAndCategoriesSelector(this) }

    // Pull to refresh state
    val isRunning: Boolean = (products1.isUpdateRunning
        || products2.isUpdateRunning
        || bannersAndCategories.isUpdateRunning
        || waitingOrder.isUpdateRunning
        || couponsDiscount.isUpdateRunning
        || profile.isUpdateRunning)
    // Like isRunning above, this ORs all six slices, so a single failing slice marks the whole
    // body as failed. For example, only the profile failing still makes isFailure true.
    val isFailure: Boolean = (products1.isFailure
        || products2.isFailure
        || bannersAndCategories.isFailure
        || waitingOrder.isFailure
        || couponsDiscount.isFailure
        || profile.isFailure)
    // Each call builds a fresh LoadAction from both category keys and invokes it at once. The same
    // lambda is used for the initial load, for the pull gesture and as homeContent's load.
    val refresh: () -> Unit = { LoadAction(bestSellersCategoryKey, newPseudoCategoryKey)() }

    // Data load
    RunEffect { if (!bannersAndCategories.isContent) refresh() }

    // Points tracking
    val openTransformModal = PointsTransformingModal(remember(this) { PointsTransformingAction(this) })
    // Keyed on Unit, so it runs once when the screen enters composition and is not restarted by
    // recomposition.
    LaunchedEffect(Unit) {
        // this@base is needed because inside LaunchedEffect the plain receiver is the coroutine
        // scope.
        GdprDialogAction(this@base, goToNotificationRequest, openTransformModal).show()
    }

    // Inbox for events sent back to this screen
    val inbox = events2(
        onError = InboxErrorHandler(showPairingFailureNotification, this),
        onText = InboxTextHandler(this),
    )

    // Pairing modal
    if (showPairingFailureNotification.value) {
        // On confirm, the alert hides itself and then opens card pairing with inbox. inbox is the
        // UUID returned by events2, whose error handler also receives this flag.
        BenuAlert(
            title = stringResource(id = R.string.benu_plus_pairing_failure_title),
            message = stringResource(R.string.benu_plus_pairing_failure_description),
            okText = stringResource(R.string.benu_plus_pairing_failure_btn),
            onConfirm = {
                showPairingFailureNotification.value = false
                goToNewCard(inbox)
            },
            onDismiss = { showPairingFailureNotification.value = false },
        )
    }

    // App rating dialog
    if (showRatingDialog.value) {
        // The flag is cleared in the same composition that reads it, so each true value starts one
        // review request. If the flag stayed true, every recomposition would start another
        // request.
        showRatingDialog.value = false
        val manager = remember {
            ReviewManagerFactory.create(context)
        }
        // requestReviewFlow returns a task. On success its result is passed to launchReviewFlow;
        // on failure the exception is logged if there is one. The context must be an Activity, or
        // the cast throws.
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                manager.launchReviewFlow(context as Activity, reviewInfo)
            } else {
                task.exception?.let(::logException)
            }
        }
    }

    // The confirm callback is remembered on both of its arguments, so the same
    // LoginAndHideFavoriteDialog instance is reused until the callback or the flag changes.
    if (showFavoriteCardDialog.value)
        BenuAlert(
            title = stringResource(R.string.dlg_favorite_need_login_title),
            message = stringResource(R.string.dlg_favorite_need_login_subtitle),
            okText = stringResource(R.string.dlg_favorite_need_login_btn_positive),
            cancelText = stringResource(R.string.global_cancel),
            onConfirm = remember(goToFavoriteLogin, showFavoriteCardDialog) { LoginAndHideFavoriteDialog(goToFavoriteLogin, showFavoriteCardDialog) },
            onDismiss = remember(showFavoriteCardDialog) {{ showFavoriteCardDialog.value = false }},
        )

    Column(
        modifier = Modifier
            .background(white)
    ) {
        // statusBarsPadding keeps the logo and buttons below the system status bar. The end
        // padding is smaller than the start padding because the icon buttons carry their own touch
        // padding.
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = 16.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            BenuImage(R.drawable.home_logo)
            // This weighted spacer takes all the free width, which pushes the three buttons to the
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))

            // A non-null, non-empty benuPlus value opens that value's screen. Both null and ""
            // open card pairing with inbox instead.
            IconButton(
                onClick = {
                    if (!benuPlus.isNullOrEmpty()) goToBenuPlus(benuPlus) else goToNewCard(inbox)
                }
            ) {
                BenuImage(R.drawable.benuplus)
            }
            // The session is read from appState while composing. With content, the button goes
            // straight to favorites; otherwise it only raises the login alert flag.
            BenuIconButton(
                icon = R.drawable.ic_heart,
                onClick = if (appState.value().session.isContent) goToFavorites else remember(showFavoriteCardDialog) {{ showFavoriteCardDialog.value = true }},
                tint = green,
            )
            BenuIconButton(icon = R.drawable.ic_user, onClick = goToProfile)
        }
        BenuCard(
            modifier = Modifier
                .paddingH(16.dp, 16.dp, 8.dp)
                .height(56.dp)
                .fillMaxWidth(),
            onClick = goToSearch,
        ) {
            // ProfileSearchHint builds the hint from the profile slice and is invoked with the
            // card's content receiver.
            ProfileSearchHint(profile)(this)
        }
        // The spinner stays visible while any of the six slices is updating.
        PullToRefresh(isRefreshing = isRunning, onRefresh = refresh) {
            // this@base is passed explicitly because inside this lambda the receiver is
            // PullToRefresh's content scope.
            homeContent(
                isFailure = isFailure,
                bannersAndCategories = bannersAndCategories,
                coupons = couponsDiscount,
                goToCoupons = goToCoupons,
                newest = products1,
                bestSellers = products2,
                waitingOrder = waitingOrder,
                goToOrders = goToOrders,
                goToOrderDetail = goToOrderDetail,
                load = refresh,
                goToProductList = goToProductList,
                goToFavorites = goToFavorites,
                goToCouponDetail = goToCouponDetail,
                thisBase = this@base,
                bestsellerId = bestSellersCategoryKey,
                goToCart = goToCart,
                goToMultiAction = goToMultiAction,
                goToFavoriteLogin = goToFavoriteLogin,
                goToProduct = goToProduct,
                benuPlus = benuPlus,
                profile = profile,
                goToBenuPlus = goToBenuPlus,
                inbox = inbox,
                goToNewCard = goToNewCard,
                goToWebView = goToWebView,
                goToPrescriptions = goToPrescriptions,
                newestId = newPseudoCategoryKey,
            )
        }
    }
}

// Column wrapped in its own restartable composable
@Composable
fun NoInlineColumn(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Arrangement and alignment are fixed to Top and Start, so callers supply only a modifier and
    // content.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Draws a square card that takes an equal weighted share of the row's width. Inside, the height is
 * split 3:2:1 between the image row, the title slot and the subtitle.
 */
@Composable
fun RowScope.TileButton(
    @DrawableRes image: Int,
    @StringRes title: Int,
    @StringRes subtitle: Int,
    onClick: () -> Unit,
) {
    BenuCard(
        modifier = Modifier
            .weight(1f)
            .aspectRatio(1f),
        onClick = onClick,
    ) {
        Column(
            modifier = Modifier.paddingH(16.dp, 8.dp, 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(3f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                BenuImage(
                    image = image,
                    modifier = Modifier.weight(1f),
                )
                // The image gets weight 1 and this spacer 0.6, so the image takes 1/1.6, or 62.5%,
                // of the row's width.
                Spacer(modifier = Modifier.weight(0.6f))
            }
            // The title is aligned to the slot's bottom, so a one-line title sits just above the
            // subtitle and a second line grows upward.
            Box(modifier = Modifier.weight(2f), contentAlignment = Alignment.TopStart) {
                Text_HeadlineBlue(
                    modifier = Modifier.align(Alignment.BottomStart),
                    text = stringResource(title),
                    maxLines = 2,
                )
            }
            // The subtitle gets the last third-sized share after a 4dp top gap. Its text is set in
            // gray over the subheadline style.
            Text_Styled(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .weight(1f),
                text = stringResource(subtitle),
                style = subheadline.copy(color = gray),
            )
        }
    }
}

/**
 * Shows a section title on the left and an "all" button on the right. The title shimmers while
 * isLoading is true.
 */
@Composable
fun SectionHeader(
    title: String,
    isLoading: Boolean,
    goToAll: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(
                start = 16.dp, end = 8.dp, bottom = 8.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text_Title3Blue(
            modifier = Modifier.shimmerko(isLoading),
            text = title,
        )
        // The button is left out while loading, so goToAll cannot be triggered until content is
        // shown.
        if (!isLoading) {
            BenuTextButton(
                text = stringResource(R.string.home_coupons_btn_all),
                onClick = goToAll,
            )
        }
    }
}
