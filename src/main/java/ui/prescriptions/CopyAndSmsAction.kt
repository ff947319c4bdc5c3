/*
 * Callback that first sets the clipboard text and only then calls the SMS navigation callback.
 */
package ui.prescriptions

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class CopyAndSmsAction(private val clipboardManager: ClipboardManager, private val goToSms: () -> Unit) : () -> Unit {
  override fun invoke() {
    clipboardManager.setText(AnnotatedString(""))
    goToSms()
  }
}
