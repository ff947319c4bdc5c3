/*
 * Builds the calendar screen body: a two-option switch bound to switchState chooses between a
 * day-grouped dosage calendar and a flat list of all medicines. The two views crossfade inside a
 * lazy column on a gray background. An alert appears while showAlertDialog is true, and a button
 * for adding a new medicine sits at the bottom center of the view. The caller owns all state
 * through MutableState and State, so reading their values here makes the content recompose when
 * they change.
 */
package ui.calendar

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.MedicineItem
import core.UIDosage
import cz.belrorex.lekarna.R
import java.time.LocalDate
import ui.common.BenuAlert
import ui.common.SubmitButton
import ui.theme.grayBackground

/**
 * The caller creates switchState and showAlertDialog and passes them in, and this class writes
 * them back only through the callbacks it builds; groupedItems is read only.
 */
internal class CalendarToolbarContent(
    private val switchState: MutableState<CalendarList>,
    private val showAlertDialog: MutableState<Boolean>,
    private val addNewMedicine: () -> Unit,
    private val medicineItems: List<MedicineItem>,
    private val groupedItems: State<Map<LocalDate, List<UIDosage>>>,
    private val goToGroupMedicines: (List<MedicineItem>) -> Unit,
    private val goToMedicineDetail: (Boolean, MedicineItem) -> Unit,
) {

    @Composable
    fun ColumnScope.Content() {
        // One padding modifier is shared by the switch and the submit button. The button appends
        // its alignment to a new modifier chain, so the switch's padding is unchanged.
        val spacing = Modifier.padding(16.dp)

        // The switch position is the enum ordinal, so CalendarList order must match text1
        // then text2. The setter is remembered per state object so recomposition keeps the
        // same callback.
        CalendarSwitchItem(
            modifier = spacing,
            text1 = stringResource(CalendarList.MEDICINE_CALENDAR.res),
            text2 = stringResource(CalendarList.MEDICINE_LIST.res),
            selected = switchState.value.ordinal,
            onSelected = remember(switchState) { CalendarListIndexSelected(switchState) },
        )

        // The alert is composed only while the flag is true. Keying remember on the state object
        // keeps one confirm callback across recompositions.
        if (showAlertDialog.value) {
            BenuAlert(
                message = stringResource(R.string.medication_calendar_no_drug),
                okText = stringResource(R.string.global_ok),
                onConfirm = remember(showAlertDialog) { AlertDialogDismiss(showAlertDialog) },
            )
        }

        // Crossfade passes the value being drawn as screenType, which during a transition can be
        // the outgoing screen. Branching on screenType instead of switchState.value keeps each
        // fading layer's content consistent.
        Crossfade(switchState.value) { screenType ->
            Box(modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(grayBackground)
                ) {
                    when (screenType) {
                        CalendarList.MEDICINE_CALENDAR -> {
                            // A map with no days gets a single placeholder item instead of an
                            // empty list.
                            if (groupedItems.value.isEmpty()) {
                                item(content = lambda1)
                            } else {
                                // Days appear in the map's iteration order, one item per day. Each
                                // day also receives the full medicineItems list along with its own
                                // dosages.
                                groupedItems.value.forEach { (date, dailyItems) ->
                                    item {
                                        CalendarDayItem(
                                            date = date,
                                            dosages = dailyItems,
                                            goToGroupMedicines = goToGroupMedicines,
                                            medicineItems = medicineItems,
                                            goToMedicineDetail = goToMedicineDetail
                                        )
                                    }
                                }
                            }
                        }

                        CalendarList.MEDICINE_LIST -> {
                            // Unlike the calendar, this lists every medicine, periodic or not. A
                            // new click handler, holding the whole list and the item, is built for
                            // each row on every composition.
                            medicineItems.forEach { medicineItem ->
                                item {
                                    MedicineListItem(
                                        medicineItem = medicineItem,
                                        onClick = CalendarItemDetailClick(
                                            goToMedicineDetail,
                                            medicineItems,
                                            medicineItem
                                        ),
                                    )
                                }
                            }
                        }
                    }

                    // This item is added after either branch, so it is the last row in both views.
                    item(content = lambda2)
                }

                // The button is declared after the LazyColumn in the Box, so it is drawn over the
                // list.
                SubmitButton(
                    modifier = spacing.align(alignment = Alignment.BottomCenter),
                    text = stringResource(R.string.medication_calendar_new_drug),
                    onClick = addNewMedicine,
                )
            }
        }
    }
}
