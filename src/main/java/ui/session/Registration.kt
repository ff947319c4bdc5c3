/*
 * Shows a registration form for first name, last name and a password entered twice, then passes
 * the result to goToGdpr as a Registration. Field state lives in a RegistrationModel held with
 * rememberSaveable. validate works in two modes. When a field loses focus, it checks only that
 * field and shows its error. During composition and on the keyboard Done action, it checks every
 * field silently to decide whether the user may continue. isStrong supplies the password rule that
 * validate applies.
 */
package ui.session

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import core.Registration
import cz.belrorex.lekarna.R
import shared.Validation
import shared.isNotBlank
import shared.onLostFocus
import shared.paddingH
import shared.sensitive
import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.InputField
import ui.common.SubmitButton
import ui.theme.bodyGrayDark
import ui.theme.spacedBy16

/**
 * Returns true only if no selected check failed. A non-null field limits checking to the check
 * with that name, while null runs all of them. With withUi false, results are computed without
 * attaching error messages.
 */
private fun validate(
    model: RegistrationModel,
    field: String? = null,
    withUi: Boolean = true,
): Boolean {
    val status = Validation(filter = field, runActions = withUi)

    // Marks the validation as failed for the checked field and reports the error when actions are enabled
    fun check(name: String, valid: Boolean, onError: () -> Unit) {
        if ((status.filter == null || status.filter == name) && !valid) {
            status.isSuccess = false
            if (status.runActions) {
                onError()
            }
        }
    }

    check("firstName", model.firstName().isNotBlank()) {
        model.firstName.error(R.string.error_mandatory)
    }
    check("lastName", model.lastName().isNotBlank()) {
        model.lastName.error(R.string.error_mandatory)
    }
    check("password1", model.password1().isStrong()) {
        model.password1.error(R.string.registration_password_hint)
    }
    // password2 has two checks under the same name, so both run when that field loses focus.
    check("password2", model.password2().isNotEmpty()) {
        model.password2.error(R.string.error_mandatory)
    }
    // Mismatch is tested only when both passwords are non-empty, so an empty repeat shows the
    // mandatory error instead of a mismatch.
    if (model.password1().isNotEmpty() && model.password2().isNotEmpty()) {
        check("password2", model.password1() == model.password2()) {
            model.password2.error(R.string.error_password_mismatch)
        }
    }
    return status.isSuccess
}

/**
 * The escaped dollar sign makes it a literal member of the accepted special-character set.
 */
private const val SPECIAL_CHARACTERS = "!@#\$%^&*().,_+-"

/**
 * Requires at least 8 characters, an uppercase letter and a character from SPECIAL_CHARACTERS;
 * digits are not required. For example, "Password1" fails for lacking a special character,
 * "Abc!efg" fails at 7 characters, and "Passw!rd" passes.
 */
fun String.isStrong(): Boolean {
    if (length < 8) {
        return false
    }
    if (!any { it.isUpperCase() }) {
        return false
    }
    if (!any { it in SPECIAL_CHARACTERS }) {
        return false
    }
    return true
}

@Composable
fun RegistrationScreen(
    email: String,
    withCard: Boolean,
    goToGdpr: (Registration) -> Unit,
) {
    // Keeps the typed input across recomposition and saved-state restoration.
    val model = rememberSaveable { RegistrationModel() }
    ColumnToolbar(
        title = stringResource(R.string.registration_title),
        modifier = Modifier.paddingH(16.dp, bottom = 24.dp),
        verticalArrangement = spacedBy16,
    ) {
        // With a card, the email is passed as a format argument of the card message. Otherwise it
        // is appended after the plain text in bold, with a leading space.
        val text = buildAnnotatedString {
            if (withCard) {
                append(stringResource(R.string.registration_card_message, email))
            } else {
                append(stringResource(R.string.registration_text))
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(" $email")
                }
            }
        }
        Text(
            text = text,
            maxLines = 3,
            style = bodyGrayDark,
            modifier = Modifier.padding(top = 16.dp).sensitive(),
        )
        InputField(
            label = stringResource(R.string.registration_firstname),
            input = model.firstName,
            modifier = Modifier
                .onLostFocus { validate(model, "firstName") }
                .sensitive(),
        )
        InputField(
            label = stringResource(R.string.registration_lastname),
            input = model.lastName,
            modifier = Modifier
                .onLostFocus { validate(model, "lastName") }
                .sensitive(),
        )
        InputField(
            label = stringResource(R.string.registration_password),
            hint = stringResource(R.string.registration_password_hint),
            input = model.password1,
            modifier = Modifier
                .onLostFocus { validate(model, "password1") }
                .sensitive(),
        )
        InputField(
            label = stringResource(R.string.registration_password_repeat),
            input = model.password2,
            action = Done {
                // Revalidates all fields silently, so pressing Done with invalid input does
                // nothing and shows no errors.
                if (validate(model, withUi = false)) {
                    goToGdpr(
                        Registration(
                            name = model.firstName(),
                            surname = model.lastName(),
                            email = email,
                            password = model.password1(),
                        )
                    )
                }
            },
            modifier = Modifier
                .onLostFocus { validate(model, "password2") }
                .sensitive(),
        )
        // Recomputed on each composition from the current field values, and drives whether the
        // continue button is enabled.
        val isValid = validate(model, withUi = false)
        SubmitButton(
            text = stringResource(R.string.global_continue),
            enabled = isValid,
            modifier = Modifier.padding(top = 8.dp),
        ) {
            // Does not validate again and relies on the button being enabled only when isValid was
            // true.
            goToGdpr(
                Registration(
                    name = model.firstName(),
                    surname = model.lastName(),
                    email = email,
                    password = model.password1(),
                )
            )
        }
    }
}
