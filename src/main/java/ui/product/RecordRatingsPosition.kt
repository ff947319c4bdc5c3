/*
 * Stores the laid-out element's vertical offset within its parent, in pixels, into shared state
 * each time layout calls it.
 */
package ui.product

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

class RecordRatingsPosition(
    private val ratingsPosition: MutableState<Float>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        ratingsPosition.value = it.positionInParent().y
    }
}
