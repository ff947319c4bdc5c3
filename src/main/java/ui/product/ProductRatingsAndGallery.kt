/*
 * Two composable screens for a product: a list of reviews that scrolls to a chosen review on first
 * show, and an image gallery with a pager and a row of dots. The review list is built by
 * productRatingItems, which passes the selected index and one shared animateRipple state to every
 * row. The gallery keeps a state list of image indices and reruns swapGalleryDots with the pager
 * state whenever the current page changes.
 */
package ui.product

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.ProductRating
import cz.belrorex.lekarna.R
import shared.base
import shared.mutable
import ui.common.ColumnToolbar
import ui.theme.spacedBy8

@Composable
fun ProductRatingListScreen(
	reviews: List<ProductRating>,
	rating: Double,
	index: Int,
) {
	val listState = rememberLazyListState()
	val animateRipple = mutable(true)
	
	// Scroll to the selected review once, on first composition
	LaunchedEffect(Unit) {
		// An index of -1 means no review is selected, so the list stays at the top. The Unit key
		// runs this only when the screen enters composition, not when index changes.
		if (index != -1) {
			listState.animateScrollToItem(index)
		}
	}
	
	// The title string is formatted with the number of reviews.
	val s = stringResource(R.string.product_detail_reviews_list_title, reviews.size)
	ColumnToolbar(s, scrollable = false, content = {
		LazyColumn(
			state = listState,
			contentPadding = PaddingValues(vertical = 16.dp)
		) { productRatingItems(reviews, rating, index, animateRipple) }
	})
}

/** Product gallery */
@Composable
fun ProductGalleryScreen(
	images: List<String>,
	selectIndex: Int,
	title: String,
) = base {
	// Holds the positions 0 to n-1, so three images give [0, 1, 2]. It is remembered without a
	// key, so a later change to images does not rebuild it.
	val list1 = remember { images.indices.toList().toMutableStateList() }
	val pagerState =
		rememberPagerState(initialPage = selectIndex, pageCount = PageCount(images))
	val state: MutableIntState = remember { mutableIntStateOf(0) }
	val ref = mutable(false)

	// Keyed on the current page, so each page change cancels the running effect and starts a new
	// one.
	LaunchedEffect(pagerState.currentPage) { swapGalleryDots(list1, pagerState, state) }


	Box(
		modifier = Modifier.fillMaxSize(),
		contentAlignment = Alignment.TopStart
	) {
		ColumnToolbar(title, content = { GalleryPagerColumn(ref, pagerState, images)(this) })

		// The dots appear only when there are at least two indices.
		if (list1.size > 1) {
			Box(
				modifier = Modifier
					.fillMaxWidth()
					.padding(
						top = 8.dp,
						bottom = 32.dp
					)
					.align(Alignment.BottomCenter),
				contentAlignment = Alignment.Center
			) {
				LazyRow(
					horizontalArrangement = spacedBy8
				) {
					DotsRow(list1)(this)
				}
			}
		}

	}

}

/**
 * Each row is told whether it is the last one and whether it is the selected one. With three
 * reviews and index 1, the second row is selected and the third is last.
 */
private fun LazyListScope.productRatingItems(
	reviews: List<ProductRating>,
	rating: Double,
	index: Int,
	animateRipple: MutableState<Boolean>,
) = itemsIndexed(reviews) { i, it -> RatingItemFull(it, i == reviews.lastIndex, i == index, animateRipple) }
