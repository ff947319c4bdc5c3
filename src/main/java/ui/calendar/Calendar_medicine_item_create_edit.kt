/*
 * Builds the Compose screen for creating or editing a calendar medicine entry, along with the rows
 * it is made from: the notification, alarm and refill switches, the per-dose amount and time
 * editors, a sheet header, option rows and a two-option switch. MedicineItemEditCreateScreen
 * creates a saveable model and one hidden modal state per sheet. It hands these to the content,
 * the save button and the sheet builders. The alarm-permission flag is shared by the save button,
 * the content and the alert. The screen navigates away once the save query state it passes to the
 * save button gets a value.
 */
package ui.calendar

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import core.CalendarSearchProduct
import core.Dosage
import core.MedicineDosage
import core.MedicineForm
import core.MedicineItem
import core.RemainingDelayType
import core.RemainingPackageNotification
import core.formatted
import core.getDosageUnits
import cz.belrorex.lekarna.R
import cz.belrorex.lekarna.services.getHasAlarmPermission
import java.time.LocalDate
import java.time.LocalTime
import shared.AnimatedSnackbarHost
import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.OnLifecycleEvent
import shared.base
import shared.dateTimeFormatted
import shared.mutable
import shared.noRippleClickable
import shared.onLostFocus
import shared.paddingH
import shared.toDateTime
import shared.toEpochMilliseconds
import ui.common.BenuAlert
import ui.common.BenuIconButton
import ui.common.BenuSwitch
import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.Input
import ui.common.InputField
import ui.common.InputType
import ui.common.ModalSheetState
import ui.common.ModalState
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.rememberModalState
import ui.theme.caption1GrayDark
import ui.theme.calloutGreen
import ui.theme.footnote
import ui.theme.green
import ui.theme.greenLight
import ui.theme.headline
import ui.theme.labelGray
import ui.theme.searchBarColor
import ui.theme.spacedBy8
import ui.theme.switchGray
import ui.theme.white

/**
 * The start time is read once, when this top-level value is first initialised, so every later use
 * shares that timestamp rather than the current time.
 */
val defaultPackageNotification = RemainingPackageNotification(
    System.currentTimeMillis(),
    1,
    RemainingDelayType.MONTH
)

/**
 * Shows only the flags it is given and reports every toggle through callbacks, so the caller owns
 * all state. The alarm and refill rows appear only while notificationSetting is true. The refill
 * detail row appears only while outgoingPackaging.enabled is also true. The ColumnScope receiver
 * lets AnimatedVisibility use its column form here.
 */
@Composable
internal fun ColumnScope.CalendarNotificationSection(
    context: Context,
    notificationSetting: Boolean,
    onNotificationSettings: (Boolean) -> Unit,
    onAlarmPermission: () -> Unit,
    alarmSetting: Boolean,
    onAlarmSetting: (Boolean) -> Unit,
    outgoingPackaging: RemainingPackageUI,
    onOutgoingPackagingSwitch: (Boolean) -> Unit,
    onOutgoingPackageBtn: () -> Unit,
) {

    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text_BodyBlue(
            stringResource(R.string.calendar_edit_notify),
            Modifier.weight(1f),
            2
        )
        Switch(
            checked = notificationSetting,
            onCheckedChange = {
                // Turning notifications on requires the exact alarm permission first
                if (!getHasAlarmPermission(context) && it) {
                    // The toggle is not forwarded in this case, so the switch stays off until the
                    // caller turns notificationSetting on after the permission flow.
                    onAlarmPermission()
                } else {
                    // Turning notifications off is always forwarded, even without the permission.
                    onNotificationSettings(it)
                }
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = green,
                checkedTrackColor = green,
                checkedTrackAlpha = 0.0f,
                uncheckedTrackColor = switchGray,
                uncheckedThumbColor = switchGray,
                uncheckedTrackAlpha = 0.16f,
            )
        )
    }
    AnimatedVisibility(visible = notificationSetting) {

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.weight(1f),
                ) {
                    Text_BodyBlue(
                        stringResource(R.string.calendar_edit_alarm),
                        Modifier,
                        2
                    )
                    Text(
                        text = stringResource(R.string.calendar_edit_alarm_subtitle),
                        style = caption1GrayDark,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
                BenuSwitch(alarmSetting, onCheck = onAlarmSetting)
            }
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text_BodyBlue(
                    stringResource(R.string.calendar_edit_notify_refill),
                    Modifier.weight(1f),
                    2
                )
                BenuSwitch(
                    outgoingPackaging.enabled.value,
                    onCheck = onOutgoingPackagingSwitch
                )
            }
            // outgoingPackageRow is called right away with the state and button callback, and its
            // result is used as the animated content.
            AnimatedVisibility(
                visible = outgoingPackaging.enabled.value,
                content = outgoingPackageRow(outgoingPackaging, onOutgoingPackageBtn)
            )
        }
    }
}


