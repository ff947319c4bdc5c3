/*
 * Sends the clear-availability prescription message when Compose disposes the effect that returned
 * this result.
 */
package ui.pharmacies

import androidx.compose.runtime.DisposableEffectResult
import app.send
import core.PrescriptionMsg

internal class ClearAvailabilityOnDispose : DisposableEffectResult {
  override fun dispose() {
    send(PrescriptionMsg.ClearAvailability)
  }
}
