/*
 * Builds the home screen as one vertically scrolling column from several independently loaded
 * states, each a nullable GrState. For most sections a `when` maps null and Failure to null, which
 * hides the section, maps Loading to mock placeholder data shown under a shimmer, and maps Content
 * to the real values. Navigation arrives as lambdas and is passed down to child composables or to
 * helper constructors such as CouponClick and BannerCategoryClick. The banner section shares
 * pagerState, a drag state and a currentPage counter with BannerPager, which starts its dot and
 * auto-scroll effects only when there are at least two banners.
 */
package ui.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.Banner
import core.BannersAndCategories
import core.CategoryKey
import core.Coupon
import core.Like
import core.MultiAction
import core.OrderId
import core.Product
import core.ProductId
import core.Profile
import core.WaitingOrder
import cz.belrorex.lekarna.R
import debug.mockBanners
import debug.mockCategories
import debug.mockCoupons
import debug.mockProduct
import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.contentOrNull
import shared.horizontalScroll
import shared.isLoading
import shared.paddingH
import shared.paddingV
import shared.sensitive
import shared.verticalScroll
import ui.common.BenuCard
import ui.common.BenuImage
import ui.common.Text_Styled
import ui.common.shimmerko
import ui.search.Categories
import ui.theme.blue
import ui.theme.callout
import ui.theme.caption2White
import ui.theme.red
import ui.theme.rounded8
import ui.theme.spacedBy16
import ui.theme.spacedBy8
import java.util.UUID

