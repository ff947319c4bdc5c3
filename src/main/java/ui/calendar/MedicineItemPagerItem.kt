/*
 * Renders one page of the medicine icon carousel: a circle of itemSize showing MedicineIconPage
 * for that page, zoomed by carrouselZoomAnimation as the pager scrolls. The circle takes the
 * model's chosen color only when the page number equals the selected icon's ordinal; every other
 * page uses medicineBackground, with white content in both cases.
 */
package ui.calendar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import shared.carrouselZoomAnimation

import ui.theme.medicineBackground
import ui.theme.white

class MedicineItemPagerItem(
    private val itemSize: Dp,
    private val medicineModel: MedicineItemUI,
) {
    @Composable
    operator fun invoke(
        pagerState: PagerState,
        page: Int,
    ) = Box(
        modifier = Modifier
            .carrouselZoomAnimation(
                pagerState = pagerState,
                page = page,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Delegated read of the color state, so choosing a new color recomposes this page.
        val color by medicineModel.color

        // The page of the currently selected icon is tinted with the selected color
        Surface(
            modifier = Modifier.size(itemSize),
            shape = CircleShape,
            color = if (medicineModel.icon.value.ordinal == page) {
                color.color
            } else medicineBackground,
            contentColor = white,
            content = { MedicineIconPage(page) },
        )
    }
}
