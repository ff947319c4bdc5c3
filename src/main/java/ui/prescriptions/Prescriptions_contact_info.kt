/*
 * Collects first name, last name and phone for a prescription reservation at the given pharmacy,
 * prefilled from the loaded profile when one exists. The field values live in one saveable info
 * object that the input fields edit directly, and a derived flag tracks whether all three are
 * non-blank. Continue or the keyboard Done on the phone field runs the shared reserve lambda,
 * which validates the phone, sends a Reserve message and then navigates to the result with the
 * same info. A styled link at the bottom leads to the web screen.
 */
package ui.prescriptions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import app.send

import core.Pharmacy
import core.PharmacyId
import core.PrescriptionMsg

import cz.belrorex.lekarna.R

import shared.Validation
import shared.derived
import shared.contentOrNull
import shared.isNotBlank
import shared.select
import shared.sensitive

import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.InputField
import ui.common.SubmitButton
import ui.common.Text_BodyGrayDark
import ui.theme.caption1GrayDark
import ui.theme.green
import ui.theme.spacedBy24

@Composable
fun PrescriptionPersonal(
    pharmacy: Pharmacy,
    goToResult: (pharmacyId: PharmacyId, info: PrescriptionReserveInfo) -> Unit,
    goToWeb: () -> Unit,
    goToRoot: () -> Unit,
) {
    val profile = select { profile.contentOrNull }
    // With no keys, rememberSaveable runs this block only once and otherwise restores saved state,
    // so a profile that loads later does not refill the fields; a null profile leaves all three
    // empty.
    val info = rememberSaveable {
        PrescriptionReserveInfo().apply {
            firstName(profile?.firstname.orEmpty())
            lastName(profile?.lastname.orEmpty())
            phone(profile?.billingPhone.orEmpty())
        }
    }

    // True only when none of the three fields is blank; it both enables Continue and guards the
    // Done action, so neither path can reserve with an empty field.
    val isInputNotEmpty = derived {
        info.firstName().isNotBlank() &&
            info.lastName().isNotBlank() &&
            info.phone().isNotBlank()
    }

    SafelyExitReservation(goToRoot)

    ColumnToolbar(
        title = stringResource(R.string.prescription_credentials_title),
        modifier = Modifier
            .padding(16.dp),
    ) {
        Column(
            verticalArrangement = spacedBy24,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The greeting joins the profile names with one space, so first name "A" and last name
            // "B" show as "A B"; without a profile it is omitted.
            if (profile != null) {
                Text_BodyGrayDark(
                    text = stringResource(
                        R.string.prescription_credentials_message,
                        profile.firstname + " " + profile.lastname,
                    ),
                    maxLines = Int.MAX_VALUE,
                )
            }

            InputField(
                modifier = Modifier.sensitive(),
                label = stringResource(R.string.prescription_credentials_textField_firstName),
                input = info.firstName,
            )

            InputField(
                modifier = Modifier.sensitive(),
                label = stringResource(R.string.prescription_credentials_textField_lastName),
                input = info.lastName,
            )

            // Continue and the phone field's Done both check the phone and then reserve.
            val reserve = {
                val validation = Validation(filter = null, runActions = true)

                // Phone must be "+" followed by exactly 12 digits
                if (!Regex("^[+][0-9]{12}$").matches(info.phone())) {
                    // For example, "+123456789012" passes, while "123456789012" (no plus) or
                    // "+12345678901" (11 digits) fails and puts the format error on the phone
                    // field.
                    validation.isSuccess = false
                    info.phone.error(R.string.prescription_credentials_phone_format_error)
                }

                if (validation.isSuccess) {
                    // The message is sent before navigating, and both receive the same pharmacy id
                    // and info object.
                    send(PrescriptionMsg.Reserve(pharmacy.id, info))
                    goToResult(pharmacy.id, info)
                }
            }

            // The Done check repeats the button's enabled condition, because the keyboard action
            // is not disabled along with the button.
            InputField(
                modifier = Modifier.sensitive(),
                label = stringResource(R.string.prescription_credentials_textField_phone),
                hint = stringResource(R.string.prescription_credentials_phone_format),
                input = info.phone,
                action = Done { if (isInputNotEmpty.value) reserve() },
            )

            val text = buildAnnotatedString {
                append(stringResource(R.string.prescription_credentials_link_text))
                // Only the span between push and pop carries the "URL" tag; the tag's value is
                // never read, its range alone marks the clickable part.
                pushStringAnnotation("URL", "")
                withStyle(SpanStyle(color = green)) {
                    append(" " + stringResource(R.string.prescription_credentials_link_url))
                }
                pop()
            }

            // A tap on the leading text finds no annotation at that offset and does nothing; only
            // taps inside the tagged span call goToWeb.
            ClickableText(
                text = text,
                style = caption1GrayDark,
                modifier = Modifier.fillMaxWidth(),
                onClick = { position ->
                    text.getStringAnnotations("URL", position, position)
                        .firstOrNull()
                        ?.also {
                            goToWeb()
                        }
                },
            )

            // The phone format is not part of the enabled state, so a wrongly formatted phone only
            // shows its error after this press.
            SubmitButton(
                modifier = Modifier
                    .padding(bottom = 16.dp),
                text = stringResource(R.string.prescription_credentials_button_continue),
                enabled = isInputNotEmpty.value,
                onClick = reserve,
            )
        }
    }
}
