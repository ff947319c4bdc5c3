/*
 * Focus listener that acts only when a field gains focus: it launches a coroutine in the given
 * scope, waits briefly, then asks the BringIntoViewRequester to show a region of height size.
 * Losing focus does nothing.
 */
package ui.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
internal class ScrollOnFocusCallback(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester,
    private val size: Float,
) : (FocusState) -> Unit {

    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            scope.launch {
                // Brief pause before asking the parent to scroll the field into view
                delay(1)
                // A zero-width rect from the origin down to size, so only the vertical extent
                // drives the scroll.
                requester.bringIntoView(Rect(0f, 0f, 0f, size))
            }
        }
    }
}
