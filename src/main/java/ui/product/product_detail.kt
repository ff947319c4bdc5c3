/*
 * Draws the loading placeholder for a product detail screen, which is a 340 dp carousel block
 * followed by a content column of title, availability, delivery, quantity, leaflet, reviews and
 * similar-products sections. ProductDetailLoading takes no parameters and reads no state, so it
 * renders the same fixed sample strings and numbers on every call. Almost every element carries
 * the shimmer modifier. The two horizontal lists hand their LazyListScope to LoadingListFirst and
 * LoadingListSecond to fill in their items. The file also exposes productDetailItemWidth, a shared
 * 156 dp width for product items in horizontal lists.
 */
package ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cz.belrorex.lekarna.R
import shared.paddingH
import ui.common.BenuIcon
import ui.common.BenuTextButton
import ui.common.SubmitButton
import ui.common.Text_CalloutGreen
import ui.common.Text_SubheadlineGreen
import ui.common.Text_Title3Blue
import ui.common.shimmer
import ui.theme.blue
import ui.theme.body
import ui.theme.caption1GrayDark
import ui.theme.gray
import ui.theme.green
import ui.theme.greenLight
import ui.theme.grayDark
import ui.theme.hugeTitle
import ui.theme.spacedBy8
import ui.theme.title2
import java.util.Locale

//Hodnota šířky položky produktu pro LazyRow položek a podobně).
val productDetailItemWidth = 156.dp

private val htmlStyle = SpanStyle(
    color = grayDark,
    fontSize = 17.sp,
    fontStyle = FontStyle.Normal
)

/**
 * ProductDetail loading state
 */
