/*
 * Uses the pharmacy id as the list key and ignores the index.
 */
package ui.pharmacies

import core.Pharmacy
import kotlin.jvm.internal.Lambda

internal object PharmacyKeySelector : Lambda<Any>(2), (Int, Pharmacy) -> Any {
  public override operator fun invoke(index: Int, item: Pharmacy): Any = item.id
}
