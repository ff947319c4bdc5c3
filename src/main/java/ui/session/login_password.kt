/*
 * Shows the password step of sign-in for an email entered earlier, then sends the user on once the
 * session changes. Submitting sends a login message with the typed password, the optional like and
 * an event inbox, and errors and navigation come back through that inbox. When the selected
 * session holds content and no card is being created, a stored card check picks card activation or
 * home. A 401 keeps the user here, puts the error on the password field and reveals a skip button.
 */
package ui.session

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

import app.send

import core.Like
import core.RunningAction
import core.SessionMsg
import core.loadCardForRegistration

import cz.belrorex.lekarna.R

import shared.AnimatedSnackbarHost
import shared.Content
import shared.UiMsg
import shared.base
import shared.events2
import shared.is401
import shared.isLoading
import shared.mutable
import shared.getPreferences
import shared.select
import shared.sensitive
import shared.showErrorDialog
import shared.text

import ui.Screen
import ui.common.BenuTextButton
import ui.common.Done
import ui.common.Input
import ui.common.InputField
import ui.common.InputType
import ui.common.SubmitButton
import ui.common.Text_BodyGrayDark
import ui.common.message
import ui.common.ColumnToolbar
import ui.theme.spacedBy16

@Composable
fun LoginPasswordScreen(
    email: String,
    goToHome: () -> Unit,
    goToCardActivation: () -> Unit,
    goToCardSuccess: () -> Unit,
    like: Like?,
    goToCardFailure: (showRetry: Boolean) -> Unit,
    goToForgotPwd: (String) -> Unit
) {
    base {
        val session = select { this.session }
        // True while RunningAction.CardCreate is among the running actions; it holds back the
        // redirect below and keeps the submit button in its loading state.
        val creatingCard = select { actions.contains(RunningAction.CardCreate) }
        // rememberSaveable keeps the typed password across recreation of the screen.
        val password = rememberSaveable { Input(InputType.Password) }
        // Starts false and is set to true only by a 401 error; nothing here sets it back.
        var showSkip by mutable(false)
        // The inbox travels with each login message, so errors and navigation caused by that login
        // come back to the handlers below.
        val inbox = events2(
            onError = { msg: UiMsg.ShowError ->
                when {
                    // unauthorized errors are shown on the password input and allow skipping the login
                    msg.error.is401 -> {
                        showSkip = true
                        password.error(text(msg.error.message(context)))
                    }

                    // handle generic errors with error dialogs
                    else -> showErrorDialog(msg.error, text(R.string.login_error))
                }
            },
            onNavigate = { msg: UiMsg.Navigate ->
                when (msg.screen) {
                    is Screen.BenuPlusSuccess -> goToCardSuccess()
                    is Screen.BenuPlusFailure -> goToCardFailure((msg.screen as Screen.BenuPlusFailure).showRetry)
                    else -> error("Invalid navigation from entry: ${msg.screen}")
                }
            }
        )

        // Shared by the keyboard Done action and the submit button; it reads the password value at
        // the moment of the call.
        fun submit() {
            send(SessionMsg.Login(email, password(), inbox, like))
        }

        // once logged in (and no card is being created), continue to card activation
        // if a card waits for registration, otherwise go to the home screen
        LaunchedEffect(session) {
            // The effect is keyed on session alone, so a change in creatingCard by itself does not
            // re-run this check.
            if (!creatingCard && session is Content) {
                // A null result means no card waits, so the user goes home; any other value leads
                // to card activation.
                when (loadCardForRegistration(getPreferences(context))) {
                    null -> goToHome()
                    else -> goToCardActivation()
                }
            }
        }
        // ignore back presses while loading
        BackHandler(enabled = session.isLoading) {}

        ColumnToolbar(
            title = stringResource(R.string.login_title),
            modifier = Modifier.padding(16.dp),
            verticalArrangement = spacedBy16
        ) {
            Text_BodyGrayDark(email, Modifier.sensitive())

            // clearAndSetSemantics with an empty block removes the field's semantics, so
            // accessibility services get no content from it.
            InputField(
                label = stringResource(R.string.login_password_input_placeholder),
                modifier = Modifier.sensitive().clearAndSetSemantics {},
                action = Done(::submit),
                enabled = !session.isLoading,
                input = password
            )

            AnimatedSnackbarHost(snack)

            // Enabled only for a non-empty password; it shows loading during login and also during
            // card creation.
            SubmitButton(
                text = stringResource(R.string.global_continue),
                loading = session.isLoading || creatingCard,
                enabled = password().isNotEmpty(),
                onClick = ::submit
            )

            BenuTextButton(
                modifier = Modifier.align(CenterHorizontally).offset(y = (-8).dp),
                enabled = !session.isLoading,
                text = stringResource(R.string.login_forgotten_password_btn),
                onClick = remember(goToForgotPwd, email) { { goToForgotPwd(email) } }
            )

            // The weighted spacer takes the free height, pushing the skip button to the bottom of
            // the column.
            Spacer(Modifier.weight(1f))

            AnimatedVisibility(
                visible = showSkip,
                modifier = Modifier.align(CenterHorizontally)
            ) {
                // Skipping goes straight home without a completed login.
                BenuTextButton(
                    modifier = Modifier.align(CenterHorizontally),
                    text = stringResource(R.string.login_check_skip),
                    onClick = goToHome
                )
            }
        }
    }
}
