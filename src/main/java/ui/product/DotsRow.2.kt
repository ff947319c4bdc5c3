/*
 * Draws one 8dp circular dot per list entry in a lazy list, green for entry 0 and dark gray for
 * any other value, and animates the dots when the list is reordered.
 */
package ui.product

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.grayDark
import ui.theme.green

class DotsRow(private val dots: SnapshotStateList<Int>) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyScope: LazyListScope) {
        // Each dot's key is its entry's value, so entries must stay distinct; swapping two entries
        // moves the keyed items, which animateItemPlacement then slides.
        lazyScope.items(dots.size, key = dots::get) {
            val item = dots[it]
            Box(
                Modifier
                    .clip(CircleShape)
                    .size(8.dp)
                    .background(if (item == 0) green else grayDark)
                    .animateItemPlacement()
            )
        }
    }
}