/**
 * Keeps its own counter, seeded from initialAmount, and reports the new value after each press.
 * The count has a floor of 0 and no upper bound. For example, starting at 0, minus keeps 0 and
 * still reports 0, and plus then reports 1.
 */
@Composable
internal fun DosageSelector(
    text: String?,
    initialAmount: Int,
    selectedAmount: (Int) -> Unit,
) {
    val amount = mutable(initialAmount)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(greenLight),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Keyed on the counter and callback, so the same lambda instance is reused until one of
        // them changes.
        val minusAction = remember(amount, selectedAmount) {
            {
                // Clamps at zero instead of going negative.
                amount.value = if (amount.value > 0) amount.value - 1 else amount.value
                selectedAmount(amount.value)
            }
        }
        BenuIconButton(R.drawable.minus_sign, minusAction)

        // Keyed on the number's text, so each change animates the label. A null text leaves only
        // the number and a trailing space.
        AnimatedContent(targetState = amount.value.toString(),) { s ->
            Text(
                text = "$s ${text ?: ""}",
                style = calloutGreen,
            )
        }
        val plusAction = remember(amount, selectedAmount) {
            {
                amount.value = amount.value + 1
                selectedAmount(amount.value)
            }
        }
        BenuIconButton(R.drawable.plus_sign, plusAction)
    }
}

/**
 * Draws a drag-handle pill, then the centred title with a cancel button pinned to the end edge.
 */
@Composable
internal fun CalendarBottomSheetHeader(
    base: Base,
    title: String,
    state: ModalSheetState
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            shape = RoundedCornerShape(50),
            color = labelGray.copy(0.3f),
            modifier = Modifier
                .padding(top = 5.dp)
                .size(36.dp, 5.dp)
        ) {}
        Box(
            modifier = Modifier.fillMaxWidth().paddingH(8.dp),
            contentAlignment = Alignment.Center,
        ) {

            Text(
                text = title,
                style = headline,
                modifier = Modifier.padding(vertical = 10.dp),
                textAlign = TextAlign.Center,
            )
            BenuIconButton(
                R.drawable.ic_cancel,
                {
                    // state.hide() runs inside base.launch, so it runs as a coroutine started from
                    // the click rather than inside the handler itself.
                    base.launch { state.hide() }
                },
                Modifier.align(Alignment.CenterEnd),
            )
        }
    }
}


/**
 * "" and "  " give true, as does "0". "00" gives false, and null gives false because
 * null?.isBlank() is null, not true.
 */
internal fun String?.isBlankOrZero() = (this?.isBlank() == true) || (this == "0")

/**
 * The left column shows the dose title and its formatted amount. The right column picks an amount
 * editor by form: a text field for DEFAULT, a button that opens a dialog for TBL, INJ and SIR, a
 * counter for the other listed forms, and nothing for any other form. A time button appears under
 * it once an amount is set.
 */
@Composable
internal fun DailyDosageItem(
    form: MedicineForm,
    dosage: MedicineDosage,
    onAmountDialog: () -> Unit,
    newAmount: (amount: Dosage) -> Unit,
    newTime: (Long) -> Unit,
) {
    // startTime is converted with toDateTime and shown as 24-hour HH:mm text on the time button.
    val time = dosage.startTime.toDateTime()
    val localtime = time.dateTimeFormatted("HH:mm")
    val showTimePicker = mutable(false)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text_BodyBlue(dosage.title ?: "")
            Text(
                text = dosage.amount.formatted(),
                style = footnote.copy(color = green),
                modifier = Modifier.padding(top = 4.dp)
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = spacedBy8,
            horizontalAlignment = Alignment.Start
        ) {
            when (form) {
                MedicineForm.DEFAULT -> {
                    // With no keys, the field keeps its own text across recompositions and is not
                    // re-seeded when dosage.amount changes from outside.
                    val input = rememberSaveable { Input(InputType.Text, mutableStateOf(dosage.amount.value)) }
                    // Losing focus and pressing Done both commit the same way, copying the current
                    // amount with the field's text as its value.
                    val onLost = remember(dosage, input, newAmount) { {
                            newAmount(dosage.amount.copy(value = input())) } }
                    val onDone = remember(dosage, input, newAmount) { {
                            newAmount(dosage.amount.copy(value = input())) } }
                    InputField(
                        modifier = Modifier.onLostFocus(onLost),
                        label = stringResource(R.string.calendar_edit_dosage_placeholder),
                        action = Done(onDone),
                        input = input,
                    )
                }
                MedicineForm.TBL, MedicineForm.INJ, MedicineForm.SIR -> {
                    SubmitButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = dosage.amount.formatted(),
                        enabled = true,
                        backgroundColor = greenLight, contentColor = green,
                        onClick = onAmountDialog
                    )
                }
                MedicineForm.GTT, MedicineForm.EMP, MedicineForm.GRA, MedicineForm.UNG,
                MedicineForm.NAS, MedicineForm.CPS, MedicineForm.INH, MedicineForm.SUP -> {
                    // Text that is not a whole number, such as "1.5" or "", starts the counter at
                    // 0.
                    val startValue = dosage.amount.value.toIntOrNull() ?: 0
                    DosageSelector(
                        null,
                        startValue,
                        { newAmount(dosage.amount.copy(value = it.toString())) }
                    )
                }
                else -> {}
            }
            // The time can be set only after an amount exists. This is the same test as
            // isBlankOrZero, inverted.
            AnimatedVisibility(visible = dosage.amount.value.isNotBlank() && dosage.amount.value != "0") {
                SubmitButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = localtime,
                    enabled = true,
                    backgroundColor = greenLight, contentColor = green,
                    onClick = { showTimePicker.value = true }
                )
            }
            Spacer(Modifier.height(8.dp))
            // showTimePicker is cleared when a time is set or the dialog is cancelled.
            if (showTimePicker.value) {
                // Only the hour and minute are taken from the dialog. They are joined to today's
                // date, so picking 08:30 stores today at 08:30 and replaces any earlier date in
                // startTime.
                TimePicker(dosage.startTime.toDateTime().toLocalTime(), {
                    // Clearing the flag removes TimePicker from composition, which dismisses its
                    // dialog through onDispose.
                    showTimePicker.value = false
                    val dateTime = LocalDate.now().atTime(it)
                    newTime(dateTime.toEpochMilliseconds())
                }, onCancel = { showTimePicker.value = false })
            }
        }
    }
}

