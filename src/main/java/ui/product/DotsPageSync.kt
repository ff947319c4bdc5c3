package ui.product

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList

import java.util.Collections

/**
 * Swaps the dots entries of the current and the last page, then remembers
 * the current page as the last one.
 */
private class DotsPageSync {
    constructor(dots: SnapshotStateList<Int>, pagerState: PagerState, lastPage: MutableIntState) : super() {
        this.dots = dots
        this.pagerState = pagerState
        this.lastPage = lastPage
    }

    private val dots: SnapshotStateList<Int>

    private val pagerState: PagerState

    private val lastPage: MutableIntState

    fun sync() {
        // With no dots there is nothing to swap, and lastPage stays unchanged.
        if (this.dots.isEmpty()) {
            return
        }
        // Both indices must lie within dots or swap throws. Example: dots [1,0,0], lastPage 0,
        // currentPage 2 gives [0,0,1].
        Collections.swap(this.dots, this.pagerState.currentPage, this.lastPage.intValue)
        this.lastPage.intValue = this.pagerState.currentPage
    }
}
