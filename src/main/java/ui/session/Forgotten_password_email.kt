/*
 * Shows the forgotten-password screen: an email field prefilled from the caller and a submit
 * button that sends a password reset request, but only once the address passes email validation.
 * Whether a reset is in flight comes from the running-actions state; while it is, the field is
 * disabled and the button shows loading. Navigation events that carry the request's inbox id move
 * the user to the check-mail step.
 */
package ui.session

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.send
import core.RunningAction
import core.SessionMsg
import cz.belrorex.lekarna.R
import shared.UiMsg
import shared.base
import shared.events2
import shared.isNotBlank
import shared.select
import shared.sensitive
import shared.validate
import ui.Screen
import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.Input
import ui.common.InputField
import ui.common.InputType
import ui.common.SubmitButton
import ui.common.Text_BodyGrayDark
import ui.common.validEmail
import ui.theme.spacedBy24

@Composable
fun ForgottenPasswordScreen(email: String, goCheckMail: () -> Unit) = base {
    // rememberSaveable keeps the typed address across recreation, so the email argument only seeds
    // the first value.
    val mail = rememberSaveable { Input(InputType.Email, mutableStateOf(email)) }
    val isSending = select { actions.contains(RunningAction.PasswordReset) }

    // The only navigation expected from this screen leads to the check-mail step
    val inboxId = events2 { msg: UiMsg.Navigate ->
        when (msg.screen) {
            is Screen.ForgottenPasswordEmail -> goCheckMail()
            else -> throw IllegalStateException("Invalid navigation from entry: ${msg.screen}")
        }
    }

    // Returns null and sends nothing when validation fails. The keyboard Done action and the
    // button share this one path, and inboxId routes the reply back to the handler above.
    fun submit(): Unit? =
        if (validate { validEmail(mail()) }.isSuccess) send(SessionMsg.ResetPassword(mail(), inboxId)) else null

    ColumnToolbar(
        stringResource(R.string.reset_password_forgotten_title),
        Modifier.padding(16.dp),
        verticalArrangement = spacedBy24
    ) {
        Text_BodyGrayDark(stringResource(R.string.reset_password_text), maxLines = 10)
        InputField(
            modifier = Modifier.sensitive(),
            label = stringResource(R.string.reset_password_forgotten_title),
            action = Done(::submit),
            enabled = !isSending,
            input = mail
        )
        // Enabled as soon as the field is non-blank, so the email format is checked only inside
        // submit.
        SubmitButton(
            text = stringResource(R.string.reset_password_submit),
            loading = isSending,
            enabled = mail().isNotBlank(),
            onClick = ::submit
        )
    }
}