// Scrollable content of the home screen, shown inside the pull-to-refresh box
@Composable
fun homeContent(/*▐*/waitingOrder: GrState<ErrorWithMsg, List<WaitingOrder>>?, /*▐*/isFailure: Boolean, /*▐*/bannersAndCategories: GrState<ErrorWithMsg, BannersAndCategories>?, /*▐*/coupons: GrState<ErrorWithMsg, List<Coupon>>?, /*Λ*/goToCoupons: () -> Unit, /*▐*/bestSellers: GrState<ErrorWithMsg, List<Product>>?, /*▐*/newest: GrState<ErrorWithMsg, List<Product>>?, /*Λ*/goToOrders: () -> Unit, /*Λ*/goToOrderDetail: (OrderId) -> Unit, /*Λ*/load: () -> Unit, /*Λ*/goToProductList: (CategoryKey, String) -> Unit, /*Λ*/goToFavorites: () -> Unit, /*▐*/thisBase: Base, /*Λ*/goToCouponDetail: (String, String, String, String, String) -> Unit, /*▐*/bestsellerId: CategoryKey, /*Λ*/goToCart: () -> Unit, /*Λ*/goToMultiAction: (MultiAction) -> Unit, /*Λ*/goToFavoriteLogin: (Like) -> Unit, /*Λ*/goToProduct: (ProductId) -> Unit, /*▐*/benuPlus: String?, /*▐*/profile: GrState<ErrorWithMsg, Profile>?, /*Λ*/goToBenuPlus: (String) -> Unit, /*▐*/inbox: UUID, /*Λ*/goToNewCard: (UUID) -> Unit, /*Λ*/goToWebView: (String, String) -> Unit, /*Λ*/goToPrescriptions: () -> Unit, /*▐*/newestId: CategoryKey){
    // animateContentSize makes the column's height change animate when sections such as the
    // waiting-order block or the offline retry appear or disappear.
    Column(
      modifier = Modifier.animateContentSize().verticalScroll().paddingV(16.dp),
  ){
    // Visible only when waitingOrder is Content with a non-empty list, so null, Loading, Failure
    // and an empty list all keep it hidden. On entry it slides down from one full height above
    // while its height grows from 0, and exit reverses this.
    AnimatedVisibility(
      visible = waitingOrder?.contentOrNull?.isNotEmpty() == true,
      enter = fadeIn() + slideInVertically(initialOffsetY = { -it }) + expandVertically(initialHeight = { 0 }),
      exit = fadeOut() + slideOutVertically(targetOffsetY = { -it }) + shrinkVertically(targetHeight = { 0 }),
  ){
      HomeSweetHomeWaitingContent(waitingOrder, goToOrders, goToOrderDetail)
    }
    // The retry block receives `load`, so the user can re-request the data from the offline
    // message.
    AnimatedVisibility(
      visible = isFailure,
  ){
      HomeSweetHomeOfflineRetry(load)
    }
    // Banners pager
    val banners = when (val x = bannersAndCategories){
      null -> null
      is Content -> x.value.banners
      is Loading -> mockBanners
      is Failure -> null
    }
    // Hoisted here rather than remembered inside BannerPager, so its value is not discarded when
    // the pager leaves composition because the banners become empty or null.
    val currentPage = remember { mutableIntStateOf(0) }
    // The page-count lambda reads `banners` each time it is called, and orEmpty gives 0 pages for
    // null. Creating the state unconditionally keeps the same pager state when the list switches
    // from mock banners to real ones.
    val pagerState = rememberPagerState(0) { banners.orEmpty().size }
    // The drag state is handed to BannerPager, whose auto-scroll effect is keyed on it.
    val isDragged = pagerState.interactionSource.collectIsDraggedAsState()

    // Covers null, Failure and an empty Content list alike, so no pager or dots are composed in
    // those cases.
    if (!banners.isNullOrEmpty()) {
      NoInlineColumn(Modifier.padding(bottom = 40.dp)){
        BannerPager(
          pagerState = pagerState,
          banners = banners,
          isDragged = isDragged,
          currentPage = currentPage,
          bannersAndCategories = bannersAndCategories,
          onBannerClick = goToProductList,
        )
      }
    }
    // CATEGORIES
    Categories(
      Modifier.padding(horizontal = 16.dp),
      when (val x = bannersAndCategories){
        is Content -> x.value.categories
        is Loading -> mockCategories
        else -> emptyList()
      },
      bannersAndCategories.isLoading,
      BannerCategoryClick(goToFavorites, thisBase, bannersAndCategories, goToProductList),
    )
    // COUPONS
    val couponsList = when (val x = coupons){
      null -> null
      is Content -> x.value
      is Loading -> mockCoupons
      is Failure -> null
    }.orEmpty()
    if (couponsList.isNotEmpty()){
      Spacer(Modifier.padding(top = 32.dp))
      SectionHeader(
        stringResource(R.string.home_coupons_title),
        coupons.isLoading,
        goToCoupons,
      )
      Row(
        modifier = Modifier.horizontalScroll().paddingH(16.dp),
        horizontalArrangement = spacedBy8,
      ){
        // Every coupon, real or mock, gets a fixed 155dp card, and the cards shimmer while
        // `coupons` is Loading.
        for (x in couponsList) {
          BenuCard(
            Modifier.width(155.dp).shimmerko(coupons.isLoading),
            CouponClick(coupons, goToCouponDetail, x, thisBase),
          ){ CouponCardContent(x) }
        }
      }
    }
    // BESTSELLERS
    val bestsellers = when (val x = bestSellers){
      null -> null
      is Content -> x.value
      is Loading -> List(5){ mockProduct.copy(mockProduct.base.copy(ProductId("$it"))) }
      is Failure -> null
    }
    // Unlike the coupons section, an empty Content list still shows the header and an empty row.
    // Only null and Failure hide the section.
    if (bestsellers != null){
      Spacer(Modifier.padding(top = 32.dp))
      // Clicking the header opens the product list for bestsellerId, with a title read through
      // thisBase.context, so it uses the same string resource as the header.
      SectionHeader(
        stringResource(R.string.home_products_bestsellers),
        bestSellers.isLoading,
      ){ goToProductList(bestsellerId, thisBase.context.getString(R.string.home_products_bestsellers)) }
      // BestsellersRow receives both the resolved list and the raw state. The value it returns is
      // invoked with the LazyRow's scope to emit the items.
      LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = spacedBy16,
      ){ BestsellersRow(bestsellers, bestSellers, goToCart, goToMultiAction, goToFavoriteLogin, goToProduct)(this) }
    }
    // BENU+ card
    BenuCard(
      Modifier.fillMaxWidth().paddingH(16.dp, 38.dp, 24.dp).heightIn(min = 184.dp),
      {},
    ){ with(BenuCardContent(benuPlus, profile, goToBenuPlus, inbox, goToNewCard)) { BenuCard() } }
    // DISCOUNTS and PRESCRIPTIONS
    Row(
      modifier = Modifier.paddingH(16.dp).fillMaxWidth(),
      horizontalArrangement = spacedBy16,
  ){
      // Resolved during composition and handed to BenuLeafletAction together with goToWebView,
      // unlike the prescriptions tile, which takes goToPrescriptions directly.
      val discountsText = stringResource(R.string.home_discounts_title)
      TileButton(
        R.drawable.img_home_discounts,
        R.string.home_discounts_title,
        R.string.home_discounts_subtitle,
        BenuLeafletAction(goToWebView, discountsText),
      )
      TileButton(
        R.drawable.img_home_erecept,
        R.string.home_erp_title,
        R.string.home_erp_subtitle,
        goToPrescriptions,
      )
    }
    // NEWEST
    val newestList = when (val x = newest){
      null -> null
      is Content -> x.value
      is Loading -> List(5){ mockProduct }
      is Failure -> null
    }
    // As with the bestsellers, only null or Failure hides this section, and an empty list still
    // shows the header.
    if (newestList != null){
      Spacer(Modifier.padding(top = 32.dp))
      SectionHeader(
        stringResource(R.string.home_products_newest),
        newest.isLoading,
      ){ goToProductList(newestId, thisBase.context.getString(R.string.home_products_newest)) }
      LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = spacedBy16,
      ){ NewestRow(newestList, newest, goToCart, goToMultiAction, goToFavoriteLogin, goToProduct)(this) }
    }
    // SUKL banners
    Row(
      modifier = Modifier.fillMaxWidth().padding(top = 36.dp),
      horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
    ){
      // Both images use the same drawable, but each gets its own click action built from
      // goToWebView and thisBase.
      BenuImage(R.drawable.sukl_human, Modifier.height(100.dp).clickable(onClick = SuklFirstVerifyAction(goToWebView, thisBase)))
      BenuImage(R.drawable.sukl_human, Modifier.height(100.dp).clickable(onClick = SuklSecondVerifyAction(goToWebView, thisBase)))
    }
  }
}

