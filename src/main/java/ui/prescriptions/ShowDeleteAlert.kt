/*
 * Stores its prescription in the shared MutableState, so Compose code reading that state
 * recomposes with it.
 */
package ui.prescriptions

import androidx.compose.runtime.MutableState
import core.Prescription

class ShowDeleteAlert(
    private val showDeleteAlert: MutableState<Prescription?>,
    private val prescription: Prescription,
) : () -> Unit {
    override fun invoke() {
        showDeleteAlert.value = prescription
    }
}
