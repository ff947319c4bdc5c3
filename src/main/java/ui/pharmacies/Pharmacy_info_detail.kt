/*
 * Builds the scrolling detail screen for one Pharmacy: the address and a navigate button come
 * first, followed by up to four cards for opening hours, categories, contact details and the
 * pharmacist. Each card appears only when its data is present. Data flows one way from the
 * Pharmacy argument into the layout, and only the navigate button reacts to input. pharmacy.isOpen
 * picks both the wording and the green or red color of every status text, so the status line and
 * any holiday row always agree.
 */
package ui.pharmacies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng

import core.DayOfWeek
import core.OpenHour
import core.Pharmacist
import core.Pharmacy
import core.PharmacyCategory
import core.PharmacyId
import core.isOpen

import cz.belrorex.lekarna.R

import java.util.Calendar

import shared.formatted
import shared.navigateWithGoogleMap
import shared.verticalScroll

import ui.common.BenuCard
import ui.common.BenuImage
import ui.common.SubmitButton
import ui.common.Text_FootnoteGrayDark
import ui.common.Text_HeadlineBlue
import ui.common.Text_SubheadlineBlue
import ui.common.Text_SubheadlineGrayDark
import ui.theme.green
import ui.theme.greenLight
import ui.theme.red
import ui.theme.spacedBy16
import ui.theme.spacedBy8
import ui.theme.subheadline

/**
 * Every optional section here is filled except holidays. Passed to PharmacyInfoContent, it shows
 * all four cards, a single Friday row in the hours card, and no holiday row.
 */
val dummyPharmacy = Pharmacy(
    id = PharmacyId("1234"),
    coordinates = LatLng(34.343, 12.2),
    name = "Test lekáreň sdjnsd sdjnsd sdocsojnc sdcjnsc",
    address = "Kuriatkova 343, Kysuca",
    phone = "+421900000000",
    email = "sample@pharmacy.example",
    supportErp = true,
    categories = listOf(PharmacyCategory.Alzheimer, PharmacyCategory.BloodPressure),
    openingHours = listOf(
        OpenHour(DayOfWeek.FRIDAY, 60, 60, "7:30 - 8:30")
    ),
    pharmacist = Pharmacist(name = "Janko Hraško", desc = "bez popisku"),
    holidays = listOf()
)

