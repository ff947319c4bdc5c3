package ui.pharmacies

import androidx.compose.runtime.Composable

import core.PharmacyCategory

import shared.NoShittyPadding

/**
 * Composable that lays out the pharmacy filter button.
 *
 * @param filter Currently selected pharmacy categories.
 * @param goToFiler Callback to navigate to the filter screen.
 */
@Composable
internal fun FilterButtonLayout(filter: Set<PharmacyCategory>, goToFiler: () -> Unit) =
    NoShittyPadding(FilterButtonContent(filter, goToFiler))
