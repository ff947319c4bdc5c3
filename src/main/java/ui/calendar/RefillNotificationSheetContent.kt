/*
 * Shows a bottom-sheet form for choosing how long before a refill the reminder fires: a number
 * picker and a unit picker side by side, then a submit button. The pickers edit local copies of
 * the notification's type and amount, taken from outgoingPackaging. Those copies are written back
 * into the shared outgoingPackaging state only when the button is pressed, and the sheet is then
 * hidden through base. Until then, the shared package value is left unchanged.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.RemainingDelayType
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

internal class RefillNotificationSheetContent(
    private val outgoingPackaging: MutableState<RemainingPackageUI>,
    private val base: Base,
    private val outgoingPack: ModalSheetState,
) {

    @Composable
    fun ColumnScope.Content() {
        // Start from the current notification settings. Picker edits stay in these two states
        // until submit.
        val type = mutable(outgoingPackaging.value.notification.type)
        val amount = mutable(outgoingPackaging.value.notification.amount)
        Column(
            modifier = Modifier.background(white).verticalScroll(rememberScrollState())
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CalendarBottomSheetHeader(
                base,
                stringResource(R.string.medicine_item_refill_notification_title),
                outgoingPack
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The selectable numbers depend on the unit: DAY offers "1" to "31", WEEK "1" to
                // "52" and MONTH "1" to "12". They are strings because the picker takes string
                // values.
                val remainingDelayNumbers = when (type.value) {
                    RemainingDelayType.DAY -> 1..31
                    RemainingDelayType.WEEK -> 1..52
                    RemainingDelayType.MONTH -> 1..12
                }.map { it.toString() }
                // Each unit label is formatted with the current amount, so the unit labels change
                // as the number picker moves.
                val remainingDelayTypes = RemainingDelayType.entries.map {
                    when (it) {
                        RemainingDelayType.DAY -> day_plural.formatted(amount.value)
                        RemainingDelayType.WEEK -> week_plural.formatted(amount.value)
                        RemainingDelayType.MONTH -> month_plural.formatted(amount.value)
                    }
                }
                // Pickers are recreated whenever the delay unit changes
                key(type.value) {
                    // If the stored amount is outside the new range, indexOf gives -1 and the
                    // picker falls back to index 0. For example, amount 20 after switching from
                    // DAY to MONTH shows "1". The amount itself stays 20 until the user scrolls
                    // this picker.
                    VerticalPicker(
                        modifier = Modifier.weight(1f),
                        values = remainingDelayNumbers,
                        selectedIndex = remainingDelayNumbers.indexOf(amount.value.toString())
                            .takeIf { it != -1 } ?: 0,
                        onValueChange = { i ->
                            amount.value = remainingDelayNumbers[i].toInt()
                        })
                    Text_CalloutGrayDark(",")
                    // The picker index and RemainingDelayType.entries share one order, so ordinal
                    // is the selected index and index i maps back to entries[i].
                    VerticalPicker(
                        modifier = Modifier.weight(1f),
                        values = remainingDelayTypes,
                        selectedIndex = type.value.ordinal,
                        onValueChange = remember(type) {
                            { i: Int -> type.value = RemainingDelayType.entries[i] }
                        },
                    )
                }
            }
            SubmitButton(modifier = Modifier.padding(16.dp),
                text = stringResource(R.string.calendar_edit_done),
                onClick = remember(
                    outgoingPackaging,
                    amount,
                    type,
                    base,
                    outgoingPack
                ) {
                    {
                        // Replace the whole package value with a copy whose nested notification
                        // carries both edited values.
                        outgoingPackaging.value = outgoingPackaging.value.copy(
                            notification = outgoingPackaging.value.notification.copy(
                                type = type.value,
                                amount = amount.value
                            )
                        )
                        // Hiding runs in a coroutine launched through base, after the new value
                        // has been stored.
                        base.launch { outgoingPack.hide() }
                    }
                })
        }
    }
}
