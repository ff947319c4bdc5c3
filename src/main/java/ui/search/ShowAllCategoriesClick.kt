/*
 * A click handler that sets the shared show-all-categories flag to true.
 */
package ui.search

import androidx.compose.runtime.MutableState

private class ShowAllCategoriesClick(
  private val showAllCategories: MutableState<Boolean>,
) : (() -> Unit) {

  override fun invoke() {
    showAllCategories.value = true
  }
}
