/*
 * Runs filterPharmacies on the IO dispatcher and stores the result as the value of the surrounding
 * produced state, so filtering and distance sorting stay off the composition thread.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State

import core.Pharmacy
import core.PharmacyCategory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import shared.ErrorWithMsg
import shared.GrState

suspend fun ProduceStateScope<List<Pharmacy>?>.filteredPharmaciesProducer(
    pharmacies: GrState<ErrorWithMsg, List<Pharmacy>?>,
    filter: Set<PharmacyCategory>,
    query: MutableState<String>,
    deviceLocation: State<GeoLocation>,
) {
    // Until this returns, value keeps whatever it held before.
    value = withContext(Dispatchers.IO) {
        filterPharmacies(
            pharmacies = pharmacies,
            filter = filter,
            query = query,
            deviceLocation = deviceLocation,
        )
    }
}
