/*
 * Shows a form for entering and repeating a new password for a reset token, then sends
 * SessionMsg.SetNewPassword with the token, the first password and an inbox. The inbox turns the
 * later navigation reply into goToSuccess. validate is used in two ways: per field on focus loss,
 * where it marks errors, and silently across both fields, where it gates the submit button and the
 * keyboard Done action. When the session state reports content, a dialog first offers to log out
 * and go home.
 */
package ui.session

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.appState
import app.send

import core.RunningAction
import core.SessionMsg

import cz.belrorex.lekarna.R

import shared.AnimatedSnackbarHost
import shared.Validation
import shared.UiMsg
import shared.base
import shared.events2
import shared.isContent
import shared.onLostFocus
import shared.saveable
import shared.select
import shared.sensitive

import ui.Screen
import ui.common.BenuAlert
import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.InputField
import ui.common.SubmitButton
import ui.common.Text_BodyGrayDark

// Checks the password fields; [filter] limits the check to one field, [runActions] shows the errors on the fields.
private fun validate(
    model: Model,
    filter: String? = null,
    runActions: Boolean = true
): Boolean {
    // Every failed check below clears isSuccess, so the result is true only if no check selected
    // by the filter fails.
    val validation = Validation(filter = filter, runActions = runActions)

    model.run {
        // Strength is computed for every call but only counts when no filter or the password1
        // filter is given.
        val strong = password1().isStrong()
        if ((validation.filter == null || validation.filter == "password1") && !strong) {
            validation.isSuccess = false
            if (validation.runActions) {
                password1.error(R.string.registration_password_hint)
            }
        }
        val filled = password2().isNotEmpty()
        if ((validation.filter == null || validation.filter == "password2") && !filled) {
            validation.isSuccess = false
            if (validation.runActions) {
                password2.error(R.string.error_mandatory)
            }
        }
        // The mismatch check runs only once both fields are filled, so "abc" with an empty repeat
        // field reports the mandatory error, not a mismatch. It is tied to the password2 filter,
        // so leaving the first field never flags a mismatch.
        if (password1().isNotEmpty() && password2().isNotEmpty()) {
            val same = password1() == password2()
            if ((validation.filter == null || validation.filter == "password2") && !same) {
                validation.isSuccess = false
                if (validation.runActions) {
                    password2.error(R.string.error_password_mismatch)
                }
            }
        }
    }
    return validation.isSuccess
}

@Composable
fun SetNewPasswordScreen(
    token: String,
    goToSuccess: () -> Unit,
    goToHome: () -> Unit,
) = base {
    val model = rememberSaveable { Model() }
    // The dialog starts open when the session has content, and its open state survives recreation.
    var logoutDialog by saveable(appState.value().session.isContent)
    // Stays true while the PasswordReset action runs; it disables both fields and shows the
    // button's loading state.
    val isResetting = select { actions.contains(RunningAction.PasswordReset) }

    // Only navigation to CreatePasswordSuccess is accepted; any other target screen makes check
    // throw.
    val inbox = events2 { msg: UiMsg.Navigate ->
        check(msg.screen is Screen.CreatePasswordSuccess) { "Invalid navigation from entry: ${msg.screen}" }
        goToSuccess()
    }

    // Reads the first field at call time, so the latest text is sent.
    val resetPass = {
        send(SessionMsg.SetNewPassword(token, model.password1.state.value, inbox))
    }

    if (logoutDialog) {
        BenuAlert(
            message = stringResource(R.string.reset_password_dialog_logout),
            okText = stringResource(R.string.global_ok),
            cancelText = stringResource(R.string.global_cancel),
            onConfirm = {
                goToHome()
                send(SessionMsg.Logout)
            },
            onDismiss = {
                logoutDialog = false
            }
        )
    }

    ColumnToolbar(
        title = stringResource(R.string.set_password_title),
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        Text_BodyGrayDark(
            text = stringResource(R.string.reset_password_new_text),
            modifier = Modifier.padding(top = 32.dp, bottom = 24.dp),
            maxLines = 10,
        )

        InputField(
            modifier = Modifier.padding(bottom = 16.dp).onLostFocus { validate(model, "password1") }.sensitive(),
            label = stringResource(R.string.reset_password_new_password),
            hint = stringResource(R.string.registration_password_hint),
            enabled = !isResetting,
            input = model.password1,
        )

        InputField(
            modifier = Modifier.padding(bottom = 24.dp).onLostFocus { validate(model, "password2") }.sensitive(),
            label = stringResource(R.string.reset_password_new_repeat),
            action = Done {
                // Validates silently, so pressing Done with invalid input just does nothing
                // instead of marking errors.
                if (validate(model, runActions = false)) {
                    resetPass()
                }
            },
            enabled = !isResetting,
            input = model.password2,
        )

        // Recomputed on each recomposition from a silent full validation, so the button turns on
        // as soon as both fields pass.
        SubmitButton(
            text = stringResource(R.string.set_password_title),
            loading = isResetting,
            enabled = validate(model, runActions = false),
            onClick = resetPass,
        )

        AnimatedSnackbarHost(snack = snack)
    }
}
