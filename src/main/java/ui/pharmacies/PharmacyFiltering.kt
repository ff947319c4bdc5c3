/*
 * Narrows the loaded pharmacies by category and name, then sorts them nearest first.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import core.Pharmacy
import core.PharmacyCategory

import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull
import shared.isNotBlank

/**
 * Keeps a pharmacy only if it has every selected category, so an empty filter keeps all. With a
 * non-blank query, its name must also contain the query, ignoring case, after removeChars. Missing
 * distances sort last.
 */
fun filterPharmacies(
    pharmacies: GrState<ErrorWithMsg, List<Pharmacy>?>,
    filter: Set<PharmacyCategory>,
    query: MutableState<String>,
    deviceLocation: State<GeoLocation>
) = pharmacies.contentOrNull?.asSequence()?.filter { pharmacy ->
    !(
        filter.any { !pharmacy.categories.contains(it) } ||
        query.value.isNotBlank() && !removeChars(pharmacy.name)
            .contains(removeChars(query.value), true)
    )
}?.toList()?.sortedWith(PharmacyDistanceComparator(nullsLast(naturalOrder<Int>()), deviceLocation))
