/*
 * Renders one pager page as a card showing that banner's remote image, shimmering while the
 * banners-and-categories state is loading. Tapping it opens the product list for the banner's
 * category with an empty query.
 */
package ui.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import core.Banner
import core.BannersAndCategories
import core.CategoryKey
import shared.ErrorWithMsg
import shared.GrState
import shared.isLoading
import ui.common.BenuCard
import ui.common.RemoteImage
import ui.common.shimmerko

class BannerPage(
    private val bannersAndCategories: GrState<ErrorWithMsg, BannersAndCategories>?,
    private val goToProductList: (category: CategoryKey, query: String) -> Unit,
    private val banners: List<Banner>,
) {
    // Banners
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // page must be a valid index into banners, because both the click handler and the image
        // read banners[page].
        BenuCard(
            modifier = Modifier
                .shimmerko(bannersAndCategories.isLoading)
                .padding(horizontal = 16.dp),
            onClick = {
                goToProductList(CategoryKey(banners[page].categoryId), "")
            }
        ) {
            RemoteImage(
                banners[page].image,
                Modifier.fillMaxSize(),
            )
        }
    }
}
