/*
 * Shows the account-activation message for the given e-mail. Its main button opens the device's
 * mail app. Its secondary action asks the session layer to check the address. The check's outcome
 * comes back through the inbox, where the navigation target decides between moving on, showing an
 * error dialog or raising the missing-password alert that leads to password creation. A scrim
 * covers the screen while session state reports loading.
 */
package ui.session

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.send
import core.SessionMsg
import core.trackSignupSuccess
import shared.base
import shared.events2
import shared.isLoading
import shared.saveable
import shared.select
import shared.showErrorDialog
import shared.text
import shared.UiMsg
import ui.Screen
import ui.common.BenuAlert
import ui.common.LoadingScrim
import ui.common.MessageScreen

@Composable
fun RegistrationCheckMailScreen(
  email: String,
  goToSuccess: () -> Unit,
  goToCreatePwd: () -> Unit
) = base {
  val loading = select { session.isLoading }
  // Only the MissingPassword branch sets this and nothing here clears it, so the alert stays until
  // goToCreatePwd takes the user away.
  val dialogInputPwd = saveable(false)

  // Inbox receiving the result of the e-mail check
  val inbox = events2(
    { showErrorDialog(it.error, text(cz.belrorex.lekarna.R.string.login_check_error)) },
    onNavigate = { msg ->
      when (msg.screen) {
        is Screen.LoginPassword -> goToSuccess()
        is Screen.Register -> showErrorDialog(shared.ApiError.LocalMessage(text(cz.belrorex.lekarna.R.string.registration_unknown_email)))
        is Screen.MissingPassword -> dialogInputPwd.value = true
        is Screen.AccountNotActivated -> {
          // Any destination not matched above, including the one after this branch, throws an
          // IllegalStateException naming the screen.
          showErrorDialog(shared.ApiError.LocalMessage(text(cz.belrorex.lekarna.R.string.registration_failed)))
        }

        else -> error("Invalid navigation from registration/other device: ${msg.screen}")
      }
    }
  )

  if (dialogInputPwd.value) {
    BenuAlert(
      title = stringResource(cz.belrorex.lekarna.R.string.registration_success_title),
      message = stringResource(cz.belrorex.lekarna.R.string.registraion_missing_password),
      okText = stringResource(cz.belrorex.lekarna.R.string.global_ok),
      onConfirm = goToCreatePwd
    )
  }

  // The lambda is rebuilt only when the base scope changes.
  val openMailClient = remember(this) {
    {
      val context = this.context
      // Asks for any app in the e-mail category; if none is installed, the exception is caught and
      // the tap does nothing.
      try {
        Intent(Intent.ACTION_MAIN)
          .addCategory(Intent.CATEGORY_APP_EMAIL)
          .let {
            context.startActivity(it)
          }
      } catch (e: ActivityNotFoundException) {
        // Probably wont happen - who doesn't have email client on a phone?
      }
    }
  }

  // The secondary action passes the inbox with the check so the reply reaches the handlers above,
  // and it logs the signup event at once, before any result.
  MessageScreen(
    image = cz.belrorex.lekarna.R.drawable.img_mail,
    title = stringResource(cz.belrorex.lekarna.R.string.account_activation_title),
    message = stringResource(cz.belrorex.lekarna.R.string.account_activation_desc, email),
    actionText = stringResource(cz.belrorex.lekarna.R.string.account_activation_email_btn),
    onClick = openMailClient,
    secondaryText = stringResource(cz.belrorex.lekarna.R.string.account_activation_other_device),
    secondaryClick = {
      send(SessionMsg.CheckEmail(email, inbox))
      trackSignupSuccess(userLogged = false, type = "registration_other_device")
    }
  )

  LoadingScrim(loading)
}
