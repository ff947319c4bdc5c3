package ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import core.ProductRating
import shared.paddingH
import ui.common.Text_Styled
import ui.common.Text_SubheadlineGrayDark
import ui.common.shimmer
import ui.theme.white
import ui.theme.body
import ui.theme.bodyGrayDark
import ui.theme.rounded12

// This file holds the RatingItem composable, which draws one rating card either as a loading
// placeholder or as the rating content with a tap action.
// Used here, declared in RatingAndDeliveryOptions.kt:
//   @Composable fun Rating(d: Double, modifier: Modifier)

@Composable
fun RatingItem(
	rating: ProductRating,
	isLoading: Boolean = false,
	goToRatings: () -> Unit
) {
	// Shadow comes before clip so it draws outside the rounded shape; clickable after clip keeps
	// the ripple inside the corners.
	val newModifier =
		Modifier.width(312.dp).shadow(6.dp, rounded12).background(white).clip(rounded12)
			.clickable {
				goToRatings()
			}
	// Same width and shape as the content card but without clickable, so the placeholder can't be
	// tapped and the size doesn't change when loading ends.
	val newModifierLoading =
		Modifier.width(312.dp).shadow(6.dp, rounded12).background(white).clip(rounded12)
			.shimmer()
	if (isLoading) {
		// Fixed placeholder text, only visible as the shimmer's shape
		Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = newModifierLoading) {
			Text_SubheadlineGrayDark("rating.date", modifier = Modifier.paddingH(16.dp, 16.dp, 4.dp))
			Rating(rating.rating, modifier = Modifier.padding(start = 16.dp))
			// Three body lines plus 1.25, matching the loaded text; a line height of 20 gives
			// 61.25 dp.
			Text_Styled(
				text = "rating.ratingText",
				style = bodyGrayDark,
				modifier = Modifier.padding(16.dp).height((body.lineHeight.value * 3 + 1.25).dp)
			)
		}
	} else {
		Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = newModifier) {
			Text_SubheadlineGrayDark(rating.date, modifier = Modifier.paddingH(16.dp, 16.dp, 4.dp))
			Rating(rating.rating, modifier = Modifier.padding(start = 16.dp))
			// maxLines = 3 keeps longer text within the fixed height.
			Text_Styled(
				text = rating.ratingText,
				style = bodyGrayDark,
				modifier = Modifier.padding(16.dp).height((body.lineHeight.value * 3 + 1.25).dp),
				maxLines = 3
			)
		}
	}
}
