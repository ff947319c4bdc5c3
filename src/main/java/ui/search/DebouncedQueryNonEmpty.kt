/*
 * Returns true once the wrapped query state contains at least one character.
 */
package ui.search

import androidx.compose.runtime.MutableState

private class DebouncedQueryNonEmpty(
    private val query: MutableState<String>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return query.value.isNotEmpty()
    }
}
