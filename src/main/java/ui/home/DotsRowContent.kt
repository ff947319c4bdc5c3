/*
 * Emits one 8 dp circular dot per entry of the dots list into a lazy row, painting the dot holding
 * 0 in gray and all others in gray20.
 */
package ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.gray
import ui.theme.gray20

class DotsRowContent(
    private val dots: SnapshotStateList<Int>,
) {
    @OptIn(ExperimentalFoundationApi::class)
    operator fun invoke(
        lazyRow: LazyListScope,
    ) {
        // Keys are the dot values rather than positions, so values must be distinct; a swap in the
        // list then moves keyed items, and animateItemPlacement slides each dot to its new slot.
        lazyRow.itemsIndexed(
            dots,
            key = { index, _ -> dots[index] }
        ) { index, _ ->
            val number = dots[index]
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(
                        if (number == 0) gray else gray20,
                        CircleShape,
                    ).animateItemPlacement()
            )
        }
    }
}
