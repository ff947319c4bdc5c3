/*
 * Shows the empty state of the medication calendar: a centred image, title and subtitle, with an
 * optional button for adding a medicine. The screen puts this placeholder under a toolbar that has
 * no back arrow. While the shared flag is true, the screen also shows an alert, and confirming it
 * clears the flag.
 */
package ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import shared.base
import ui.common.BenuAlert
import ui.common.BenuImage
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.common.Text_Title1Blue
import ui.theme.bodyGrayDark

@Composable
fun MedicineCalendarIntroScreen(
    notFoundEanCode: MutableState<Boolean> = mutableStateOf(false),
    addNewMedication: () -> Unit,
) {
    base {

        // The alert shows only while the flag is true, and confirming sets it back to false, so
        // whoever holds this state decides when it shows again.
        if (notFoundEanCode.value) {
            BenuAlert(
                message = stringResource(R.string.medication_calendar_no_drug),
                okText = stringResource(R.string.global_ok),
                onConfirm = { notFoundEanCode.value = false })

        }
        ColumnToolbar(
            title = stringResource(R.string.medication_calendar_toolbar),
            showBack = false
        ) {
            CalendarPlaceholder(onAddNewMedicine = addNewMedication)

        }
    }
}


@Composable
fun CalendarPlaceholder(
    onAddNewMedicine: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one below have equal weight, so they split the spare height evenly
        // and keep the inner column centred vertically. The button, placed after the second
        // spacer, ends up at the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BenuImage(
                image = R.drawable.ic_calendar,
            )
            Text_Title1Blue(text = stringResource(R.string.medication_calendar_title), modifier = Modifier.padding(top = 16.dp))
            Text(text = stringResource(R.string.medicaton_calendar_subtitle), modifier = Modifier.padding(top = 4.dp), style = bodyGrayDark, textAlign = TextAlign.Center)
        }
        Spacer(modifier = Modifier.weight(1f))
        // With the default null callback, only the image and texts appear.
        if (onAddNewMedicine != null) {
            SubmitButton(text = stringResource(R.string.medication_calendar_new_drug), onClick = onAddNewMedicine)
        }
    }
}