/**
 * The clickable modifier comes before the padding, so the padded area also responds to taps.
 */
@Composable
internal fun CalendarOptionItem(title: String, subtitle: String, onClick: () -> Unit) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text_BodyBlue(title)
        Text(
            text = subtitle,
            style = footnote.copy(color = green),
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/**
 * A null initial time falls back to now. The dialog uses a 24-hour view and reports only hour and
 * minute. It is shown once while this stays composed, and dismissed when it leaves.
 */
@Composable
internal fun TimePicker(
    initial: LocalTime?,
    onValueChange: (LocalTime) -> Unit,
    onCancel: () -> Unit
) {
    // Computed on every recomposition, but only the first value reaches the dialog.
    val time = initial ?: LocalTime.now()

    val context = LocalContext.current
    // Keyed on Unit, the effect captures time, onValueChange and onCancel from the first
    // composition only. Later changes to these parameters do not reach the open dialog.
    DisposableEffect(Unit) {
        val dialog = TimePickerDialog(
            context,
            R.style.DialogTheme,
            { _: TimePicker, hour: Int, minute: Int ->
                onValueChange(LocalTime.of(hour, minute))
            }, time.hour, time.minute, true
        )
        // Back press and taps outside cancel the dialog and report onCancel. The dismiss in
        // onDispose does not call this listener.
        dialog.setOnCancelListener { onCancel() }
        dialog.show()
        onDispose { dialog.dismiss() }
    }
}

/**
 * Resets the amount of every daily dosage, and of the hourly dosage, to "0" in the first unit
 * listed for the form. A null hourly dosage stays null, and an empty unit list makes first()
 * throw.
 */
internal fun MedicineItemUI.resetDosages(form: MedicineForm) {
    val dosage = Dosage("0", form.getDosageUnits().first())
    val clearDailyDosages = dailyDosages.value.map { it.copy(amount = dosage) }
    dailyDosages.value = clearDailyDosages
    hourlyDosage.value = hourlyDosage.value?.copy(amount = dosage)
}

@Composable
fun MedicineItemEditCreateScreen(
    medicineItem: MedicineItem?,
    searchProduct: CalendarSearchProduct?,
    goToMedicineList: () -> Unit,
) = base {
    val isEdit = medicineItem != null
    // Created once and restored across configuration changes. The factory receives the existing
    // item (null when creating), the searched product and the base scope.
    val medicineModel = rememberSaveable(init = MedicineModelFactory(medicineItem, searchProduct, this))

    // Each sheet has its own state, all starting hidden, and the same instances are passed to both
    // the content and MedicineItemSheets so either side can open or close them.
    val medicineTypeSheet = rememberModalState(ModalState.Hidden)
    val weekSheet = rememberModalState(ModalState.Hidden)
    val datePickerSheetFrom = rememberModalState(ModalState.Hidden)
    val datePickerSheetTo = rememberModalState(ModalState.Hidden)
    val tabletPicker = rememberModalState(ModalState.Hidden)
    val sirupPicker = rememberModalState(ModalState.Hidden)
    val injectionPicker = rememberModalState(ModalState.Hidden)
    val periodPickerSheet = rememberModalState(ModalState.Hidden)
    val periodAndAmountPickerSheet = rememberModalState(ModalState.Hidden)
    val outgoingPack = rememberModalState(ModalState.Hidden)

    val alarmPermissionDialog = mutable(false)
    val addedDosageOrder = mutable(1)
    val currentDosage = mutable<MedicineDosage?>(null)
    // Stays null until a save sets it. Its value is the key that restarts the navigation effect
    // below.
    val dbMedicineQuery = mutable<GrState<ErrorWithMsg, MedicineItem>?>(null)
    val scrollState = rememberScrollState()

    // Leave the screen once the save has produced a result
    LaunchedEffect(dbMedicineQuery.value) { goBackWhenMedicineLoaded(dbMedicineQuery, goToMedicineList) }
    // Remembered per model and base, so recomposition passes the same observer instead of a new
    // one.
    OnLifecycleEvent(remember(medicineModel, this) { onResumeAlarmPermission(medicineModel, this) })

    // Children are stacked in order: the toolbar content, then the snackbar, the alert and finally
    // the sheets, each drawn above the ones before it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ColumnToolbar(
            title = stringResource(if (isEdit) R.string.calendar_edit_edit else R.string.calendar_edit_add_new),
            scrollable = false,
            actions = { SaveMedicineButton(medicineModel, this@base, scrollState, isEdit, dbMedicineQuery, alarmPermissionDialog) }
        ) {
            // The builder returns a content lambda, which is invoked with the toolbar's column
            // receiver.
            MedicineItemEditCreateContent(
                scrollState, medicineModel, this@base, weekSheet, datePickerSheetFrom, datePickerSheetTo,
                medicineTypeSheet, alarmPermissionDialog, outgoingPack, addedDosageOrder, currentDosage,
                tabletPicker, sirupPicker, injectionPicker, periodPickerSheet, periodAndAmountPickerSheet
            )(this)
        }

        // imePadding keeps the snackbar above the on-screen keyboard.
        Box(Modifier.align(Alignment.BottomCenter).imePadding(), contentAlignment = Alignment.TopStart) {
            AnimatedSnackbarHost(snack)
        }

        if (alarmPermissionDialog.value) {
            BenuAlert(
                title = stringResource(R.string.calendar_alarm_permission_title),
                message = stringResource(R.string.calendar_alarm_permission_text),
                okText = stringResource(R.string.calendar_perm_settings),
                cancelText = stringResource(R.string.global_cancel),
                onConfirm = AlarmPermissionOpenSettingsAction(alarmPermissionDialog, this@base),
                onDismiss = AlarmPermissionDismissAction(alarmPermissionDialog),
            )
        }

        // The builder returns a composable lambda that is invoked at once. Being composed last,
        // the sheets cover everything else in the Box.
        MedicineItemSheets(
            medicineTypeSheet, weekSheet, datePickerSheetFrom, datePickerSheetTo, tabletPicker, sirupPicker,
            injectionPicker, periodPickerSheet, periodAndAmountPickerSheet, outgoingPack, medicineModel, this@base,
            currentDosage
        )()
    }
}

