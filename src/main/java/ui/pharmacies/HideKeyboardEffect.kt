/*
 * Hides the software keyboard when launched as an effect, and does nothing when the keyboard
 * controller is null.
 */
package ui.pharmacies

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

internal class HideKeyboardEffect(
  private val keyboard: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    keyboard?.hide()
  }
}
