/*
 * Fills the lazy pharmacy list from the current filtered pharmacies, adding one item per pharmacy,
 * keyed by pharmacy id, with a null content type, and rendered by PharmacyItemContent. The list is
 * read once and that one snapshot is shared by the key, content-type and item lambdas, so every
 * index the lazy list passes refers to the same pharmacy in each of them. The device location,
 * selection state, availability flag and modal callback are passed on unchanged to each row.
 */
package ui.pharmacies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import core.Pharmacy
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

internal class PharmacyListScope(private val filteredPharmacies: State<List<Pharmacy>>,
                                 private val deviceLocation: State<GeoLocation>,
                                 private val selectedPharmacy: MutableState<Pharmacy?>,
                                 private val checkAvailability: Boolean,
                                 private val erpModal: (ModalArgs) -> Unit) : Lambda<Unit>(1),
    (LazyListScope) -> Unit {
  override operator fun invoke(scope: LazyListScope) {
    val items: List<Pharmacy> = filteredPharmacies.value
    val key: (Int, Pharmacy) -> Any = PharmacyKeySelector
    val contentType: (Int) -> Any? = NullContentType(items)
    scope.items(
        count = items.size, key = ItemKeyLookup(key, items),
        contentType = contentType,
        itemContent = composableLambdaInstance(-1091073711, true,
            PharmacyItemContent(items, deviceLocation, selectedPharmacy,
                checkAvailability, erpModal)) as Function4<LazyItemScope, Int, Composer, Int, Unit>)
  }
}
