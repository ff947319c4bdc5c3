/*
 * Opens the logout alert by setting its shared flag to true.
 */
package ui.profile

import androidx.compose.runtime.MutableState

internal class ShowLogoutAlert(private val logoutAlert: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        logoutAlert.value = true
    }
}
