/*
 * Sends an autocomplete request for the debounced query only when isNotBlank accepts it and the
 * full-results flag is off.
 */
package ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.send
import core.SearchMsg
import shared.isNotBlank

suspend fun sendAutoComplete(
    queryDebounced : State<String>,
    fullResults : MutableState<Boolean>,
) {
    if (queryDebounced.value.isNotBlank() && !fullResults.value)
        send(SearchMsg.AutoComplete(queryDebounced.value))
}
