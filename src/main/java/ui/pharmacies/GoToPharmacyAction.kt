/*
 * Binds one pharmacy to a navigation callback so it can be passed around as a no-argument action.
 */
package ui.pharmacies

import core.Pharmacy
import kotlin.jvm.internal.Lambda

internal class GoToPharmacyAction(private val goToNext: (Pharmacy) -> Unit,
                                  private val pharmacy: Pharmacy) : Lambda<Unit>(0), () -> Unit {
  override operator fun invoke() {
    goToNext(pharmacy)
  }
}
