/*
 * Screen for typing a prescription code by hand: each keystroke is cleaned down to at most 12
 * uppercase letters and digits, shown in groups of four, and the code can be submitted as a search
 * only once it is exactly 12 long. While the selected search result is loading, the field is
 * disabled and the button shows loading. When the result has content, the screen navigates to
 * reservations and then sends a message to clear that result.
 */
package ui.prescriptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp

import app.send

import core.PrescriptionMsg

import cz.belrorex.lekarna.R

import shared.base
import shared.contentOrNull
import shared.events2
import shared.isLoading
import shared.paddingH
import shared.select
import shared.sensitive

import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.Input
import ui.common.InputField
import ui.common.SubmitButton
import ui.common.Text_SubheadlineGrayDark
import ui.theme.spacedBy24

/**
 * Strips separators from pasted or typed codes, for example "ab-12 3/x" becomes "ab123x"; trimming
 * and uppercasing are left to the caller.
 */
internal fun normalizeCode(s: String): String {

    // Each non-alphanumeric character is removed together with any whitespace after it, and a lone
    // space is itself non-alphanumeric, so only letters and digits remain.
    return s.replace(Regex("[^A-Za-z\\d]\\s*"), "",)
}
@Composable
fun PrescriptionManual(
    goToReservations: () -> Unit
) {
    base {
        val searchResult = select {
            prescriptionSearch
        }

        val inbox = events2()

        ColumnToolbar(
            title = stringResource(R.string.prescription_title),
            modifier = Modifier.paddingH(16.dp, 16.dp),
            verticalArrangement = spacedBy24,
            content = {
                Text_SubheadlineGrayDark(stringResource(R.string.prescription_manualCode_description))

                val input = rememberSaveable { Input(state = mutableStateOf("")) }

                // Prescription codes are 12 characters long
                InputField(
                    Modifier.sensitive(),
                    input(),
                    remember(input) { { it: String ->
                        input(normalizeCode(it).take(12).toUpperCase(Locale.current))
                    }},
                    stringResource(R.string.prescription_manualCode_inputField_title),
                    enabled = !searchResult.isLoading,
                    action = Done {

                    },
                    transformation = VisualTransformation {
                        // Display only: "ABCD1234EFGH" renders as "ABCD 1234 EFGH" while the
                        // stored value keeps no spaces, and BarcodeOffsetMapping maps cursor
                        // positions between the two.
                        TransformedText(
                            AnnotatedString(
                                it.chunked(4).joinToString(separator = " ")
                            ),
                            offsetMapping = BarcodeOffsetMapping
                        )
                    },
                )

                SubmitButton(
                    text = stringResource(R.string.prescription_manualCode_button_confirm),
                    loading = searchResult.isLoading,
                    enabled = input().length == 12,
                ) {
                    // The inbox from events2 travels with the search message.
                    send(PrescriptionMsg.Search(input(), inbox))
                }
            },
        )

        // Keyed on searchResult, so the effect reruns whenever the selected result changes.
        LaunchedEffect(searchResult) {
            searchResult.contentOrNull?.let {
                goToReservations()
                // Sent after navigating.
                send(PrescriptionMsg.ClearSearchResult)
            }
        }
    }
}