/**
 * Shows the banner pager with a row of page dots under it, and starts the dot-swapping and
 * auto-scroll effects when there are several pages.
 */
@Composable
private fun BannerPager(
  pagerState: PagerState,
  banners: List<Banner>,
  isDragged: State<Boolean>,
  currentPage: MutableIntState,
  bannersAndCategories: GrState<ErrorWithMsg, BannersAndCategories>?,
  onBannerClick: (CategoryKey, String) -> Unit,
){
  // One dot per banner; the dot holding 0 marks the current page.
  val dots = remember(banners.size){ List(banners.size){ it }.toMutableStateList() }
  // Scrolling and dot swapping only make sense with two or more banners.
  if (banners.size > 1){
    // Remembered with dots and pagerState as keys, so the same effect object is reused across
    // recompositions and replaced only when either key changes.
    val swapDots = remember(dots, pagerState){ SwapDotsEffect(dots, pagerState, currentPage) }
    // Keyed on pagerState.currentPage, so swapDots runs again each time the current page index
    // changes.
    LaunchedEffect(pagerState.currentPage){ swapDots() }
    // A change of key cancels the running coroutine and starts a new one. As a result, auto-scroll
    // restarts each time dragging starts or stops.
    LaunchedEffect(isDragged.value){ AutoScrollEffect(isDragged, pagerState, banners)() }
  }
  // A fixed aspect ratio of 1.9 sizes the banner from the width alone. For example, a 380dp wide
  // box is 200dp tall.
  Box(Modifier.fillMaxWidth().aspectRatio(1.9f)){
    HorizontalPager(pagerState){ page -> BannerPage(bannersAndCategories, onBannerClick, banners)(this, page) }
  }
  Box(Modifier.fillMaxWidth()){
    // The dots also appear while loading, so the mock banners show a shimmering indicator. A
    // single real banner shows no dots.
    if (banners.size > 1 || bannersAndCategories.isLoading){
      LazyRow(
        Modifier.align(Alignment.BottomCenter).padding(top = 16.dp).shimmerko(bannersAndCategories.isLoading),
        horizontalArrangement = spacedBy8,
      ){ DotsRowContent(dots)(this) }
    }
  }
}

// Coupon tile: discount badge above the coupon name
@Composable
private fun CouponCardContent(coupon: Coupon){
  // Shows a red rounded badge above the coupon name, which is drawn in blue.
  Column(Modifier.padding(16.dp), verticalArrangement = spacedBy8){
    Text_Styled(
      if (coupon.multiaction) stringResource(R.string.coupons_discount_badge_zero) else coupon.percentage,
      caption2White,
      Modifier.clip(rounded8).background(red).padding(horizontal = 8.dp, vertical = 2.dp),
    )
    Text_Styled(coupon.name, callout.copy(color = blue), Modifier.sensitive(), 2, 2)
  }
}
