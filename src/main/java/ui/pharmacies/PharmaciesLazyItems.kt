/*
 * Fills a lazy list with one item per filtered pharmacy, using PharmacyItemContent for each row
 * and PharmacyContentType for content types, both built over the same list snapshot.
 */
package ui.pharmacies

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import core.Pharmacy

class PharmaciesLazyItems(
    private val filteredPharmacies: State<List<Pharmacy>?>,
    private val deviceLocation: State<GeoLocation>,
    private val selectedPharmacy: MutableState<Pharmacy?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null list gives zero items instead of failing.
        val pharmacies = filteredPharmacies.value.orEmpty()
        val itemContent = PharmacyItemContent(
            items = pharmacies,
            deviceLocation = deviceLocation,
            selectedPharmacy = selectedPharmacy
        )
        // With a null key, Compose keys items by position.
        scope.items(
            count = pharmacies.size,
            key = null,
            contentType = PharmacyContentType(items = pharmacies)
        ) { index ->
            with(itemContent) { Content(index) }
        }
    }
}
