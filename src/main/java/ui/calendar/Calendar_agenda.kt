/*
 * Draws the medication calendar screen and the rows it lists. CalendarListScreen loads the
 * medicine list once into gState, derives grouped entries from that list in the background, and
 * hands both to CalendarToolbarContent inside a ColumnToolbar. DosageCalendarItem draws one
 * scheduled dose and DosageGroupCalendarItem draws several doses that share a time.
 * MedicineListItem draws a plain medicine entry without an arrow. In each row a circle's colour
 * and icon come from enum constants looked up by name with valueOf, which throws if a stored name
 * matches no constant.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import core.MedicineColor
import core.MedicineIcon
import core.MedicineItem
import core.UIDosage
import core.formatted
import core.outgoingPackageIsNear

import cz.belrorex.lekarna.R

import ui.common.BenuIcon
import ui.common.BenuImage
import ui.common.ColumnToolbar
import ui.common.Text_HeadlineBlue

import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.base
import shared.dateTimeFormatted
import shared.contentOrNull
import shared.mutable
import shared.paddingH
import shared.saveable
import shared.sensitive
import shared.toDateTime

import ui.theme.caption1GrayDark
import ui.theme.footnote
import ui.theme.footnoteBlue
import ui.theme.gray
import ui.theme.grayDark
import ui.theme.headlineBlue
import ui.theme.orange
import ui.theme.white

@Composable
fun CalendarListScreen(
    showAlertDialog: MutableState<Boolean> = mutableStateOf(false),
    goToMedicineDetail: (hasNotifications: Boolean, medicineItem: MedicineItem) -> Unit,
    goToGroupMedicines: (List<MedicineItem>) -> Unit,
    addNewMedicine: () -> Unit
) = base {

    // The saved time range is passed on to the toolbar content, so the selection outlives
    // recomposition.
    val savedTimerange = saveable(CalendarList.MEDICINE_CALENDAR)

    // The state starts as an empty Content list, so the first pass draws the screen with no
    // medicines before loading finishes.
    val gState: MutableState<GrState<ErrorWithMsg, List<MedicineItem>>> = mutable(Content(listOf()))

    // The Unit key makes the load run once when the screen enters composition, not again on each
    // recomposition.
    LaunchedEffect(Unit, block = { loadAllMedicines(gState) })

    // When contentOrNull yields null, the body ends here and nothing is drawn until gState changes
    // and triggers a recomposition.
    val content = gState.value.contentOrNull ?: return@base

    // The state is keyed on content, so the producer restarts whenever a new list arrives. Until
    // the producer sets a value, the state holds an empty map.
    val groupedItemsState = produceState(emptyMap(), content) {
        groupedItems(content)
    }

    val toolbarMedicine = stringResource(R.string.medication_calendar_toolbar)
    ColumnToolbar(
        title = toolbarMedicine,
        scrollable = false
    ) {
        // A new CalendarToolbarContent is built on every recomposition of this lambda. Content()
        // is then called with that object as its receiver.
        with(CalendarToolbarContent(
            savedTimerange,
            showAlertDialog,
            addNewMedicine,
            content,
            groupedItemsState,
            goToGroupMedicines,
            goToMedicineDetail
        )) { Content() }
    }

}


@Composable
internal fun DosageCalendarItem(disabled: Boolean, dosage: UIDosage, onClick: () -> Unit) {
    // When disabled, gray replaces every accent colour in the row: the icon circle, the headline,
    // the info lines, the footnote and the refill warning.
    val disabledColor = gray
    val disabledInfoTextColor = caption1GrayDark.let {
        if (disabled) it.copy(color = disabledColor)
        else it
    }

    // Builds the info line from the formatted amount, a middle dot and the start time in 24-hour
    // form, giving for example "<amount> · 08:30".
    val medicineItemInfo = buildString {
        append(dosage.dosage.amount.formatted())
        append(" \u00B7 ")
        append(dosage.dosage.startTime.toDateTime().dateTimeFormatted("HH:mm"))
    }

    // clickable comes before background and padding, so the whole padded white row reacts to taps.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(white)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // A 34dp circle filled with the dose's colour, or gray when disabled, holds the white
        // medicine icon.
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(if (disabled) disabledColor else MedicineColor.valueOf(dosage.colorEnumName).color),
            contentAlignment = Alignment.TopStart
        ) {

            BenuIcon(
                modifier = Modifier.padding(4.dp),
                tint = white,
                icon = MedicineIcon.valueOf(dosage.iconEnumName).iconId
            )
        }
        // weight(1f) lets the text column take the space left between the icon circle and the
        // trailing arrow.
        Column(
            Modifier
                .weight(1f)
                .paddingH(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Shows displayName when set and falls back to name. The footnote below always shows
            // name, so name appears twice when no displayName exists.
            Text(
                text = dosage.displayName ?: dosage.name,
                modifier = Modifier.sensitive(),
                style = if (disabled) {
                    headlineBlue.copy(
                        color = disabledColor
                    )
                } else {
                    headlineBlue
                }
            )
            Text(
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 8.dp)
                    .sensitive(),
                text = medicineItemInfo,
                style = disabledInfoTextColor
            )
            Text(
                modifier = Modifier.padding(bottom = 4.dp),
                text = dosage.name,
                style = if (disabled) {
                    footnoteBlue.copy(
                        color = disabledColor
                    )
                } else {
                    footnoteBlue
                }
            )
            Column {
                // The original dosage text appears only when one is present.
                if (dosage.originalDosage != null) {
                    dosage.originalDosage?.let {
                        Text(
                            text = it,
                            style = disabledInfoTextColor
                        )
                    }
                }
                // The refill warning depends on the precomputed isOutgoingNear flag. It is orange
                // unless the row is disabled.
                if (dosage.isOutgoingNear) {
                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = stringResource(R.string.medication_calendar_refill_warning),
                        style = footnote.copy(color = if (disabled) disabledColor else orange)
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
        }

        // The trailing arrow is centred vertically in the row, while the other children align to
        // the top.
        BenuIcon(
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = grayDark,
            icon = R.drawable.ic_arrow_right
        )
    }
}

@Composable
internal fun DosageGroupCalendarItem(
    disabled: Boolean,
    timeFormatted: String,
    medicines: List<UIDosage>,
    onClick: () -> Unit,
) {
    val disabledColor = gray
    val disabledInfoTextColor = caption1GrayDark.let {
        if (disabled) it.copy(color = disabledColor)
        else it
    }

    val maxCount = 2
    // Takes exactly the first two entries, so medicines must hold at least two, or subList throws.
    // With five medicines, two circles are shown and extraCount is 3, giving "+ 3".
    val visibleMedicines = medicines.subList(0, maxCount)
    val extraCount = medicines.size - visibleMedicines.size

    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(white)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // The group image is tinted gray when disabled. Otherwise no colour filter is applied.
        BenuImage(
            modifier = Modifier.size(34.dp),
            image = R.drawable.ic_medicine_group,
            colorFilter = if (disabled) ColorFilter.tint(gray) else null,
        )
        Column(
            Modifier
                .weight(1f)
                .paddingH(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.medication_calendar_group_title),
                    modifier = Modifier.weight(1f),
                    style = if (disabled) {
                        headlineBlue.copy(
                            color = disabledColor
                        )
                    } else {
                        headlineBlue
                    }
                )

                // The negative spacing overlaps neighbouring 24dp circles by 6dp, so the icons
                // appear stacked.
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.spacedBy((-6).dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    visibleMedicines.forEach {
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .background(
                                    if (disabled) disabledColor else MedicineColor.valueOf(it.colorEnumName).color
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            BenuIcon(
                                modifier = Modifier.padding(4.dp),
                                tint = white,
                                icon = MedicineIcon.valueOf(it.iconEnumName).iconId
                            )
                        }
                    }
                }

                // The overflow count appears only when more medicines exist than the two drawn.
                if (extraCount > 0) {
                    Text(
                        text = "+ $extraCount",
                        modifier = Modifier.padding(start = 6.dp),
                        style = if (disabled) disabledInfoTextColor else caption1GrayDark,
                    )
                }
            }

            // timeFormatted arrives already formatted from the caller and is shown as given.
            Text(
                modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                text = timeFormatted,
                style = if (disabled) disabledInfoTextColor else caption1GrayDark
            )

            // Lists every medicine in the group, not just the two with icons, using the default ",
            // " separator. The result is cut to one line with an ellipsis.
            Text(
                modifier = Modifier.padding(bottom = 4.dp),
                text = medicines.joinToString { it.displayName ?: it.name },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = if (disabled) {
                    footnoteBlue.copy(
                        color = disabledColor
                    )
                } else {
                    footnoteBlue
                }
            )
        }

        BenuIcon(
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = grayDark,
            icon = R.drawable.ic_arrow_right
        )
    }
}


@Composable
fun MedicineListItem(medicineItem: MedicineItem, onClick: () -> Unit) {

    // padding(bottom) comes before clickable and background, so the 8dp gap below each item is
    // neither white nor tappable. The inner 16dp padding lies inside the tappable area.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .clickable(onClick = onClick)
            .background(white)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(MedicineColor.valueOf(medicineItem.colorEnumName).color),
            contentAlignment = Alignment.TopStart
        ) {

            BenuIcon(
                modifier = Modifier.padding(4.dp),
                tint = white,
                icon = MedicineIcon.valueOf(medicineItem.iconEnumName).iconId
            )
        }
        // fillMaxWidth is used instead of weight because this row has no trailing arrow competing
        // for space.
        Column(
            Modifier
                .fillMaxWidth()
                .paddingH(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text_HeadlineBlue(
                text = medicineItem.displayName ?: medicineItem.name,
                modifier = Modifier.sensitive(),
            )

            Text(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 4.dp)
                    .sensitive(),
                text = medicineItem.name,
                style = footnoteBlue
            )
            // The original dosage line is drawn only when originalDosage is non-null.
            medicineItem.originalDosage?.let {
                Text(
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .sensitive(),
                    text = it,
                    style = caption1GrayDark
                )
            }
            // Unlike the dose rows, the refill warning here is computed on each composition: it
            // shows only when remainingPackageNotification exists and outgoingPackageIsNear
            // returns true for it.
            medicineItem.remainingPackageNotification?.let {
                if (outgoingPackageIsNear(it))
                    Text(
                        text = stringResource(R.string.medication_calendar_refill_warning),
                        style = footnote.copy(color = orange)
                    )
            }
        }
    }
}
