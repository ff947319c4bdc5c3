/*
 * Renders one facet's name as blue body text, as an invoke extension on ColumnScope so it is
 * called inside a Column.
 */
package ui.search

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import core.Facet

import ui.theme.bodyBlue

class FacetLabel(private val facet: Facet) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            facet.name,
            style = bodyBlue
        )
    }
}
