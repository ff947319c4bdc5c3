/*
 * Confirms logout: hides the alert, sends the Logout message, then navigates to login, in that
 * order.
 */
package ui.profile

import androidx.compose.runtime.MutableState

import app.send

import core.SessionMsg

internal class LogoutAction(
    private val logoutAlert: MutableState<Boolean>,
    private val goToLogin: () -> Unit
) : () -> Unit {
    override fun invoke() {
        logoutAlert.value = false
        send(SessionMsg.Logout)
        goToLogin()
    }
}
