/*
 * Sets the shared selected-pharmacy state to the bound pharmacy; OnPharmacyClick passes it to the
 * availability modal as its first action.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import core.Pharmacy
import kotlin.jvm.internal.Lambda

internal class SelectPharmacyAction(private val selectedPharmacy: MutableState<Pharmacy?>,
                                    private val pharmacy: Pharmacy) : Lambda<Unit>(0), () -> Unit {
  override operator fun invoke() {
    selectedPharmacy.value = pharmacy
  }
}
