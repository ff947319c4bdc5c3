/*
 * Hides the software keyboard when a controller exists, then submits the form model with the inbox
 * id.
 */
package ui.profile

import androidx.compose.ui.platform.SoftwareKeyboardController
import java.util.UUID

internal class SubmitOnClick(
    private val keyboardController: SoftwareKeyboardController?,
    private val model: PersonalInfoUI,
    private val inbox: UUID,
) : () -> Unit {

    override fun invoke() {
        keyboardController?.hide()
        submit(model, inbox)
    }
}
