/*
 * Builds the product detail body from one ProductDetail: an image pager with badges and a like
 * toggle, rating and availability, a quantity stepper, advantage packs, collapsible description
 * sections, parameters, leaflet, reviews, similar products and registration logos. It keeps no
 * state of its own. The caller supplies the pager, dots, quantity, fullDescription, scroll and
 * ratingsPosition states, and the click handlers built here read or change them. ratingsPosition
 * links two distant parts: the reviews section writes it when it is laid out, and the star rating
 * at the top reads it together with scrollState. Every way out of the screen goes through the
 * go-to callbacks or the handler factories called here.
 */
package ui.product

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalConfiguration

import core.CategoryKey
import core.DeliveryOptions
import core.Like
import core.MultiAction
import core.ProductDetail
import core.ProductId
import core.ProductRating

import cz.belrorex.lekarna.R

import java.util.Locale
import java.util.UUID

import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.NoShittyPadding
import shared.paddingH
import shared.horizontalScroll
import shared.isLoading
import shared.value
import shared.formatted
import shared.quantity_plural

import ui.cart.badge
import ui.common.BenuIcon
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.Butt
import ui.common.SubmitButton
import ui.common.Text_CalloutGreen
import ui.common.Text_Styled
import ui.common.Text_SubheadlineBlue
import ui.common.Text_SubheadlineGreen
import ui.common.Text_Title3Blue
import ui.theme.blue
import ui.theme.caption1
import ui.theme.caption1GrayDark
import ui.theme.caption2White
import ui.theme.footnoteBlue
import ui.theme.gray
import ui.theme.green
import ui.theme.greenLight
import ui.theme.headline
import ui.theme.hugeTitle
import ui.theme.spacedBy16
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.title2Blue
import ui.theme.title3Blue
import ui.theme.body
import ui.theme.bodyGrayDark
import ui.theme.white

