/*
 * Advances a banner pager one page every three seconds until the drag state turns true; if it is
 * already dragged at call time, nothing runs.
 */
package ui.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import core.Banner
import kotlinx.coroutines.delay

class AutoScrollEffect(
    private val isDraggedState: State<Boolean>,
    private val pagerState: PagerState,
    private val banners: List<Banner>,
) {
    suspend operator fun invoke() {
        if (isDraggedState.value.not()) {
            delay(3_000)
            while (true) {
                // With 4 banners, page 3 wraps to (3 + 1) % 4 = 0.
                pagerState.animateScrollToPage((pagerState.currentPage + 1) % banners.size)
                if (isDraggedState.value) {
                    break
                }
                delay(3_000)
            }
        }
    }
}
