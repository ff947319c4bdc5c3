/*
 * Lays out a scrollable, keyboard-aware sheet that edits the amount and delay unit of a medicine's
 * outgoing-packaging notification. Two local state values, seeded from the model, drive a pair of
 * pickers. The left picker lists counts whose range depends on the chosen unit, and the right
 * picker lists the units as plural labels for the current count. Changing either picker only
 * updates the local state. The Done button writes both values back as a new RemainingPackageUI and
 * then hides the sheet through base.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.RemainingDelayType
import core.RemainingPackageNotification
import cz.belrorex.lekarna.R
import shared.Base
import shared.day_plural
import shared.formatted
import shared.month_plural
import shared.mutable
import shared.week_plural
import ui.common.ModalSheetState
import ui.common.SubmitButton
import ui.common.Text_CalloutGrayDark
import ui.common.VerticalPicker
import ui.theme.white

@Composable
internal fun ColumnScope.medicineItemEditCreateSheetContent(
    modalSheet: ModalSheetState,
    medicineModel: MedicineItemUI,
    base: Base,
) {
    // Local copies seeded from the current notification, so picker changes stay out of the model
    // until Done is pressed.
    val dayType = mutable(medicineModel.outgoingPackaging.value.notification.type)
    val days = mutable(medicineModel.outgoingPackaging.value.notification.amount)
    Column(verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start,
           modifier = Modifier
               .background(white)
               .verticalScroll(rememberScrollState())
               .imePadding()
    ) {
        CalendarBottomSheetHeader(base,
                                  stringResource(R.string.calendar_edit_),
                                  modalSheet)

        Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The upper bound follows the unit: DAY gives 1..31, WEEK gives 1..52 and MONTH gives
            // 1..12, so switching to WEEK offers 52 entries.
            val dayRange =
                when (dayType.value) {
                    RemainingDelayType.DAY -> (1..31)
                    RemainingDelayType.WEEK -> (1..52)
                    RemainingDelayType.MONTH -> (1..12)
                }
            // The counts are kept as text, so a picker index maps back by parsing the entry: index
            // 4 reads "5" and stores 5.
            val items = dayRange.map { it.toString() }
            // Pickers are recreated whenever the delay unit changes
            key(dayType.value) {
                VerticalPicker(modifier = Modifier.weight(1f),
                               values = items,
                               selectedIndex = items.getIndexOr0(days.value.toString()),
                               onValueChange = { days.value = items[it].toInt() })

                Text_CalloutGrayDark(text = ",")

                // There is one label per enum entry in declaration order, so a picker index equals
                // the entry's ordinal, and each label is pluralised for the current count.
                VerticalPicker(
                    modifier = Modifier.weight(1f),
                    values = RemainingDelayType.entries.map {
                        when (it) {
                            RemainingDelayType.DAY -> day_plural.formatted(days.value)
                            RemainingDelayType.WEEK -> week_plural.formatted(days.value)
                            RemainingDelayType.MONTH -> month_plural.formatted(days.value)
                        }
                    },
                    selectedIndex = dayType.value.ordinal,
                    onValueChange = remember(dayType) {
                        {
                            // Indices outside the enum's range are ignored, which leaves the unit
                            // unchanged.
                            if (it in RemainingDelayType.entries.indices) {
                                dayType.value = RemainingDelayType.entries[it]
                            }
                        }
                    })
            }

        }

        // Only this button commits the edit; until it is pressed, the pickers touch nothing but
        // dayType and days.
        SubmitButton(modifier = Modifier.padding(16.dp),
                     text = stringResource(R.string.calendar_edit_done),
                     onClick = remember(medicineModel, days, dayType, base, modalSheet) {
                         {
                             // A new RemainingPackageUI replaces the value, keeping
                             // startTime and taking the edited count and unit.
                             medicineModel.outgoingPackaging.value = RemainingPackageUI(
                                 enabled = medicineModel.outgoingPackaging.value.enabled,
                                 notification = RemainingPackageNotification(
                                     startTime = medicineModel.outgoingPackaging.value.notification.startTime,
                                     amount = days.value,
                                     type = dayType.value
                                 )
                             )
                             // Hiding starts only after the new value has been assigned, so the
                             // sheet closes on the committed state.
                             base.launch {
                                 modalSheet.hide()
                             }
                         }
                     })
    }
}
