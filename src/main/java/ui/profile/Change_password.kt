/*
 * Renders a form for changing the password, with the old password and the new one entered twice.
 * It checks the new fields locally, then sends a SessionMsg.ChangePassword that carries
 * profileScreen and the inbox id returned by events. Replies come back through that inbox: errors
 * become field errors or a dialog, and Navigate closes the screen. One validate extension serves
 * three roles: per-field checks with visible errors on focus loss, and silent whole-form checks
 * for the Done action and the button's enabled state.
 */
package ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import java.util.UUID

import app.send

import core.SessionMsg

import shared.ApiError
import shared.UiMsg
import shared.Validation
import shared.base
import shared.events
import shared.isUpdateRunning
import shared.navigateBack
import shared.onLostFocus
import shared.paddingH
import shared.select
import shared.sensitive
import shared.showErrorDialog
import shared.text

import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.InputField
import ui.common.SubmitButton
import ui.session.isStrong

@Composable
fun ChangePasswordScreen(profileScreen: UUID) {
    base {
        // rememberSaveable keeps the typed inputs across recomposition and configuration changes.
        val model = rememberSaveable { Model() }

        val inboxId = events { msg ->
            when (msg) {
                is UiMsg.ShowError -> {
                    // Field-specific API errors are shown on the matching input
                    if (msg.error is ApiError.WithMessage) {
                        when (msg.error.peckaCode) {
                            "4016" -> model.password1.error(text(msg.error.message))
                            "4017" -> model.password2.error(text(msg.error.message))
                            else -> showErrorDialog(msg.error)
                        }
                    } else {
                        showErrorDialog(msg.error)
                    }
                }
                is UiMsg.ShowText -> {}
                is UiMsg.ShowCart -> {}
                is UiMsg.Navigate -> navigateBack()
            }
        }

        // password3 is never sent; it only feeds the local repeat check in validate.
        val changePass = { send(SessionMsg.ChangePassword(model.password1(), model.password2(), inboxId, profileScreen)) }

        ColumnToolbar(stringResource(R.string.change_password_title), Modifier.paddingH(16.dp, 16.dp)) {
            InputField(
                modifier = Modifier.padding(bottom = 16.dp).sensitive(),
                label = stringResource(R.string.change_password_old),
                input = model.password1
            )
            InputField(
                label = stringResource(R.string.change_password_new),
                input = model.password2,
                hint = stringResource(R.string.registration_password_hint),
                modifier = Modifier.padding(bottom = 16.dp).onLostFocus { model.validate(filter = "new") }.sensitive()
            )
            InputField(
                label = stringResource(R.string.change_password_new_repeat),
                input = model.password3,
                action = Done { if (model.validate(runActions = false)) changePass() },
                modifier = Modifier.padding(bottom = 24.dp).onLostFocus { model.validate(filter = "repeat") }.sensitive()
            )

            SubmitButton(
                text = stringResource(R.string.change_password_finish_button),
                loading = select { session }.isUpdateRunning,
                enabled = model.validate(runActions = false),
                onClick = changePass
            )
        }
    }
}

private fun Model.validate(filter: String? = null, runActions: Boolean = true): Boolean {
    val ve = Validation(filter = filter, runActions = runActions)
    val password2Strong = password2().isStrong()
    // A null filter applies every rule, "new" only the strength rule, and "repeat" only the two
    // repeat rules; for example, an empty repeat field checked with "repeat" gets the mandatory
    // error and returns false.
    if ((ve.filter == null || ve.filter == "new") && (!password2Strong)) {
        ve.isSuccess = false
        if (ve.runActions) password2.error(R.string.registration_password_hint)
    }
    val password3Filled = password3().isNotEmpty()
    if ((ve.filter == null || ve.filter == "repeat") && (!password3Filled)) {
        ve.isSuccess = false
        if (ve.runActions) password3.error(R.string.error_mandatory)
    }
    // The mismatch rule needs text in both new fields, so an empty repeat field reports only the
    // mandatory error.
    if ((ve.filter == null || ve.filter == "repeat") && password2().isNotEmpty() && password3Filled && (password2() != password3())) {
        ve.isSuccess = false
        if (ve.runActions) password3.error(R.string.error_password_mismatch)
    }

    return ve.isSuccess
}
