/*
 * Renders the scrollable body of a medicine detail screen as white blocks on a gray background,
 * spaced 8 dp apart. Data flows one way: fields of the MedicineItem become read-only inputs and
 * labels, and each tap is routed through an action object built from the caller's MutableState
 * holders or sheet states. The refill banner, note, dosage, usage period, leaflet link and
 * notification settings appear only when the item's fields allow them, while the edit and delete
 * buttons always appear. The delete button is disabled while the delete state is Loading.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.MedicineItem
import core.outgoingPackageIsNear
import core.formatted

import cz.belrorex.lekarna.R

import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.Loading
import shared.Plural
import shared.dateTimeFormatted
import shared.formatted
import shared.mutable
import shared.paddingH
import shared.sensitive
import shared.toDateTime
import shared.toLocalDate

import ui.common.BenuIcon
import ui.common.BenuTextButton
import ui.common.Input
import ui.common.InputField
import ui.common.InputType
import ui.common.ModalSheetState
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.Text_FootnoteGrayDark

import ui.theme.caption1
import ui.theme.callout
import ui.theme.grayBackground
import ui.theme.grayDark
import ui.theme.orange
import ui.theme.orangeLight
import ui.theme.red
import ui.theme.rounded16
import ui.theme.spacedBy8
import ui.theme.white

/**
 * All state parameters belong to the caller. This function reads their values and wraps them in
 * listener or action objects. When those objects change the caller's state, this content
 * recomposes with the new values.
 */
