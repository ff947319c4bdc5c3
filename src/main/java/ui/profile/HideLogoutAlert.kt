/*
 * Closes the logout alert by setting its shared flag to false.
 */
package ui.profile

import androidx.compose.runtime.MutableState

internal class HideLogoutAlert(private val logoutAlert: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        logoutAlert.value = false
    }
}
