/*
 * Click callback that hands the current query text to goToFilter.
 */
package ui.search

import androidx.compose.runtime.MutableState

internal class CategoriesFilterClick(private val goToFilter: (String) -> Unit, private val query: MutableState<String>) : () -> Unit {
    override fun invoke() {
        goToFilter(query.value)
    }
}
