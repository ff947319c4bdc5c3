/*
 * Shows the image strings in a full-size horizontal pager centred in a box, one image per page.
 * Each page wraps its image in a zoomable container that writes into the shared canSwipe state.
 * The pager reads that same state to enable or disable user scrolling, so the zoom container
 * decides when swiping between pages is allowed.
 */
package ui.product

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import cz.belrorex.lekarna.R
import kotlin.jvm.internal.Ref
import ui.common.RemoteImage
import ui.common.ZoomableImage

class GalleryPagerColumn(
    private val canSwipe: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val images: List<String>
) {
    @Composable
    operator fun invoke(p1: ColumnScope) {
        Box(Modifier, Alignment.Center) {
            HorizontalPager(
                pagerState,
                Modifier
                    .fillMaxSize()
                    .align(Alignment.Center),
                userScrollEnabled = canSwipe.value
            ) { page ->
                // Swiping is toggled by the zoom state of the image
                ZoomableImage(
                    canSwipe = {
                        canSwipe.value = it
                    }) {
                    // The page index must stay below images.size. The zoom container's modifier is
                    // chained after fillMaxSize, so the image fills the page first.
                    RemoteImage(
                        images[page],
                        Modifier
                            .fillMaxSize()
                            .then(it),
                        fallbackResId = R.drawable.ic_benu_fallback,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}
