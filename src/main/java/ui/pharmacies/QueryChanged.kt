package ui.pharmacies

import androidx.compose.runtime.MutableState

/**
 * Returns a callback that updates the pharmacy search query.
 *
 * @param query Mutable state holding the current search query string.
 * @return A lambda that sets [query] to the provided value.
 */
private fun QueryChanged(query: MutableState<String>) = { it: String ->
    query.value = it
}
