/*
 * Orders pharmacies by their distance from the device and leaves the ordering of the two distances
 * to the wrapped comparator.
 */
package ui.pharmacies

import androidx.compose.runtime.State

import core.Pharmacy

import shared.distanceTo

class PharmacyDistanceComparator<T>(
    private val comparator: Comparator<T>,
    private val deviceLocation: State<GeoLocation>
): Comparator<Pharmacy> {
    override fun compare(p1: Pharmacy, p2: Pharmacy): Int {
        val coordinates1 = p1.coordinates
        val location1 = deviceLocation.value.location
        // A distance is null when the pharmacy has no coordinates or the device location is
        // unknown, so the wrapped comparator must accept nulls.
        val dist1 = if (coordinates1 != null && location1 != null) coordinates1.distanceTo(location1) else null
        val coordinates2 = p2.coordinates
        val location2 = deviceLocation.value.location
        val dist2 = if (coordinates2 != null && location2 != null) coordinates2.distanceTo(location2) else null

        @Suppress("UNCHECKED_CAST")
        return comparator.compare(dist1 as T, dist2 as T)
    }
}
