/*
 * Messages for updatePharmacies: set the category filter, or fetch pharmacies.
 */
package core

import shared.BaseMsg

sealed interface PharmaciesMsg : BaseMsg {
  data class SetPharmaciesFilter(val filter: Set<PharmacyCategory>) : PharmaciesMsg

  object GetPharmacies : PharmaciesMsg
}
