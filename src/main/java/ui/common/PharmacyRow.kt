package ui.common

import androidx.compose.runtime.Composable
import core.Pharmacy
import shared.distanceTo
import ui.pharmacies.GeoLocation
import ui.pharmacies.PharmacyItem

/**
 * A pharmacy row with its distance from the device, when both positions are known.
 */
@Composable
fun PharmacyRow(pharmacy: Pharmacy, location: GeoLocation, onClick: () -> Unit) =
    PharmacyItem(pharmacy.coordinates?.let { location.location.distanceTo(it) }, pharmacy, onClick)
