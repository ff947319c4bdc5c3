/*
 * Callback that closes the delete alert by setting its pending prescription to null.
 */
package ui.prescriptions

import androidx.compose.runtime.MutableState
import core.Prescription

class ClearDeleteAlertAction(private val showDeleteAlert: MutableState<Prescription?>) : () -> Unit {
  override fun invoke() {
    showDeleteAlert.value = null
  }
}
