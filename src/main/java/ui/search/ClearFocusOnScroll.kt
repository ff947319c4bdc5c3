/*
 * Clears focus only if the grid is scrolling when called; otherwise it does nothing.
 */
package ui.search

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusManager

suspend fun clearFocusOnScroll(
    lazyGridState : LazyGridState,
    focusManager : FocusManager,
) {
    if (lazyGridState.isScrollInProgress) focusManager.clearFocus()
}
