/*
 * Focus-change callback that copies the latest hasFocus flag into shared state on every event.
 */
package ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class FocusHasFocusUpdater(
    private val hasFocus: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        hasFocus.value = it.hasFocus
    }
}
