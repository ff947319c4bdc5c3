/*
 * Swaps the dots entries at the last recorded page and the current pager page, carrying that
 * entry's value to the current page.
 */
package ui.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.Collections

class SwapDotsEffect(
    private val dots: SnapshotStateList<Int>,
    private val pagerState: PagerState,
    private val lastPage: MutableIntState,
) {
    operator fun invoke() {
        Collections.swap(dots, pagerState.currentPage, lastPage.intValue)
        // Updated only after the swap, which needs the old value.
        lastPage.intValue = pagerState.currentPage
    }
}
