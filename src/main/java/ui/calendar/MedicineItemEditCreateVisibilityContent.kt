/*
 * Builds the body of the medicine edit/create screen inside an animated visibility scope: a
 * batching header, a daily/hourly switch, a tappable category row, dosage content that animates
 * with the dosage type, and the notification section. Current values are read from the
 * MedicineItemUI states, and each user action goes to a small action object bound to the same
 * model, Base, sheet or scroll state. Because the switch, the animated content and the category
 * text all read those states, a change made through the actions recomposes this block. The sheets
 * and the alarm dialog flag come from the caller rather than being created here.
 */
package ui.calendar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.DosageType
import core.MedicineDosage
import core.getCategoryName

import cz.belrorex.lekarna.R

import shared.Base
import shared.paddingH

import ui.common.ModalSheetState
import ui.common.Text_BodyBlue
import ui.common.Text_FootnoteGrayDark
import ui.theme.footnote
import ui.theme.green
import ui.theme.white

@Composable
internal fun AnimatedVisibilityScope.MedicineItemEditCreateVisibilityContent(
    medicineModel: MedicineItemUI,
    thisBase: Base,
    medicineTypeSheet: ModalSheetState,
    alarmPermissionDialog: MutableState<Boolean>,
    scrollState: ScrollState,
    outgoingPack: ModalSheetState,
    addedDosageOrder: MutableState<Int>,
    currentDosage: MutableState<MedicineDosage?>,
    tabletPicker: ModalSheetState,
    sirupPicker: ModalSheetState,
    injectionPicker: ModalSheetState,
    periodPickerSheet: ModalSheetState,
    periodAndAmountPickerSheet: ModalSheetState,
) {
    Column(
        modifier = Modifier
            .background(white)
            .paddingH(top = 24.dp, bottom = 12.dp)
    ) {
        Text_FootnoteGrayDark(
            modifier = Modifier.padding(
                horizontal = 16.dp
            ),
            text = stringResource(R.string.calendar_detail_batching)
        )
        CalendarSwitchItem(
            modifier = Modifier.paddingH(
                h = 16.dp,
                top = 10.dp,
                bottom = 24.dp
            ),
            text1 = stringResource(DosageType.DAILY.title),
            text2 = stringResource(DosageType.HOURLY.title),
            selected = medicineModel.dosageType.value.ordinal,
            onSelected = DosageTypeSelector(medicineModel)
        )
        // The whole row is clickable, so a tap anywhere on it goes to MedicineTypeSheetOpener with
        // the Base and the type sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = MedicineTypeSheetOpener(thisBase, medicineTypeSheet)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text_BodyBlue(
                text = stringResource(R.string.calendar_detail_category)
            )
            Text(
                modifier = Modifier.padding(
                    top = 4.dp
                ),
                text = stringResource(medicineModel.form.value.getCategoryName()),
                style = footnote.copy(color = green)
            )
        }
        // Keyed on dosageType, so switching between daily and hourly animates from one content
        // variant to the other, and the new type arrives as it.
        androidx.compose.animation.AnimatedContent(
            medicineModel.dosageType.value
        ) {
            DosageTypeContentLambda(
                medicineModel,
                thisBase,
                addedDosageOrder,
                currentDosage,
                tabletPicker,
                sirupPicker,
                injectionPicker,
                periodPickerSheet,
                periodAndAmountPickerSheet,
            )(this, it)
        }
        CalendarNotificationSection(
            thisBase.context,
            notificationSetting = medicineModel.notification.value,
            onNotificationSettings = NotificationToggle(medicineModel),
            onAlarmPermission = { alarmPermissionDialog.value = true },
            alarmSetting = medicineModel.alarm.value,
            onAlarmSetting = AlarmToggle(medicineModel),
            outgoingPackaging = medicineModel.outgoingPackaging.value,
            onOutgoingPackagingSwitch = OutgoingPackageEnabledListener(medicineModel, thisBase, scrollState),
            onOutgoingPackageBtn = ShowOutgoingPackSheetAction(thisBase, outgoingPack)
        )
    }
}