/**
 * A two-segment control: selected 0 highlights the first segment, 1 highlights the second, and any
 * other value highlights neither. The caller's modifier is applied after fillMaxWidth.
 */
@Composable
fun CalendarSwitchItem(
    modifier: Modifier = Modifier, text1: String, text2: String, selected: Int, onSelected: (Int) -> Unit
) {
    Surface(
        shape = RoundedCornerShape(9.dp),
        color = searchBarColor.copy(0.12f),
        modifier = Modifier.fillMaxWidth().then(modifier),
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Modifier order gives a 3dp gap, then the rounded highlight, then 8dp of inner
            // padding. Because noRippleClickable comes last, only the area inside that inner
            // padding reacts to taps.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (selected == 0) white else Color.Transparent)
                    .padding(8.dp)
                    .noRippleClickable { onSelected(0) },
            ) {
                Text(
                    text = text1,
                    modifier = Modifier.align(Alignment.Center),
                    style = footnote.copy(fontWeight = FontWeight.Bold)
                )
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (selected == 1) white else Color.Transparent)
                    .padding(8.dp)
                    .noRippleClickable { onSelected(1) },
            ) {
                Text(
                    text = text2,
                    modifier = Modifier.align(Alignment.Center),
                    style = footnote.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

/**
 * A missing element, or an empty list, gives 0 instead of -1, so callers fall back to the first
 * position. For ["a","b"], "c" gives 0. Duplicates give the first match.
 */
fun <A> List<A>.getIndexOr0(a: A) = indexOf(a).let { if (it == -1) 0 else it }