/**
 * Stacks all sections in one Column that sets no scroll of its own. scrollState is only passed to
 * ScrollToRatingsAction, together with ratingsPosition. Most sections are skipped when the
 * matching data in detail is null, empty or zero. The gallery header, the title block and the
 * ratings summary always render.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
internal fun ProductDetailPullContent(
    detail: ProductDetail,
    goToGallery: (List<String>, Int, String) -> Unit,
    pagerState: PagerState,
    dots: SnapshotStateList<Int>,
    liked: Boolean,
    inbox: UUID,
    base: Base,
    fullDescription: MutableState<Boolean>,
    scrollState: ScrollState,
    ratingsPosition: MutableState<Float>,
    goToDeliveryOptions: (List<DeliveryOptions>) -> Unit,
    quantity: MutableState<Int>,
    goToProductDetail: (ProductId) -> Unit,
    goToProductList: (CategoryKey, String) -> Unit,
    leaflet: GrState<ErrorWithMsg, Uri?>?,
    diskPermission: ManagedActivityResultLauncher<String, Boolean>,
    goToRatings: (List<ProductRating>, Double, Int) -> Unit,
    goToCart: () -> Unit,
    goToMultiAction: (MultiAction) -> Unit,
    goToFavoriteLogin: (Like) -> Unit,
    goToWebView: (String, String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header has a fixed height of 340dp. Later children of a Box draw over earlier ones,
        // so the badges and the heart sit on top of the pager and get taps first.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(340.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // No page count is given here, so it comes from pagerState. GalleryPageContent returns
            // a pager-scope lambda, which is invoked at once with this receiver and the page
            // index.
            HorizontalPager(
                state = pagerState,
            ) { page ->
                GalleryPageContent(detail, goToGallery).invoke(this, page)
            }

            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = spacedBy8,
                verticalArrangement = spacedBy8,
            ) {
                // A badge shows its own value when that is non-null, otherwise its default string
                // resource. Kotlin's uppercase() ignores the device locale, so "new" always
                // becomes "NEW". The background colour comes from badge.color through the badge
                // modifier.
                detail.badges.forEach {
                    Text(
                        (it.value ?: stringResource(id = it.badge.defaultText))
                            .uppercase(),
                        modifier = Modifier.badge(it.badge.color),
                        style = caption2White
                    )
                }
            }

            // Shows the filled heart when liked is true. clip(CircleShape) comes before clickable,
            // so the touch ripple is clipped to a circle. The handler from FavoriteToggleClick
            // gets the current liked flag and inbox.
            BenuImage(
                (if (liked) R.drawable.ic_heart_full else R.drawable.ic_heart),
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .clip(CircleShape)
                    .clickable(onClick = FavoriteToggleClick(detail, liked, inbox)),
            )
        }

        // The indicator appears only with two or more entries, so a single image shows none. An
        // entry equal to 1 draws the active dot and any other value the inactive one, so [0, 1, 0]
        // highlights the middle dot. dots is only read here.
        if (dots.size > 1) {
            LazyRow(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp),
                horizontalArrangement = spacedBy8
            ) {
                items(items = dots, itemContent = { item: Int ->
                    BenuIcon(
                        if (item == 1) R.drawable.ic_dot_active else R.drawable.ic_dot_inactive,
                        tint = gray
                    )
                })
            }
        }

        //<editor-fold desc="Title, availability">
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paddingH(16.dp, 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Tapping the stars calls ScrollToRatingsAction with scrollState and ratingsPosition.
            // ratingsPosition is written by onGloballyPositioned on the ratings column further
            // down, so the jump target reflects that section's last layout.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Rating(
                    stars = detail.rating,
                    modifier = Modifier.clickable(
                        onClick = {
                            ScrollToRatingsAction(
                                base,
                                scrollState,
                                ratingsPosition
                            )
                        }
                    )
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The count shown is reviews.size, not a separate total. With three loaded reviews
                // the format argument is 3.
                Text_Styled(
                    stringResource(
                        R.string.product_detail_number_of_reviews,
                        detail.reviews.size
                    ),
                    caption1.copy(color = gray)
                )
            }
            Text(
                detail.base.name,
                Modifier.padding(top = 10.dp),
                style = title2Blue
            )
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The availability line has no condition and always shows detail.availability next
                // to the icon.
                BenuIcon(
                    R.drawable.ic_product_availible,
                    Modifier.padding(end = 8.dp),
                    blue
                )
                Text_SubheadlineBlue(detail.availability)
            }
            // takeIf maps both a null list and an empty list to null, so the delivery row appears
            // only when at least one option exists. A tap passes goToDeliveryOptions and the whole
            // detail to ShowDeliveryOptions.
            detail.deliveryOptions.takeIf {
                it != null && it.isNotEmpty()
            }?.let {
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .clickable(
                            onClick = {
                                ShowDeliveryOptions(
                                    goToDeliveryOptions,
                                    detail
                                )
                            }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BenuIcon(
                        R.drawable.ic_product_delivery,
                        Modifier.padding(end = 8.dp),
                        green
                    )
                    Text_SubheadlineGreen(stringResource(R.string.product_detail_delivery_options))
                }
            }

            // isAvailableOnPharmacy is used as a count. Zero or below hides the row, 1 selects the
            // singular string and 2 or more the plural one. The same number is also passed as the
            // format argument, so 3 yields the plural text filled with 3.
            detail.isAvailableOnPharmacy.takeIf { it > 0 }?.let {
                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    horizontalArrangement = spacedBy8,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BenuIcon(
                        R.drawable.ic_tab_map,
                        tint = green
                    )
                    Text_SubheadlineGreen(
                        stringResource(
                            if (detail.isAvailableOnPharmacy == 1)
                                R.string.product_detail_otc_available_one
                            else
                                R.string.product_detail_otc_available_more,
                            detail.isAvailableOnPharmacy
                        )
                    )
                    // The weighted spacer takes all free width, pushing the about button to the
                    // row's end whatever the text length.
                    Spacer(modifier = Modifier.weight(1f))
                    // OtcInfoSheet is constructed here and handed to AboutIconButton, which is
                    // wrapped in NoShittyPadding.
                    val sheet = OtcInfoSheet()
                    NoShittyPadding {
                        AboutIconButton(sheet)
                    }
                }
            }

            // The quantity stepper is offered only when detail.isAvailable is true. quantity is
            // owned by the caller and changed only through DecreaseQuantity and IncreaseQuantity.
            if (detail.isAvailable) {
                Column(
                    modifier = Modifier
                        .padding(top = 40.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text_Title3Blue(stringResource(R.string.product_detail_quantity))
                    Divider(
                        Modifier.padding(top = 16.dp, bottom = 16.dp)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The minus icon exists only above 1, so this screen offers no way below
                        // 1. At 2, a tap can bring the value to 1, and the icon then disappears on
                        // recomposition.
                        if (quantity.value > 1) {
                            BenuIcon(
                                R.drawable.ic_quantity_minus,
                                Modifier.clickable(onClick = { DecreaseQuantity(quantity) }),
                                gray
                            )
                        } else {
                            // The 24dp placeholder keeps three children in the SpaceBetween row.
                            // Without it the label would jump to the left edge when minus is
                            // hidden.
                            Box(Modifier.size(24.dp))
                        }
                        // quantity_plural.formatted turns the current number into a plural-aware
                        // label.
                        Text_CalloutGreen(quantity_plural.formatted(quantity.value, true))
                        BenuIcon(
                            R.drawable.ic_quantity_plus,
                            Modifier.clickable(onClick = { IncreaseQuantity(quantity) }),
                            gray
                        )
                    }
                    Divider(
                        Modifier.padding(top = 16.dp)
                    )
                }
            }
        }

        // The section shows only with at least one pack. advantageWidth is an Int in dp: screen
        // width minus 40, halved with integer division. A 360dp screen gives (360 - 40) / 2 = 160,
        // and 361dp also gives 160. Of the 40, 32 is the 16dp start and end content padding of the
        // row below.
        if (detail.advantageousPackages.isNotEmpty()) {
            // Two cards fit next to each other on the screen
            val advantageWidth =
                (LocalConfiguration.current.screenWidthDp - 40) / 2
            Text_Title3Blue(
                stringResource(R.string.product_detail_advantage_pack_title),
                Modifier.paddingH(16.dp, 40.dp),
                3
            )
            LazyRow(
                contentPadding = PaddingValues(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 0.dp
                ),
                horizontalArrangement = spacedBy8
            ) {
                // AdvantagePacksRow returns a LazyListScope lambda, invoked here with this
                // receiver. The card width, inbox and goToProductDetail pass straight through.
                AdvantagePacksRow(detail, advantageWidth, inbox, goToProductDetail)(this)
            }
        }
        //</editor-fold>

        //<editor-fold desc="detailContent">
        if (listOfNotNull(
                detail.description,
                detail.dosageDescription,
                detail.ingredientsDescription,
                detail.contraindicationDescription
            ).isNotEmpty()
        ) {
            // Reached only when at least one of the four texts is non-null. When
            // fullDescription.value is true, the box is held at 158dp with a fade at the bottom.
            // When it is false, the box takes the size of its content. animateContentSize animates
            // the switch between the two.
            Box(
                modifier = (
                    if (fullDescription.value)
                        Modifier
                            .height(158.dp)
                            .fillMaxWidth()
                    else Modifier.fillMaxSize()
                    ).animateContentSize(),
                contentAlignment = Alignment.Center
            ) {
                // The four blocks follow one pattern in a fixed order: about, dosage, ingredients,
                // contraindication. Each has a heading, then ParseHtmlToCompose with the shared
                // fullDescription state and a gallery opener built from goToGallery and detail.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null text skips its heading as well, so no empty titled block appears.
                    if (detail.description != null) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .paddingH(16.dp, 40.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text_Title3Blue(
                                stringResource(R.string.product_detail_about),
                                Modifier.padding(bottom = 16.dp)
                            )
                            // Opener 1 belongs to the about text, and openers 2 to 4 follow the
                            // order of the blocks below.
                            ParseHtmlToCompose(
                                detail.description,
                                fullDescription,
                                ProductGalleryOpener1(goToGallery, detail)
                            )
                        }
                    }
                    if (detail.dosageDescription != null) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .paddingH(16.dp, 40.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text_Title3Blue(
                                stringResource(R.string.product_detail_dosage),
                                Modifier.padding(bottom = 16.dp)
                            )
                            ParseHtmlToCompose(
                                detail.dosageDescription,
                                fullDescription,
                                ProductGalleryOpener2(goToGallery, detail)
                            )
                        }
                    }
                    if (detail.ingredientsDescription != null) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .paddingH(16.dp, 40.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text_Title3Blue(
                                stringResource(R.string.product_detail_ingredients),
                                Modifier.padding(bottom = 16.dp)
                            )
                            ParseHtmlToCompose(
                                detail.ingredientsDescription,
                                fullDescription,
                                ProductGalleryOpener3(goToGallery, detail)
                            )
                        }
                    }
                    if (detail.contraindicationDescription != null) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .paddingH(16.dp, 40.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text_Title3Blue(
                                stringResource(R.string.product_detail_contraindication),
                                Modifier.padding(bottom = 16.dp)
                            )
                            ParseHtmlToCompose(
                                detail.contraindicationDescription,
                                fullDescription,
                                ProductGalleryOpener4(goToGallery, detail)
                            )
                        }
                    }
                }
                // The fade is drawn only in the clipped state. It is 64dp tall at the bottom,
                // going from transparent to white over the cut text. align(BottomCenter) is
                // available because this is a direct Box child.
                if (fullDescription.value)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .align(Alignment.BottomCenter)
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent,
                                        white
                                    )
                                )
                            )
                    )
            }
            // The label follows the same flag: true shows the show-more text, false the show-less
            // text. ToggleFullDescription receives the state itself, not its current value.
            Butt(
                text = stringResource(
                    if (fullDescription.value)
                        R.string.product_detail_description_show_more
                    else
                        R.string.product_detail_description_show_less
                ),
                style = headline.copy(color = green),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 20.dp),
                onClick = ToggleFullDescription(fullDescription)
            )
        }
        //</editor-fold>

        //<editor-fold desc="Info">
        if (detail.productParameter.isNotEmpty()) {
            // Shown only when productParameter has rows. Each inner list becomes one Row with 16dp
            // top padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingH(16.dp, 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text_Title3Blue(stringResource(R.string.product_detail_info))
                detail.productParameter.forEach {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The first item is limited to half the row. Later items use
                        // fillMaxWidth(1f), and a Row measures them against the width left after
                        // earlier children. On a 328dp row, a two-item entry splits into 164 and
                        // 164.
                        it.forEachIndexed { index, item ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(if (index == 0) 0.5f else 1f),
                                verticalArrangement = spacedBy4,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The parameter name is resolved through value(base.context), so
                                // it needs the context held by base.
                                Text_Styled(
                                    item.name.value(
                                        base.context
                                    ),
                                    footnoteBlue
                                )
                                // pageId decides style and action. A null pageId gives grey text
                                // with a plain Modifier and no click. A non-null pageId gives
                                // green text that opens a list through OpenProductList with
                                // goToProductList and this item.
                                Text_Styled(
                                    item.value,
                                    if (item.pageId == null)
                                        bodyGrayDark
                                    else body.copy(color = green),
                                    if (item.pageId == null)
                                        Modifier
                                    else Modifier.clickable(
                                        onClick = OpenProductList(
                                            goToProductList,
                                            item
                                        )
                                    ),
                                    4
                                )
                            }
                        }
                    }
                }
            }
        }
        //</editor-fold>

        //<editor-fold desc="LeafLet">
        if (detail.leafletDescription != null) {
            // The section needs leafletDescription. The button inside also needs leafletUrl, so
            // the text can appear without a button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingH(16.dp, 40.dp),
                verticalArrangement = spacedBy16,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.product_detial_leaflet),
                    style = title3Blue
                )
                Text(
                    text = detail.leafletDescription,
                    style = bodyGrayDark
                )
                detail.leafletUrl?.let {
                    // leaflet itself may be null, and the loading flag comes from the isLoading
                    // extension on it. The tap goes through RequestDiskPermission with the
                    // launcher passed in. The Uri inside leaflet is not read anywhere in this
                    // function.
                    SubmitButton(
                        text = stringResource(R.string.product_detial_leaflet),
                        loading = leaflet.isLoading,
                        backgroundColor = greenLight,
                        contentColor = green,
                        onClick = RequestDiskPermission(diskPermission)
                    )
                }
            }
        }
        //</editor-fold>

        //<editor-fold desc="Ratings">
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .paddingH(16.dp, 20.dp)
                .onGloballyPositioned(RecordRatingsPosition(ratingsPosition)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The column above records its position into ratingsPosition after each layout pass,
            // and the star rating at the top reads it when tapped. The show-all button exists only
            // when there is at least one review.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text_Title3Blue(stringResource(R.string.product_detail_reviews_title))
                if (detail.reviews.isNotEmpty())
                    BenuTextButton(
                        text = stringResource(R.string.product_detail_reviews_show_all_btn),
                        onClick = RatingsAllClick(goToRatings, detail)
                    )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Formats the average with one decimal in the default locale, so 4.26 becomes
                // "4.3", or "4,3" under a locale with a decimal comma. The number is hidden when
                // there are no reviews, but the stars next to it still draw detail.rating.
                if (detail.reviews.isNotEmpty())
                    Text(
                        String.format(Locale.getDefault(), "%.1f", detail.rating),
                        Modifier.padding(end = 16.dp),
                        style = hugeTitle.copy(color = blue)
                    )

                Column(
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.Start
                ) {
                    Rating(detail.rating)
                    Text(
                        text = stringResource(
                            R.string.product_detail_reviews_description,
                            detail.reviews.size
                        ),
                        style = caption1GrayDark
                    )
                }
            }
        }
        // With no reviews, only a placeholder text follows the summary. Otherwise a horizontally
        // scrolled row shows at most the first five reviews. Each review's handler gets its index,
        // so the third card passes 2.
        if (detail.reviews.isEmpty()) {
            Text_Styled(
                stringResource(R.string.product_detail_empty_reviews),
                caption1GrayDark,
                Modifier.paddingH(16.dp, 8.dp, 16.dp)
            )
        } else {
            Row(
                modifier = Modifier
                    .horizontalScroll()
                    .paddingH(16.dp, 8.dp),
                horizontalArrangement = spacedBy8,
                verticalAlignment = Alignment.Top
            ) {
                detail.reviews.take(5).forEachIndexed { i, rating ->
                    RatingItem(rating, false, RatingsItemClick(goToRatings, detail, i))
                }
            }
        }

        // One lazy item is added per similar product, each 152dp wide. ProductItem receives the
        // cart, multi-action, login and product callbacks unchanged.
        if (detail.similarProducts.isNotEmpty()) {
            Text_Title3Blue(
                stringResource(R.string.product_detail_similar_products),
                Modifier.paddingH(16.dp, 40.dp)
            )
            LazyRow(
                contentPadding = PaddingValues(16.dp),
                horizontalArrangement = spacedBy8
            ) {
                detail.similarProducts.forEach {
                    item {
                        ProductItem(
                            modifier = Modifier.width(152.dp),
                            product = it,
                            goToCart = goToCart,
                            goToMultiAction = goToMultiAction,
                            goToLogin = goToFavoriteLogin,
                            goToProduct = goToProductDetail
                        )
                    }
                }
            }
        }
        // suklType is matched against the exact strings "human" and "animal". Each case shows two
        // logos with the same drawable but different click handlers. Any other value renders
        // nothing, not even the spacers.
        when (detail.suklType) {
            "human" -> {
                //<editor-fold desc="Human logos">
                Spacer(modifier = Modifier.height(36.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    // The human logos pass both goToWebView and base to their handlers, while the
                    // animal logos below pass only base.
                    BenuImage(
                        R.drawable.sukl_human,
                        Modifier
                            .height(100.dp)
                            .clickable(onClick = { OpenSuklVerificationOne(goToWebView, base) })
                    )
                    BenuImage(
                        R.drawable.sukl_human,
                        Modifier
                            .height(100.dp)
                            .clickable(onClick = { OpenSuklVerificationTwo(goToWebView, base) })
                    )
                }
                Spacer(modifier = Modifier.height(40.dp))
                //</editor-fold>
            }
            "animal" -> {
                //<editor-fold desc="Animal logos">
                Spacer(modifier = Modifier.height(36.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    BenuImage(
                        R.drawable.sukl_animal,
                        Modifier
                            .height(100.dp)
                            .clickable(onClick = { OpenAnimalLinkOne(base) })
                    )
                    BenuImage(
                        R.drawable.sukl_animal,
                        Modifier
                            .height(100.dp)
                            .clickable(onClick = { OpenAnimalLinkTwo(base) })
                    )
                }
                // The 40dp spacer after the logos ends the content. When neither logo case
                // matches, the layout ends at the similar products or review row instead.
                Spacer(modifier = Modifier.height(40.dp))
                //</editor-fold>
            }
        }
        //</editor-fold>

    }
}
