/*
 * Clears the shared selected-pharmacy state by setting it to null; OnPharmacyClick passes it to
 * the availability modal as its second action.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import core.Pharmacy
import kotlin.jvm.internal.Lambda

internal class ClearSelectedPharmacy(private val selectedPharmacy: MutableState<Pharmacy?>) :
    Lambda<Unit>(0), () -> Unit {
  override operator fun invoke() {
    selectedPharmacy.value = null
  }
}