@Composable
fun PharmacyInfoContent(
    pharmacy: Pharmacy,
) {
    // The context is read here, during composition, because CompositionLocals cannot be read
    // inside the onClick lambda, which runs outside composition.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .verticalScroll(),
        verticalArrangement = spacedBy16,
        horizontalAlignment = Alignment.Start
    ) {
        Text_SubheadlineGrayDark(text = pharmacy.address)
        // On tap, the captured context and the pharmacy coordinates go to navigateWithGoogleMap.
        // Nothing is computed until the button is pressed.
        SubmitButton(
            text = stringResource(R.string.pharmacy_detail_navigate),
            backgroundColor = greenLight,
            contentColor = green,
            onClick = {
                navigateWithGoogleMap(context, pharmacy.coordinates!!)
            }
        )

        // The whole hours card is gated on a non-empty openingHours list, so it also holds the
        // holiday check. A holiday matching today is therefore never shown for a pharmacy without
        // opening hours.
        if (pharmacy.openingHours.isNotEmpty()) {
            BenuCard {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text_FootnoteGrayDark(
                        text = stringResource(R.string.pharmacy_open_hours)
                    )

                    // Text and color are chosen from the same isOpen flag: when true, the open
                    // string in green; otherwise, the closed string in red.
                    Text(
                        text =
                        if (pharmacy.isOpen)
                            stringResource(R.string.pharmacy_open_hours_open)
                        else
                            stringResource(R.string.pharmavy_open_hours_closed),
                        style = subheadline.copy(color = if (pharmacy.isOpen) green else red)
                    )

                    // Rows follow the list order with no sorting. Each row has two weight(1f)
                    // cells that split the width evenly between the day and the interval.
                    pharmacy.openingHours.forEach { openHour ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // longName is used as a string resource id. A null dayOfWeek or null
                            // longName leaves the day cell empty instead of failing.
                            Text_SubheadlineBlue(
                                text = openHour.dayOfWeek?.longName?.let{stringResource(it)} ?: "",
                                modifier = Modifier.weight(1f)
                            )

                            // A null intervalFormatted shows the closed string. With a value, it
                            // is printed as is, so the FRIDAY entry in dummyPharmacy shows "7:30 -
                            // 8:30".
                            Text_SubheadlineBlue(
                                text = openHour.intervalFormatted ?: stringResource(R.string.pharmavy_open_hours_closed),
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }

                    // Holiday falling on today's date, if any
                    if (pharmacy.holidays.firstOrNull { it.dateFormatted == Calendar.getInstance().time.formatted() } != null) {
                        // This uses the same predicate as the check above, so first() finds the
                        // holiday that made the check pass. When two holidays share today's date,
                        // the earlier one in the list wins. A match needs dateFormatted to equal
                        // today's date as produced by formatted(), character for character.
                        val holidayCurrent = pharmacy.holidays.first { it.dateFormatted == Calendar.getInstance().time.formatted() }
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The holiday name falls back to an empty string when null. Its color
                            // follows pharmacy.isOpen, not any field of the holiday.
                            Text(
                                text = holidayCurrent.name ?: "",
                                modifier = Modifier.weight(1f),
                                style = subheadline.copy(color = if (pharmacy.isOpen) green else red)
                            )
                            // This repeats the open or closed wording of the status line above,
                            // placed beside the holiday name in the right-hand half of the row.
                            Text(
                                text = if (pharmacy.isOpen)
                                        stringResource(R.string.pharmacy_open_hours_open)
                                    else
                                        stringResource(R.string.pharmavy_open_hours_closed),
                                modifier = Modifier.weight(1f),
                                style = subheadline.copy(color = if (pharmacy.isOpen) green else red)
                            )
                        }
                    }
                }
            }
        }

        // The categories card is skipped for an empty list. Otherwise, each category adds one row
        // built from its own iconRes and nameRes.
        if (pharmacy.categories.isNotEmpty()) {
            BenuCard {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text_FootnoteGrayDark(
                        text = stringResource(R.string.pharmacy_detail_about)
                    )

                    pharmacy.categories.forEach { cat ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon is forced to 16dp and tinted green, so every category icon
                            // renders the same size and color whatever its drawable.
                            BenuImage(
                                image = cat.iconRes,
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .size(16.dp),
                                colorFilter = ColorFilter.tint(green)
                            )
                            Text_SubheadlineBlue(text = stringResource(id = cat.nameRes))
                        }
                    }
                }
            }
        }

        // The contact card shows when at least one of phone or email is set, and the inner checks
        // add only the rows that exist. For example, a phone with a null email gives the title and
        // a single phone row.
        if (pharmacy.phone != null || pharmacy.email != null) {
            BenuCard {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text_FootnoteGrayDark(
                        text = stringResource(R.string.pharmacy_detail_contact_title)
                    )

                    if (pharmacy.phone != null) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Unlike the category icons, the phone and mail icons keep their
                            // drawable's own size and colors; only the end padding is added.
                            BenuImage(
                                image = R.drawable.ic_phone,
                                modifier = Modifier
                                    .padding(end = 8.dp)
                            )
                            Text_SubheadlineBlue(text = pharmacy.phone)
                        }
                    }
                    if (pharmacy.email != null) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            BenuImage(
                                image = R.drawable.ic_mail,
                                modifier = Modifier
                                    .padding(end = 8.dp)
                            )
                            Text_SubheadlineBlue(text = pharmacy.email)
                        }
                    }
                }
            }
        }

        // The pharmacist card depends only on the pharmacist being non-null. If both name and desc
        // are null, the card still shows with just its title.
        if (pharmacy.pharmacist != null) {
            BenuCard {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text_FootnoteGrayDark(
                        text = stringResource(R.string.pharmacy_detail_pharmacist_title)
                    )
                    pharmacy.pharmacist!!.name?.let {
                        Text_HeadlineBlue(it)
                    }
                    pharmacy.pharmacist!!.desc?.let {
                        // Int.MAX_VALUE as maxLines lets a long description wrap over as many
                        // lines as it needs.
                        Text_SubheadlineBlue(it, maxLines = Int.MAX_VALUE)
                    }

                }
            }
        }

        // The column's spacedBy16 adds 16dp before this spacer, and the spacer adds 16dp more. The
        // last card therefore ends with 32dp of room at the bottom of the scroll.
        Spacer(Modifier.height(16.dp))
    }
}
