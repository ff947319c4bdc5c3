/*
 * Predicate true when the query state holds any text, whitespace included.
 */
package ui.search

import androidx.compose.runtime.MutableState

private class AnalyticsQueryNonEmpty(
    private val query: MutableState<String>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return query.value.isNotEmpty()
    }
}
