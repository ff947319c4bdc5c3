/*
 * Runs account activation on one screen. It sends either an activation message or a card-creation
 * message, both tagged with a task id, then waits behind a loading scrim until a navigation
 * message arrives and passes it to one of the caller's callbacks. If the session already holds
 * content when the screen is first composed, a logout prompt comes first: confirming logs out and
 * lets activation continue, while dismissing returns home.
 */
package ui.session

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.appState
import app.send
import core.SessionMsg
import core.loadCardForRegistration
import cz.belrorex.lekarna.R
import shared.SendEffect
import shared.UiMsg
import shared.base
import shared.events2
import shared.isContent
import shared.isLoading
import shared.getPreferences
import shared.saveable
import shared.select
import ui.Screen
import ui.common.BenuAlert
import ui.common.LoadingScrim

@Composable
fun ActivationScreen(
    token: String?,
    goToActivationSuccess: () -> Unit,
    goToBenuPlusSuccess: () -> Unit,
    goToActivationFailure: (showRetry: Boolean) -> Unit,
    goToBenuPlusFailure: (showRetry: Boolean) -> Unit,
    goToHome: () -> Unit,
) = base {
    val isLoading = select { session.isLoading }

    // Seeded from a one-time read of appState rather than from the selected state, so later
    // session changes do not reopen the prompt.
    val showLogoutDialog = saveable(appState.value().session.isContent)

    // While loading, the empty handler swallows back presses; once loading ends, back works
    // normally.
    BackHandler(isLoading) {}

    // Only the four success and failure screens are accepted; any other target throws.
    val inbox = { msg: UiMsg.Navigate ->
        when (val screen = msg.screen) {
            is Screen.BenuPlusSuccess -> goToBenuPlusSuccess()
            is Screen.ActivationSuccess -> goToActivationSuccess()
            is Screen.ActivationFailure -> goToActivationFailure(screen.showRetry)
            is Screen.BenuPlusFailure -> goToBenuPlusFailure(screen.showRetry)
            else -> error("Invalid navigation from ActivationScreen: ${msg.screen}")
        }
    }
    // The task id returned here is attached to both messages sent below.
    val taskId = events2(onNavigate = inbox)

    if (showLogoutDialog.value) {
        BenuAlert(
            title = stringResource(R.string.reset_password_dialog_logout),
            okText = stringResource(R.string.global_ok),
            cancelText = stringResource(R.string.global_cancel),
            onConfirm = {
                send(SessionMsg.Logout)
                showLogoutDialog.value = false
            },
            onDismiss = goToHome,
        )
    } else {
        // With a token, activate the account using it. Without one, create the account from the
        // card saved for registration, or report a failure when no such card is stored.
        if (token != null) {
            SendEffect(SessionMsg.ActivateAccount(token, taskId))
        } else {
            loadCardForRegistration(getPreferences(context))
                ?.let { card -> SendEffect(SessionMsg.CreateCard(card, taskId, null)) }
                ?: goToBenuPlusFailure(false)
        }
        // Always visible in this branch and it is the only content shown, so it stays up until a
        // callback navigates away.
        LoadingScrim(
            visible = true,
            text = stringResource(R.string.activation_finishing),
        )
    }
}
