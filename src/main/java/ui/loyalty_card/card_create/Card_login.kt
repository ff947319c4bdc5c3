/*
 * Collects an email for creating a loyalty card, checks its format locally, then sends a session
 * check whose reply comes back as a navigation message. A reply aimed at the register screen
 * passes the email to goToRegister. Any other reply opens an alert whose confirm button passes the
 * email to goToLogin. The session's loading flag drives the toolbar's loading state while the
 * check runs.
 */
package ui.loyalty_card.card_create

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.send
import core.SessionMsg
import cz.belrorex.lekarna.R
import shared.UiMsg
import shared.Validation
import shared.base
import shared.events2
import shared.isLoading
import shared.select
import shared.sensitive
import shared.AnimatedSnackbarHost
import ui.Screen
import ui.common.BenuAlert
import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.Input
import ui.common.InputField
import ui.common.InputType
import ui.common.SubmitButton
import ui.common.Text_BodyGrayDark
import ui.theme.spacedBy24

@Composable
fun LoginCreateCardScreen(goToRegister: (String) -> Unit, goToLogin: (String) -> Unit) = base {
    val email = rememberSaveable { Input(InputType.Email) }
    val isSending = select { session.isLoading }
    val showAlert = remember { mutableStateOf(false) }

    // An unknown email leads to registration, otherwise the user is offered to log in
    val inbox = events2 { it: UiMsg.Navigate ->
        if (it.screen is Screen.Register) {
            // email() reads the field's text at the moment the reply arrives, not when the check
            // was sent.
            goToRegister(email())
        } else showAlert.value = true
    }

    if (showAlert.value) {
        BenuAlert(stringResource(R.string.login_card_alert_title),
            stringResource(R.string.login_card_alert_desc),
            okText = stringResource(R.string.login_card_alert_login),
            cancelText = stringResource(R.string.global_cancel),
            onConfirm = remember(goToLogin, email) { { showAlert.value = false; goToLogin(email()) } },
            onDismiss = remember { { showAlert.value = false } })
    }

    // Only an address that passes validateEmail is sent, with inbox as the channel the reply is
    // delivered through.
    val sendEmail: () -> Unit = {
        if (email.validateEmail()) {
            send(SessionMsg.CheckEmail(email(), inbox))
        }
    }

    ColumnToolbar(
        stringResource(R.string.login_card_title),
        Modifier.padding(16.dp),
        isLoading = isSending,
        verticalArrangement = spacedBy24,
    ) {

        Text_BodyGrayDark(stringResource(R.string.login_card_desc))
        InputField(
            Modifier.sensitive(),
            stringResource(R.string.login_card_email_hint),
            action = Done(sendEmail),
            input = email
        )
        // The button is enabled for any non-empty text; the format is checked only on click or on
        // the keyboard Done action.
        SubmitButton(
            text = stringResource(R.string.global_continue),
            enabled = email().isNotEmpty(),
            onClick = sendEmail
        )
        
        AnimatedSnackbarHost(snack)
    }
}

private fun Input.validateEmail(): Boolean {
    val validation = Validation(filter = null, runActions = true)
    if (!Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}").matches(invoke())) {
        validation.isSuccess = false
        error(R.string.error_invalid_format)
    }
    return validation.isSuccess
}
