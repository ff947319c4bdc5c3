/*
 * Renders prescription cards with Jetpack Compose and keeps no state of its own: every value comes
 * from the caller's parameters. PrescriptionItem shows the grouped barcode, an optional status
 * line and an optional pharmacy block with a map button and a distance.
 * PrescriptionItemReservation shows the barcode under a caption, lists each medication with its
 * quantity and an expiration or pickup note, and takes its shape from the caller. Both cards offer
 * an optional cancel icon, and both run a caller-supplied buttons lambda last, so the caller's
 * content sits at the bottom of the card.
 */
package ui.prescriptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp

import core.ErpId
import core.Pharmacy
import core.PharmacyId
import core.Prescription
import core.PrescriptionState

import cz.belrorex.lekarna.R

import shared.dateConverter
import shared.sensitive

import ui.common.BenuIcon
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.Text_CalloutGreen
import ui.common.Text_FootnoteGrayDark
import ui.common.Text_Styled
import ui.common.Text_SubheadlineGrayDark
import ui.common.Text_Title3Blue
import ui.common.shimmerko
import ui.theme.blue
import ui.theme.callout
import ui.theme.caption1
import ui.theme.green
import ui.theme.spacedBy16
import ui.theme.spacedBy4
import ui.theme.spacedBy8

/**
 * Fixed sample Prescription with an empty medications list, so a reservation card built from it
 * shows no medicine rows.
 */
val dummyPrescription =
    Prescription(
        id = ErpId(4),
        barcode = "PGUB frwt OPDJ",
        state = PrescriptionState.ErpReservationAccepted,
        expiration = "2023-04-04",
        pharmacyId = PharmacyId("osem"),
        erpSource = 1,
        medications = listOf(),
    )

/**
 * Each optional part of the card appears only when its input is given: the cancel icon needs
 * onDelete, the address block needs pharmacy, and the distance line needs both pharmacy and
 * distance. isLoading is passed to shimmerko on the whole surface.
 */
@Composable
fun PrescriptionItem(
    prescription: Prescription,
    pharmacy: Pharmacy?,
    distance: Int?,
    onDelete: (() -> Unit)? = null,
    isLoading: Boolean = false,
    goToMap: () -> Unit = {},
    buttons: @Composable ColumnScope.() -> Unit = {},
) {
    Surface(
        Modifier
            .fillMaxWidth()
            .shimmerko(isLoading),
        elevation = 4.dp,
    ) {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = spacedBy8,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BenuImage(R.drawable.ic_about_conditions)
                // With onDelete null the Row holds only the image, and SpaceBetween leaves it at
                // the start edge.
                onDelete?.let { onClick ->
                    BenuIconButton(
                        icon = R.drawable.ic_cancel,
                        onClick = onClick,
                    )
                }
            }
            // The barcode is uppercased with the current locale and split into groups of four
            // characters joined by spaces, so "abcdefgh" shows as "ABCD EFGH". A length that is
            // not a multiple of four leaves a shorter last group: "abcde" becomes "ABCD E".
            Text_Title3Blue(
                prescription.barcode.toUpperCase(Locale.current).chunked(4).joinToString(" "),
                modifier = Modifier.sensitive(),
            )
            // If state is null, or getStateTextId returns null, stringResource is never called and
            // no status line is drawn.
            val stateText = prescription.state?.getStateTextId()?.let { stringResource(it) }
            stateText?.let { Text_CalloutGreen(it) }
            pharmacy?.let {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // offset moves only where the row is drawn and does not change its measured
                    // size. The row is shifted up 12dp and the distance line below it up 16dp,
                    // which pulls both closer to the content above while the column keeps its
                    // normal spacing.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .offset(y = (-12).dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text_SubheadlineGrayDark(
                            it.address,
                            Modifier.weight(1f),
                        )
                        BenuTextButton(
                            stringResource(id = R.string.prescription_button_map),
                            onClick = goToMap,
                        )
                    }
                    if (distance != null) {
                        // distance is an Int, so it is shown with no decimals, for example 3
                        // becomes "3 km".
                        Text_SubheadlineGrayDark("$distance km", Modifier.offset(y = (-16).dp))
                    }
                }
            }
            // buttons runs in this Column's ColumnScope, so whatever the caller emits is stacked
            // below with the same spacedBy8 arrangement.
            buttons()
        }
    }
}

/**
 * Unlike PrescriptionItem, this card has no loading shimmer and no pharmacy block, and its shape
 * comes from the caller.
 */
@Composable
fun PrescriptionItemReservation(
    prescription: Prescription,
    shape: Shape,
    onDelete: (() -> Unit)? = null,
    buttons: @Composable ColumnScope.() -> Unit = {},
) {
    Surface(
        Modifier
            .fillMaxWidth(),
        shape = shape,
        elevation = 4.dp,
    ) {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = spacedBy8,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BenuImage(R.drawable.ic_about_conditions)
                onDelete?.let { onClick ->
                    BenuIconButton(
                        icon = R.drawable.ic_cancel,
                        onClick = onClick,
                    )
                }
            }
            Column(
                Modifier.padding(top = 8.dp),
                verticalArrangement = spacedBy4,
                horizontalAlignment = Alignment.Start,
            ) {
                Text_Styled(
                    stringResource(id = R.string.prescription_item_barcode_title),
                    style = caption1,
                )
                Text_Title3Blue(
                    prescription.barcode.toUpperCase(Locale.current).chunked(4).joinToString(" "),
                    modifier = Modifier.sensitive(),
                )
            }
            Column(
                Modifier.padding(vertical = 8.dp),
                verticalArrangement = spacedBy16,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each medication gets its own icon row. An empty list draws nothing, but the
                // Column's vertical padding still takes space.
                prescription.medications.forEach { med ->
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        BenuIcon(
                            R.drawable.ic_perscription_capsule,
                            Modifier.padding(end = 8.dp),
                            green
                        )
                        Column(
                            verticalArrangement = spacedBy4,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text_Styled(
                                med.name,
                                style = callout.copy(color = blue),
                                modifier = Modifier.sensitive(),
                            )
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text_FootnoteGrayDark(
                                    stringResource(
                                        id = R.string.prescription_meds_quantity,
                                        med.quantity
                                    ),
                                    Modifier.sensitive(),
                                )
                                // The individual note is a separate Text with a leading space, so
                                // it reads as a suffix after the quantity in the same Row.
                                if (med.individual) {
                                    Text_FootnoteGrayDark(
                                        " " + stringResource(id = R.string.prescription_meds_idividual),
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The date is shown only when expiration is non-null and isSuklApproved is true. It is
            // converted from the yyyy-MM-dd pattern to d.MM.yyyy, which gives an unpadded day and
            // a two-digit month. In every other case the generic pickup text is used.
            val expirationString =
                if (prescription.expiration != null && prescription.isSuklApproved) {
                    stringResource(
                        R.string.prescription_reservation_expiration,
                        dateConverter(prescription.expiration, "yyyy-MM-dd", "d.MM.yyyy"),
                    )
                } else {
                    stringResource(R.string.prescription_reservation_pickup)
                }
            // The same condition decides the modifier, so sensitive is applied only when the text
            // contains the date. Setting maxLines to Int.MAX_VALUE lets long text wrap without
            // being cut off.
            Text_FootnoteGrayDark(
                expirationString,
                if (prescription.expiration != null && prescription.isSuklApproved) Modifier.sensitive() else Modifier,
                maxLines = Int.MAX_VALUE,
            )
            buttons()
        }
    }
}
