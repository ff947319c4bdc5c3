/*
 * Starts a 400 ms animated scroll to the stored ratings offset, inside a coroutine launched from
 * base.
 */
package ui.product

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import shared.Base

fun ScrollToRatingsAction(
    base: Base,
    scrollState: ScrollState,
    ratingsPosition: MutableState<Float>
) {
    base.launch {
        // toInt truncates the offset, so 812.7 scrolls to 812.
        scrollState.animateScrollTo(ratingsPosition.value.toInt(), tween(400))
    }
}
