/*
 * Draws one circular swatch for a color pager page, filled with the MedicineColor whose ordinal is
 * that page index. When that page is the pager's current page, it also gets the selection ring
 * from SelectedCircleModifier.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import core.MedicineColor

import shared.conditional

class MedicineColorSwatch(
    private val colorPickerItemSize: Dp,
) {
    @Composable
    operator fun invoke(
        pagerState: PagerState,
        index: Int,
    ) {
        Spacer(
            modifier = Modifier
                .conditional(
                    condition = pagerState.currentPage == index,
                    modifier = SelectedCircleModifier,
                )
                .size(colorPickerItemSize)
                .background(MedicineColor.entries[index].color, CircleShape)
        )
    }
}