@Composable
internal fun ProductDetailLoading() {
    // This column and the content column below are both emitted straight into whatever layout
    // calls ProductDetailLoading, and both use fillMaxSize, so the caller's layout decides how the
    // two are placed relative to each other.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //Placeholder carousel
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(340.dp)
                .padding(horizontal = 16.dp)
                .shimmer()
        )
    }

    //Content column
    Column(
        modifier = Modifier
            .fillMaxSize()
            .paddingH(16.dp, 40.dp, 102.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //Rating
        Rating(5.0,
            Modifier
                .padding(bottom = 10.dp)
                .shimmer())

        // The title is a hard-coded sample string, so this view needs no product data, and the
        // placeholder's size follows from that text in the title2 style.
        Text(
            "#THERMOVAL Baby bezkontaktní teploměr infračervený",
            modifier = Modifier
                .shimmer(),
            style = title2.copy(color = blue)
        )

        //Availibility
        Row(
            modifier = Modifier
                .paddingH(top = 16.dp)
                .shimmer(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 8 dp end padding separates the icon from the label. Because the row centres its
            // children vertically, the icon lines up with the middle of the text.
            BenuIcon(
                icon = R.drawable.ic_product_availible,
                modifier = Modifier.padding(end = 8.dp),
                tint = green
            )
            // The label is fixed sample text, so the row renders the same way whatever the real
            // stock state turns out to be.
            Text_SubheadlineGreen("#Skladem na e-shopu")
        }

        //Delivery
        Row(
            modifier = Modifier
                .paddingH(top = 16.dp)
                .shimmer(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Built the same way as the availability row, with the same padding and green tint, so
            // the two rows line up with each other.
            BenuIcon(
                icon = R.drawable.ic_product_delivery,
                modifier = Modifier.padding(end = 8.dp),
                tint = green
            )
            Text_SubheadlineGreen("#Možnosti doručení")
        }

        //Quantity
        Column(
            modifier = Modifier
                .padding(top = 40.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            //Heading
            Text_Title3Blue("#Množství",
                Modifier.padding(bottom = 16.dp).shimmer())

            //Value
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .shimmer(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With SpaceBetween in the 56 dp row, the minus icon sits at the left edge, the
                // quantity label in the middle and the plus icon at the right edge. No click
                // handling is attached to these icons.
                BenuIcon(
                    icon = R.drawable.ic_quantity_minus,
                    tint = gray
                )

                // The fixed "#1 kus" sample shows a quantity of one, and nothing in this view can
                // change it.
                Text_CalloutGreen(
                    "#1 kus"
                )

                BenuIcon(
                    icon = R.drawable.ic_quantity_plus,
                    tint = gray
                )
            }

        }

        //Leaflet
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp),
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading and the button below both use the product_detial_leaflet resource, so
            // they show the same text.
            Text_Title3Blue(
                stringResource(R.string.product_detial_leaflet),
                Modifier.shimmer()
            )

            // A fixed sample paragraph gives the leaflet block the height of a real description.
            Text(
                text = "WOBENZYM enterosolventní tableta 800 od výrobce MUCOS Pharma je registrovaný léčivý přípravek. Z tohoto důvodu vám předkládáme k volnému stažení jeho příbalový leták, který najdete na odkaze níže.",
                modifier = Modifier.shimmer(),
                style = body.copy(color = grayDark)
            )

            // The onClick lambda is empty, so tapping the button while the screen is loading does
            // nothing.
            SubmitButton(
                text = stringResource(R.string.product_detial_leaflet),
                modifier = Modifier.shimmer(),
                backgroundColor = greenLight,
                contentColor = green,
                onClick = {}
            )
        }

        // Header Reviews
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Absolute.SpaceBetween pins the title to the left edge and the button to the right
            // edge, and it keeps that order even in right-to-left layouts.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text_Title3Blue(
                    stringResource(R.string.product_detail_reviews_title),
                    Modifier.shimmer()
                )
                // As with the leaflet button, the empty onClick makes this button inert in the
                // loading state.
                BenuTextButton(
                    text = stringResource(R.string.product_detail_reviews_show_all_btn),
                    modifier = Modifier.shimmer(),
                    onClick = {}
                )
            }

            // Rating Summary
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The value is formatted with the device's default locale. For example, 5.0f
                // renders as "5.0" under an English locale and as "5,0" under a Czech locale,
                // which uses a decimal comma.
                Text(
                    text = String.format(Locale.getDefault(), "%.1f", 5.0f),
                    modifier = Modifier.shimmer(),
                    style = hugeTitle.copy(color = blue)
                )

                // Stacks the star row above the review-count caption, to the right of the large
                // number.
                Column(
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Rating(
                        stars = 5.0,
                        modifier = Modifier.shimmer()
                    )
                    // The number 5 is passed as the format argument to the
                    // product_detail_reviews_description resource.
                    Text(
                        text = stringResource(R.string.product_detail_reviews_description, 5),
                        modifier = Modifier.shimmer(),
                        style = caption1GrayDark
                    )
                }
            }
        }

        // Reviews List
        LazyRow(
            contentPadding = PaddingValues(vertical = 16.dp),
            horizontalArrangement = spacedBy8,
            userScrollEnabled = false,
        ) {
            // Passing the LazyRow receiver hands over this row's LazyListScope, so the items
            // LoadingListFirst declares are added to this row. Because userScrollEnabled is false,
            // the user cannot scroll the placeholder items.
            LoadingListFirst(this)
        }

        // Similar Products
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This row holds only the title, so the SpaceBetween arrangement has nothing to push
            // to the opposite edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text_Title3Blue(
                    text = stringResource(R.string.product_detail_similar_products),
                    modifier = Modifier.shimmer()
                )
            }
        }

        // Similar Products List
        LazyRow(
            contentPadding = PaddingValues(vertical = 16.dp),
            horizontalArrangement = spacedBy8,
            userScrollEnabled = false,
        ) {
            // Works like the reviews list above: LoadingListSecond adds its items through this
            // row's scope, and the row cannot be scrolled by the user.
            LoadingListSecond(this)
        }
    }
}
