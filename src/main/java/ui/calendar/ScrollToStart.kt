/*
 * Animates the scroll state back to offset zero, suspending the calling coroutine meanwhile.
 */
package ui.calendar

import androidx.compose.foundation.ScrollState

suspend fun scrollToStart(scrollState: ScrollState) {
    scrollState.animateScrollTo(0)
}
