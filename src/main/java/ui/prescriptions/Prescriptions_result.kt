/*
 * Shows the outcome of a prescription reservation for one pharmacy, driven by the reservation
 * results map and the pharmacy's ERP availability read from app state. While any result is still
 * loading, only a loader is shown. Once all have settled, the results are split into reserved and
 * failed entries, which choose between a success message and a scrollable list with retry options.
 * Retries go back out as messages through send, and every exit path calls goToRoot.
 */
package ui.prescriptions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.send

import core.ErpAvailability
import core.PharmacyId
import core.Prescription
import core.PrescriptionMsg

import cz.belrorex.lekarna.R

import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.derived
import shared.isLoading
import shared.paddingH
import shared.select
import shared.verticalScroll

import ui.common.BenuImage
import ui.common.ColumnToolbar
import ui.common.MessageScreen
import ui.common.ScreenLoading
import ui.common.SubmitButton
import ui.common.Text_BodyGrayDark
import ui.common.Text_FootnoteGrayDark
import ui.theme.green
import ui.theme.greenLight
import ui.theme.rounded16
import ui.theme.spacedBy16
import ui.theme.white

@Composable
fun PrescriptionsResult(
    pharmacyId: PharmacyId,
    personalInfo: PrescriptionReserveInfo,
    goToRoot: () -> Unit
) {
    // The system back gesture does the same thing as the toolbar back arrow, so leaving this
    // summary always returns to the root.
    BackHandler(onBack = goToRoot)
    // The toolbar does not scroll because the inner Column scrolls itself, and the bottom button
    // overlay needs a fixed-size Box to align against.
    ColumnToolbar(stringResource(R.string.prescription_reservationSummary_title), goBack = goToRoot, scrollable = false) {
        // This is a map from each Prescription to its reservation result state, and it is re-read
        // whenever that state changes.
        val results = select { prescriptionReservation }
        val erpDetails = select { erpAvailability[pharmacyId] }

        // The derived value is keyed on the results map, so it is rebuilt whenever a new map
        // arrives. A single entry that is still loading hides the whole summary.
        val isAnyLoading by remember(results) { derivedStateOf { results.values.any { it.isLoading } } }
        when {
            isAnyLoading -> ScreenLoading()
            else -> {
                Box(Modifier.fillMaxSize().paddingH(16.dp), Alignment.TopStart) {
                    // Splits the reservation results into reserved and failed prescriptions
                    val (contents, failures) = derived {
                        // Entries that are neither Content nor Failure go into neither map. This
                        // means contents.size plus failures.size can be less than results.size.
                        val contents = mutableMapOf<Prescription, Content<Unit>>()
                        val failures = mutableMapOf<Prescription, Failure<ErrorWithMsg>>()
                        results.forEach { (prescription, content) ->
                            when (content) {
                                is Content -> contents[prescription] = content
                                is Failure<*> -> failures[prescription] = content as Failure<ErrorWithMsg>
                                else -> Unit
                            }
                        }
                        contents to failures
                    }.value
                    when {
                        // An empty results map also lands here, because 0 == 0, so it shows the
                        // success screen.
                        contents.size == results.size ->
                            MessageScreen(
                                image = R.drawable.img_success,
                                title = stringResource(R.string.prescription_reservationSummary_success_title),
                                message = stringResource(when {
                                    // The plain success subtitle appears only when details exist
                                    // and none are OnRequest. For example, statuses [OnRequest,
                                    // something else] give the on-request subtitle, and a null
                                    // erpDetails gives it too.
                                    erpDetails?.none { it.status == ErpAvailability.OnRequest } ?: false -> R.string.prescription_reservationSummary_success_subtitle
                                    else -> R.string.prescription_reservationSummary_on_request_subtitle
                                }),
                                actionText = stringResource(R.string.prescription_reservationSummary_button_show),
                                onClick = goToRoot,
                            )
                        else -> Column(Modifier.verticalScroll().padding(top = 16.dp, bottom = 40.dp), spacedBy16, Alignment.Start) {
                            Text_BodyGrayDark(
                                when {
                                    // With 3 results and 1 failure the header reads as a partial
                                    // failure. With 3 failures out of 3 it reads as a total
                                    // failure.
                                    failures.size < results.size ->
                                        stringResource(R.string.prescription_reservationSummary_header_partial_fail)
                                    else ->
                                        stringResource(R.string.prescription_reservationSummary_header_all_fail)
                                },
                                maxLines = Int.MAX_VALUE,
                            )
                            if (contents.isNotEmpty()) {
                                SectionHeader(R.drawable.ic_prescription_success, R.string.prescription_reservationSummary_section_reserved_title)
                                contents.forEach { (prescription, _) ->
                                    PrescriptionItemReservation(
                                        prescription = prescription,
                                        shape = rounded16,
                                    )
                                }
                            }
                            if (failures.isNotEmpty()) {
                                SectionHeader(R.drawable.ic_prescription_failure, R.string.prescription_reservationSummary_section_unreserved_title)
                                failures.forEach { (prescription, _) ->
                                    PrescriptionItemReservation(
                                        prescription = prescription,
                                        shape = rounded16,
                                    ) {
                                        // Per-item retry buttons appear only when some
                                        // prescriptions succeeded. When every one failed, the
                                        // single bottom retry button is shown instead.
                                        if (failures.size != results.size) {
                                            SubmitButton(
                                                Modifier.padding(top = 16.dp),
                                                stringResource(R.string.prescription_reservationSummary_button_retry),
                                                backgroundColor = greenLight,
                                                contentColor = green,
                                            ) {
                                                // Reserves just this prescription again, using the
                                                // same pharmacy and personal info as the original
                                                // request.
                                                send(PrescriptionMsg.ReserveSingle(pharmacyId, personalInfo, prescription))
                                            }
                                        }
                                    }
                                }
                            }
                            // This leaves room at the end of the list so the translucent bottom
                            // button does not cover the last item.
                            Spacer(Modifier.size(48.dp))
                        }
                    }
                    when {
                        // The isNotEmpty check keeps an empty map, where 0 == 0, out of this
                        // branch, since first() would throw on empty failures.
                        failures.size == results.size && failures.isNotEmpty() -> Box(Modifier.align(Alignment.BottomCenter).background(white.copy(alpha = 0.88f)), Alignment.TopStart) {
                            SubmitButton(
                                Modifier.padding(vertical = 16.dp),
                                stringResource(R.string.prescription_reservationSummary_button_retry),
                            ) {
                                // Re-sends the message stored in the first failure's error.
                                // mutableMapOf keeps insertion order, so this follows the
                                // iteration order of results.
                                send(failures.entries.first().value.value.msg)
                            }
                        }
                        else -> Box(Modifier.align(Alignment.BottomCenter).background(white.copy(alpha = 0.88f)), Alignment.TopStart) {
                            SubmitButton(
                                Modifier.padding(vertical = 16.dp),
                                stringResource(R.string.prescription_reservationSummary_button_show),
                                onClick = goToRoot,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws an icon and a label from resource IDs, to head the reserved and unreserved sections.
 */
@Composable
private fun SectionHeader(icon: Int, text: Int) {
    Row(
        Modifier.paddingH(top = 20.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BenuImage(icon)
        // The 4.dp start padding is the only gap between the icon and the label.
        Text_FootnoteGrayDark(stringResource(text), Modifier.padding(start = 4.dp))
    }
}
