/*
 * Click handler that marks the back action as clicked, then returns the current selection through
 * goBack.
 */
package ui.search

import androidx.compose.runtime.MutableState
import core.FacetId

class SearchFilterGoBackAction(private val alreadyClicked: MutableState<Boolean>, private val goBack: (List<FacetId>) -> Unit, private val selected: MutableState<List<FacetId>>) : () -> Unit {
    override fun invoke() {
        alreadyClicked.value = true
        goBack(selected.value)
    }
}
