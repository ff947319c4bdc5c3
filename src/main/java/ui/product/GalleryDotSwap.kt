package ui.product

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.Collections

// Moves the highlighted dot from the previous page to the current one.
suspend fun swapGalleryDots(
    dots: SnapshotStateList<Int>,
    pagerState: PagerState,
    lastPage: MutableIntState
) {
    // Swapping the two values moves the highlighted entry to the current page; equal indexes leave
    // the list unchanged.
    Collections.swap(dots, pagerState.currentPage, lastPage.intValue)
    // Updated after the swap so the next call swaps from this page.
    lastPage.intValue = pagerState.currentPage
}
