/*
 * Requests the profile when needed, then fills the medicine list through selectedAllMedicines.
 */
package ui.profile

import androidx.compose.runtime.MutableState

import app.appState
import app.send

import core.MedicineItem
import core.Profile
import core.SessionMsg
import core.selectedAllMedicines

import shared.ErrorWithMsg
import shared.GrState

internal suspend fun loadProfileAndMedicines(
    profile: GrState<ErrorWithMsg, Profile>?,
    medicineItems: MutableState<GrState<ErrorWithMsg, List<MedicineItem>>?>
) {
    // A request is sent only with an active session and no profile passed in, so an already loaded
    // profile is not fetched again.
    if (appState.value().session != null && profile == null) {
        send(SessionMsg.GetProfile())
    }

    selectedAllMedicines(medicineItems)
}