@Composable
internal fun ColumnScope.MedicineItemDetailColumnContent(
    scrollState: ScrollState,
    medicineItem: MedicineItem,
    dbMedicineDelete: MutableState<GrState<ErrorWithMsg, Boolean>>,
    showDeleteDialog: MutableState<Boolean>,
    base: Base,
    nearExpiration: ModalSheetState,
    browserFailDialog: MutableState<Boolean>,
    notificationSetting: MutableState<Boolean>,
    alarmSetting: MutableState<Boolean>,
    outgoingPackaging: MutableState<RemainingPackageUI>,
    alarmPermissionDialog: MutableState<Boolean>,
    outgoingPack: ModalSheetState,
    goToEditMedicine: (MedicineItem) -> Unit,
) {
    // The caller's scrollState drives this scroll and is also passed to
    // NotificationSettingListener, so both must use the same instance.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(grayBackground),
        verticalArrangement = spacedBy8
    ) {
        Column(
            modifier = Modifier
                .background(white)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The banner needs remainingPackageNotification to be non-null and
            // outgoingPackageIsNear to return true for it. If the value is null or the check is
            // false, the whole row is skipped. Tapping the banner opens the nearExpiration sheet
            // through OpenNearExpirationAction.
            medicineItem.remainingPackageNotification?.takeIf { outgoingPackageIsNear(it) }?.let {
                //Ubývající zásoba
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
                        .clip(rounded16)
                        .background(orangeLight)
                        .clickable(
                            onClick = OpenNearExpirationAction(
                                base = base,
                                nearExpiration = nearExpiration
                            )
                        )
                        .padding(
                            horizontal = 16.dp,
                            vertical = 8.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column all the width left over, which keeps the
                    // arrow icon at the row's end.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(id = R.string.medicine_detail_refill_title),
                            style = callout.copy(color = orange)
                        )
                        // The banner text depends on sukl: a non-null sukl selects
                        // medicine_detail_refill_text, and a null one selects
                        // medicine_detail_refill_text1.
                        Text(
                            text = stringResource(
                                id = if (medicineItem.sukl != null) {
                                    R.string.medicine_detail_refill_text
                                } else {
                                    R.string.medicine_detail_refill_text1
                                }
                            ),
                            style = caption1.copy(
                                color = orange
                            )
                        )
                    }
                    BenuIcon(R.drawable.ic_arrow_right, tint = orange)
                }
            }
            // The name is shown as a read-only field. Both the name and the note fields carry the
            // sensitive() modifier.
            InputField(
                modifier = Modifier.sensitive(),
                label = stringResource(R.string.medicine_item_name),
                readOnly = true,
                input = Input(InputType.Text, mutable(medicineItem.name))
            )
            // The note field is added only when note is non-null. Its top padding separates it
            // from the name field.
            medicineItem.note?.let {
                InputField(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .sensitive(),
                    label = stringResource(R.string.medicine_item_note),
                    readOnly = true,
                    input = Input(InputType.Text, mutable(it))
                )
            }
        }
        // Only periodic items show the dosage, usage, leaflet and notification blocks.
        // Non-periodic items go straight from the name block to the edit and delete buttons.
        if(medicineItem.periodically) {
            Column(
                modifier = Modifier
                    .background(white)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.Start
            ) {
                Text_FootnoteGrayDark(text = stringResource(R.string.medicine_item_during_day))
                // first() throws if dosage is empty, so a periodic item needs at least one dosage
                // entry. If the first entry has a title, every entry is listed through
                // formatted(). Otherwise only the first entry is read, and it is shown as a
                // repeating interval.
                if (medicineItem.dosage.first().title != null) {
                    medicineItem.dosage.forEach {
                        Text_BodyBlue(text = it.formatted())
                    }
                } else {
                    val medicineDosage = medicineItem.dosage.first()
                    // Both Plural lookups get the same period, so the "every" word and the "hour"
                    // word agree in grammatical number. For a period of 8, both lookups are given
                    // 8.
                    val every = Plural(
                        one = R.string.medicine_calendar_every_one,
                        few = R.string.medicine_calendar_every_few,
                        other = R.string.medicine_calendar_every_many,
                    ).formatted(medicineDosage.period)
                    val hours = Plural(
                        one = R.string.medicine_calendar_hour_one,
                        few = R.string.medicine_calendar_hour_few,
                        other = R.string.medicine_calendar_hour_many,
                    ).formatted(medicineDosage.period)
                    // Builds a single line in the form "every-word period hour-word", with the
                    // parts separated by spaces.
                    Text_BodyBlue(text = "$every ${medicineDosage.period} $hours")
                    // The first dosage's startTime is converted with toDateTime and formatted with
                    // dateTimeFormatted, then placed after the "from" label.
                    Text_BodyBlue(text = "${stringResource(R.string.medicine_item_from)} ${
                        medicineDosage.startTime
                            .toDateTime()
                            .dateTimeFormatted()}"
                    )
                }
            }
            Column(
                modifier = Modifier
                    .background(white)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.Start
            ) {
                Text_FootnoteGrayDark(text = stringResource(R.string.medicine_item_usage))
                // A non-null endDate is shown as a local date in dd.MM.yyyy form after a literal
                // "do " prefix, which is not a string resource. A null endDate shows the unlimited
                // resource text instead.
                Text_BodyBlue(
                    text = medicineItem.endDate?.let {
                        it.toLocalDate().formatted("dd.MM.yyyy").let { date ->
                            "do $date"
                        }
                    } ?: stringResource(R.string.medicine_item_unlimited)
                )
            }
            // The leaflet row is shown only when leafletUrl is non-null. OpenLeafletAction also
            // receives browserFailDialog so that it can raise that dialog.
            if(medicineItem.leafletUrl != null) {
                Row(
                    modifier = Modifier
                        .background(white)
                        .fillMaxWidth()
                        .clickable(
                            onClick = OpenLeafletAction(base = base, medicineItem = medicineItem, browserFailDialog = browserFailDialog)
                        )
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text_BodyBlue(text = stringResource(R.string.medicine_item_leaflet))
                    BenuIcon(R.drawable.ic_arrow_right, tint = grayDark)
                }
            }
            Column(
                modifier = Modifier
                    .background(white)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each switch value is read through .value here, so this content recomposes when
                // the value changes. Each callback wraps the same state it reflects:
                // notificationSetting, alarmSetting and outgoingPackaging. The alarm permission
                // and outgoing package callbacks instead open their dialog or sheet.
                CalendarNotificationSection(
                    context = base.context,
                    notificationSetting = notificationSetting.value,
                    onNotificationSettings = NotificationSettingListener(
                        notificationSetting, base, scrollState
                    ),
                    onAlarmPermission = ShowAlarmPermissionDialog(alarmPermissionDialog),
                    alarmSetting = alarmSetting.value,
                    onAlarmSetting = AlarmSettingChanged(alarmSetting),
                    outgoingPackaging = outgoingPackaging.value,
                    onOutgoingPackagingSwitch = OutgoingPackagingEnabledChanged(outgoingPackaging),
                    onOutgoingPackageBtn = OutgoingPackageShowAction(
                        base = base,
                        outgoingPack = outgoingPack
                    )
                )
            }
        }
        // The edit button hands the currently displayed medicineItem to the goToEditMedicine
        // callback.
        SubmitButton(
            modifier = Modifier.paddingH(16.dp, top = 16.dp),
            text = stringResource(id = R.string.medicine_item_edit),
            onClick = GoToEditMedicineAction(goToEditMedicine, medicineItem)
        )
        // The button is disabled while dbMedicineDelete equals Loading, which blocks repeated taps
        // during a running delete. A tap only sets showDeleteDialog through
        // ShowDeleteDialogAction; the delete itself happens elsewhere. The button is centered with
        // the ColumnScope align modifier.
        BenuTextButton(
            text = stringResource(R.string.medicine_item_delete),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp),
            enabled = dbMedicineDelete.value != Loading,
            colors = ButtonDefaults.textButtonColors(
                contentColor = red
            ),
            onClick = ShowDeleteDialogAction(showDeleteDialog)
        )
    }
}
