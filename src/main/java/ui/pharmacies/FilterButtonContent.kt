package ui.pharmacies

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import core.PharmacyCategory

import cz.belrorex.lekarna.R

import ui.common.BenuIconButton

/**
 * Renders the icon button used to open the pharmacy filter screen.
 *
 * The icon changes based on whether a filter is active.
 *
 * @param filter Currently selected pharmacy categories.
 * @param goToFiler Callback to navigate to the filter screen.
 */
fun FilterButtonContent(filter: Set<PharmacyCategory>, goToFiler: () -> Unit) = @Composable {
    // An empty set means no category filter is active, so the empty-filter icon is shown. Any
    // selected category switches to the regular icon.
    BenuIconButton(
        icon = if (filter.isEmpty())
            R.drawable.ic_product_filter_empty else
            R.drawable.ic_product_filter,
        onClick = goToFiler,
        modifier = Modifier.padding(start = 16.dp),
    )
}
