/*
 * Composes one row of the pharmacy list from the pharmacy at the given index. Only when that
 * pharmacy has coordinates does it show a PharmacyItem, with the distance from the device
 * location, whether it is the current selection, and an OnPharmacyClick handler. The surrounding
 * code follows Compose's pattern of change bits, skipping and replaceable groups.
 */
package ui.pharmacies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import core.Pharmacy
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import shared.distanceTo

public class PharmacyItemContent(
  private val items: List<Pharmacy>,
  private val deviceLocation: State<GeoLocation>,
  private val selectedPharmacy: MutableState<Pharmacy?>,
  private val checkAvailability: Boolean,
  private val erpModal:
      (ModalArgs) -> Unit,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override operator fun invoke(
    p1: LazyItemScope,
    p2: Int,
    p3: Composer,
    p4: Int,
  ) {
    val scope = p1
    val index = p2
    val changed = p4
    var dirty = changed
    // Bits 1 to 3 of the change flags cover the scope and bits 4 to 6 cover the index; when the
    // caller gave no information, changed() decides, recording 4 or 32 for changed and 2 or 16 for
    // unchanged.
    if (changed and 14 == 0) dirty = dirty or if (p3.changed(scope)) 4 else 2
    if (changed and 112 == 0) dirty = dirty or if (p3.changed(index)) 32 else 16
    // When every tracked parameter is marked unchanged and the composer allows skipping, the row
    // keeps its previous content.
    if (dirty and 731 == 146 && p3.skipping) p3.skipToGroupEnd()
    else {
      if (isTraceInProgress()) traceEventStart(-1091073711, dirty, -1,
          "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)")
      val pharmacy: Pharmacy = items[index]
      p3.startReplaceableGroup(1015603691)
      p3.startReplaceableGroup(-1352711912)
      val coordinates = pharmacy.coordinates
      // A pharmacy without coordinates leaves the row empty, because no distance can be computed
      // for it.
      if (coordinates != null) {
        val distance: Int? = distanceTo(deviceLocation.value.location, coordinates)
        val preselected: Boolean = selectedPharmacy.value == pharmacy
        PharmacyItem(distance, pharmacy,
            OnPharmacyClick(pharmacy, checkAvailability, erpModal, selectedPharmacy),
            true, preselected, checkAvailability,
            p3, 3136, 0)
      }
      p3.endReplaceableGroup()
      p3.endReplaceableGroup()
      if (isTraceInProgress()) traceEventEnd()
    }
  }
}
