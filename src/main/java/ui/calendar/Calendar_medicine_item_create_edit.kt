package ui.calendar

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.LocalOverscrollConfiguration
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit.Companion.Unspecified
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
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.delay
import shared.AnimatedSnackbarHost
import shared.Base
import shared.GrState
import shared.OnLifecycleEvent
import shared.base
import shared.contentOrNull
import shared.dateTimeFormatted
import shared.isNotBlank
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
import ui.theme.blue
import ui.theme.caption1GrayDark
import ui.theme.calloutGreen
import ui.theme.footnote
import ui.theme.grayDark
import ui.theme.green
import ui.theme.greenLight
import ui.theme.headline
import ui.theme.labelGray
import ui.theme.searchBarColor
import ui.theme.spacedBy8
import ui.theme.switchGray
import ui.theme.white

/**
 * This is a file-level value. Its timestamp is taken once, when the file's properties are first
 * initialised, not per screen. The other values are an amount of 1 with a monthly delay.
 */
val defaultPackageNotification = RemainingPackageNotification(
    System.currentTimeMillis(),
    1,
    RemainingDelayType.MONTH
)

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
                    onAlarmPermission()
                } else {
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
    // The child rows are only hidden when notifications are off. Their alarm and refill values are
    // kept.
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
            // The refill button appears only while the refill switch is on.
            AnimatedVisibility(visible = outgoingPackaging.enabled.value) {
                outgoingPackagingButton(
                    outgoingPackaging,
                    onOutgoingPackageBtn,
                )
            }
        }
    }
}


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
        // Keying on selectedAmount rebuilds the action whenever the caller passes a new lambda.
        val minusAction = remember(amount, selectedAmount) {
            {
                // The counter never goes below 0 and has no upper bound. A minus tap at 0 still
                // reports 0 to the caller.
                amount.value = if (amount.value > 0) amount.value - 1 else amount.value
                selectedAmount(amount.value)
            }
        }
        BenuIconButton(R.drawable.minus_sign, minusAction)

        // Keying the animation on the string animates each change. A null text shows the number
        // followed by a space.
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

@Composable
internal fun Base.CalendarBottomSheetHeader(
    title: String,
    modalState: ModalSheetState
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This is the 36×5 dp drag handle.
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
            // The close button sits at the end, on top of the centred title. closeSheet suspends,
            // so it is launched in the Base scope.
            BenuIconButton(
                R.drawable.ic_cancel,
                {
                    launch { modalState.closeSheet() }
                },
                Modifier.align(Alignment.CenterEnd),
            )
        }
    }
}


/**
 * A null receiver gives false. Only a blank string or the exact text "0" count, so "0.0" does not.
 */
private fun String?.isBlankOrZero() = (this?.isBlank() == true) || (this == "0")

@Composable
internal fun DailyDosageItem(
    form: MedicineForm,
    dosage: MedicineDosage,
    onAmountDialog: () -> Unit,
    newAmount: (amount: Dosage) -> Unit,
    newTime: (Long) -> Unit,
) {
    // The time is shown as 24-hour HH:mm.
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
            // The form decides the editor. DEFAULT gets free text, TBL, INJ and SIR open the
            // amount dialog, the listed forms get a stepper, and any other form shows nothing.
            when (form) {
                MedicineForm.DEFAULT -> {
                    // This is saved without keys, so the typed text survives recomposition and
                    // recreation but does not follow later outside changes to dosage.amount.
                    val input = rememberSaveable { Input(InputType.Text, mutableStateOf(dosage.amount.value)) }
                    // Focus loss and Done both commit the same text. Keying on dosage keeps the
                    // copy based on the current amount.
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
                    // A non-integer amount such as "1.5" or a blank value starts the stepper at 0.
                    val startValue = dosage.amount.value.toIntOrNull() ?: 0
                    DosageSelector(
                        null,
                        startValue,
                        { newAmount(dosage.amount.copy(value = it.toString())) }
                    )
                }
                else -> {}
            }
            // The time button stays hidden while the amount is blank or exactly "0".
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
            // showTimePicker is cleared only when a time is set.
            if (showTimePicker.value) {
                // The picked time is combined with today's date, so the date part of startTime is
                // replaced. Picking 08:30 stores today at 08:30 as epoch millis.
                TimePicker(dosage.startTime.toDateTime().toLocalTime(), {
                    showTimePicker.value = false
                    val dateTime = LocalDate.now().atTime(it)
                    newTime(dateTime.toEpochMilliseconds())
                })
            }
        }
    }
}

@Composable
internal fun CalendarOptionItem(title: String, text: String, onClick: () -> Unit) {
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
            text = text,
            style = footnote.copy(color = green),
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/**
 * A null initial time falls back to now. The dialog uses a 24-hour view and reports only hour and
 * minute.
 */
@Composable
private fun TimePicker(
    initial: LocalTime?,
    onValueChange: (LocalTime) -> Unit
) {
    val time = initial ?: LocalTime.now()

    val context = LocalContext.current
    TimePickerDialog(
        context,
        R.style.DialogTheme,
        { _: TimePicker, hour: Int, minute: Int ->
            onValueChange(LocalTime.of(hour, minute))
        }, time.hour, time.minute, true
    ).show()
}

/**
 * This zeroes every daily dosage and the hourly dosage to amount "0" in the form's first unit.
 * Titles and times are kept. A null hourly dosage stays null. getDosageUnits(form) must return at
 * least one unit, or first() throws.
 */
private fun MedicineItemUI.resetDosages(form: MedicineForm) {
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
    val calendarVM = rememberSaveable { MedicineItemUI(medicineItem, searchProduct, this) }

    val state = mutable(1)

    val intervalFormPicker = rememberModalState(ModalState.Hidden)
    val frequencyPicker = rememberModalState(ModalState.Hidden)
    val weeklyFrequencyPicker = rememberModalState(ModalState.Hidden)

    val packageNotification = rememberModalState(ModalState.Hidden)
    val startDate = rememberModalState(ModalState.Hidden)
    val harmonogramPick = rememberModalState(ModalState.Hidden)
    val dosageRowPickerItem = mutable<MedicineDosage?>(null)
    val dosagePicker = rememberModalState(ModalState.Hidden)
    val natureFormPicker = rememberModalState(ModalState.Hidden)
    val amountPicker = rememberModalState(ModalState.Hidden)
    val dosageAmountPicker = rememberModalState(ModalState.Hidden)

    val showRepeatingAlert = mutable(false)
    val scrollState = rememberScrollState()

    val nav = mutable<GrState?>(null)
    // Leave the screen once the save has produced a result
    LaunchedEffect(nav.value.contentOrNull) {
        if (nav.value.contentOrNull != null) {
            goToMedicineList()
        }
    }

    OnLifecycleEvent { event -> calendarVM.onLifecycle(event, this@base) }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ColumnToolbar(
            stringResource(if (isEdit) R.string.calendar_edit_edit
                            else R.string.calendar_edit_add_new),
            actions = {
                with(calendarVM) {
                    Box(contentAlignment = Alignment.TopStart) {
                        BenuIconButton(
                            R.drawable.ic_cancel,
                            { nav.value = GrState.Back }
                        )
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 8.dp, vertical = 10.dp)
                                .align(Alignment.CenterEnd),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Saving is enabled only with a non-blank medicine name.
                            val canSave = medicineName.value.isNotBlank()
                            val text = if (!isEdit) R.string.calendar_edit_create else R.string.calendar_edit_save
                            BenuButton(stringResource(text), canSave, onClick = {
                                this@base.launch {
                                    // New items are created and existing ones updated. Either
                                    // result goes to nav, which drives the effect that leaves the
                                    // screen.
                                    if (!isEdit) {
                                        nav.value = saveNewMedicineItem()
                                    } else {
                                        nav.value = saveMedicineItem()
                                    }
                                }
                            }, ButtonSizes.Small)
                        }
                    }
                }
            }
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
            ) {
                Text_TitleGray(stringResource(R.string.main_title_calendar))
                with(calendarVM) {
                    CalendarSwitchItem(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text1 = stringResource(R.string.calendar_use_medication),
                        text2 = stringResource(R.string.calendar_use_insulin),
                        selected = if (!insulinToggle.value) 0 else 1,
                        onSelected = { insulinToggle.value = it == 1 }
                    )
                    val medicineTitle = if (insulinToggle.value) R.string.calendar_search_tittle_insulin else R.string.calendar_search_tittle
                    InfoCard(stringResource(medicineTitle), modifier = Modifier.padding(16.dp))

                    SearchAndProduct(productName, product, insulinToggle, medicineName, form, shape, strength, medicineForm, val1, unit)


                    // Název léku/spotřebního materiálu
                    val titleName = if (insulinToggle.value)
                        R.string.calendar_edit_title
                    else R.string.calendar_edit_med_title
                    val titlePlaceholder = if (insulinToggle.value)
                        R.string.calendar_edit_title_placeholder_insulin
                    else R.string.calendar_edit_title_placeholder
                    Table(
                        header = stringResource(titleName).uppercase(),
                        placeholderText = stringResource(titlePlaceholder),
                        prefix = null,
                        postfix = null,
                        userInput = medicineName,
                        nextTextFocus,
                    )
                    CalendarOptionItem(
                        stringResource(R.string.calendar_edit_timing),
                        medicinePurpose.rawValue.value.ifBlank { stringResource(R.string.calendar_edit_timing_placeholder) }
                    ) { natureFormPicker.openSheet() }
                    AnimatedVisibility(visible = medicinePurpose == MedicinePurpose.Outside) {
                        Column(modifier = Modifier.background(white)) {
                            TextField(
                                modifier = Modifier.padding(doublePad),
                                textState = locationNote,
                                placeholder = stringResource(R.string.calendar_edit_notes_placeholder),
                                caption = stringResource(R.string.calendar_edit_notes),
                            )
                            Table_few(
                                "6",
                                stringResource(R.string.calendar_edit_date_from),
                                modifier = Modifier.padding(horizontal=doublePad, vertical=padding8)
                            )
                            Table_few(
                                "7",
                                stringResource(R.string.calendar_edit_date_to),
                                modifier = Modifier.padding(horizontal=doublePad, vertical=padding8)
                            )
                            RepeatingAlert(showRepeatingAlert)
                            // When the switch reports on while repeating is already on, the alert
                            // is shown and the value is left unchanged. Any other change is stored
                            // directly.
                            BenuSwitch(
                                repeating.value, stringResource(R.string.calendar_event_repeating),
                                Modifier.padding(horizontal = doublePad), footnoteLabelGray,
                                false, onCheck = {
                                    if (it && repeating.value) {
                                        showRepeatingAlert.value = true
                                    } else {
                                        repeating.value = it
                                    }
                                })
                        }
                    }
                    AnimatedVisibility(visible = medicinePurpose == MedicinePurpose.Period) {
                        val paddingStart = Modifier.padding(start = doublePad)
                        val centerAlign = Alignment.CenterVertically
                        val today = LocalDate.now()
                        Column(Modifier.background(white)) {
                            CalendarOptionItem(
                                stringResource(R.string.calendar_edit_supply),
                                dosageForm.value.titlePeriod(this@base)
                                    ?: stringResource(R.string.calendar_edit_dosage_period_placeholder),
                                frequencyPicker::openSheet
                            )

                            val temporal = dosageForm.value
                            // The week-day row exists only for a weekly dosage form.
                            if (temporal is DosageForm.Weekly) {
                                CalendarOptionItem(
                                    stringResource(R.string.calendar_edit_weekly_days),
                                    temporal.weekDays.dayRows,
                                    weeklyFrequencyPicker::openSheet
                                )
                            }
                            Divide()
                            Setting_switch(
                                R.drawable.today, stringResource(R.string.calendar_edit_is_ending),
                                Modifier.padding(horizontal = doublePad),
                                false,
                                isEnding.value,
                                { isEnding.value = it }
                            )
                            AnimatedVisibility(visible = isEnding.value) {
                                // With no end date set, the picker shows today plus 14 days. That
                                // default is written to endDate only once the picker reports a
                                // change.
                                val nonNil = endDate.value ?: today.nextDays(14)
                                InlineDatePicker(nonNil) { endDate.value = it }
                            }
                        }
                        Column(modifier = Modifier.background(white), horizontalAlignment = Alignment.CenterHorizontally) {
                            DailyDosage(calendarVM, form)
                        }
                    }
                    // The insulin block shows only for Period while the insulin toggle is on.
                    AnimatedVisibility(visible = (medicinePurpose == MedicinePurpose.Period && insulinToggle.value)) {
                        HighlightedColumn(modifier = doubleVP) {
                            val insulinType = stringResource(R.string.calendar_edit_insulin_type)
                            // The result is the whole string unless it contains "?", in which case
                            // it is "____". For example, "Basal" stays "Basal" and "A?B" becomes
                            // "____".
                            val purposeName = (if (insulinType.contains("?"))
                                "____" else insulinType).substringBefore("?")
                            Row(
                                modifier = Modifier.padding(doublePad),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painterResource(R.drawable.insulin),
                                    null,
                                    tint = blue
                                )
                                Setting_withIcon(
                                    "",
                                    stringResource(R.string.calendar_edit_insulin_add),
                                    stringResource(R.string.calendar_edit_insulin_add_subtitle),
                                    Modifier.padding(start = doublePad),
                                )
                            }
                            Divide()
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape
                                        (defaultRadius))
                                    .clickable { dosagePicker.openSheet() }
                                    .padding(doubleVP)
                            ) {
                                Setting_withTwoText(
                                    stringResource(R.string.calendar_edit_insulin_daily),
                                    text = hourlyDosage.value?.startTime?.toDateTime()?.localTimeFormatted()
                                        ?: "not hourlyDosage",
                                    textWeight = FontWeight.Medium,
                                    color = blue
                                )
                                Setting_withTwoText(
                                    stringResource(R.string.calendar_edit_insulin_hourly),
                                    textWeight = FontWeight.Medium,
                                    color = green,
                                    text = hourlyDosage.value?.amount?.formatted()
                                        ?: "",
                                    modifier = Modifier.padding(top = doubleVP)
                                )
                            }
                            Text(
                                text = stringResource(
                                    R.string.calendar_edit_insulin_formula,
                                    purposeName,
                                    dailyDosages.value.map { it.amount.value.toDouble() }.average().toString(),
                                    hourlyDosage.value?.amount?.value ?: "chyba"
                                ),
                                style = TextStyle(
                                    fontFamily = SFFamily,
                                    fontWeight = FontWeight.Normal,
                                    fontSize = DefaultTextSize.times(0.9f),
                                    lineHeight = Unspecified,
                                    letterSpacing = Unspecified,
                                    color = grayDark
                                )
                            )
                        }
                    }
                    Divide()
                    // Poznámka
                    Table(
                        header = "POZNÁMKA",
                        placeholderText = stringResource(R.string.calendar_edit_notes_placeholder),
                        prefix = null,
                        postfix = null,
                        userInput = note,
                        nextTextFocus,
                    )
                    Divide()
                    NotificationSection()
                    Divide()
                }
                InfoCard(stringResource(R.string.calendar_edit_represents), modifier = Modifier.padding(16.dp))
                with(calendarVM) {
                    medicineCards(medicineRef)

                    // Padding is added only when medicine cards are above the button.
                    val numPadding8 = if (medicineRef.isNotEmpty()) 8 else 0
                    FloatingActionButton(
                        contentColor = white,
                        backgroundColor = green,
                        shape = RoundedCornerShape(100),
                        onClick = { goToSearch() },
                        modifier = Modifier
                            .height(50.dp)
                            .width(240.dp)
                            .align(Alignment.CenterHorizontally)
                            .padding(numPadding8.dp)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal=doublePad),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painterResource(R.drawable.ic_plus),
                                null,
                                tint = white,
                                modifier = Modifier.size(16.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = stringResource(R.string.calendar_edit_add_medicine_button),
                                style = bodyWhite
                            )
                        }
                    }

                }
                // history
                with(calendarVM) {
                    History(medicineItem, history, historyDateFormat)
                }
            }
            with(calendarVM) {
                Divide_85()
                Table(
                    header = stringResource(R.string.calendar_product_moc).uppercase(),
                    placeholderText = stringResource(R.string.calendar_product_moc_placeholder),
                    prefix = {
                        val inFormFormat = remember { DecimalFormat("0.#") }
                        Text_BodyGray(inFormFormat(inForm))
                    },
                    postfix = {
                        val outFormFormat = remember { DecimalFormat("0.#") }
                        Text_BodyGray(outFormFormat(outForm))
                    },
                    userInput = val1,
                    nextTextFocus,
                    {
                        // When there is no unit, nothing is drawn in this slot.
                        unit?.let {
                            Text_BodyGray(it)
                            BenuArrow()
                        }
                    },
                    listOf(unit.orEmpty() to { showGramsInChart.value = it })
                )
                Divide_85()
                Table_few(
                    stringResource(R.string.calendar_product_stock),
                    inStock.toString()
                )
                Divide_85()
                val text = packageNotification.value.formatted()
                CalendarOptionItem(stringResource(R.string.calendar_edit_notify_refill), text) { packageNotification.openSheet() }
                AnimatedVisibility(visible = packageNotification.value.enabled.value) {
                    // The info text is filled from defaultPackageNotification, so it always shows
                    // the fixed default amount and delay.
                    Text(stringResource(
                            R.string.calendar_edit_notify_refill_info,
                            defaultPackageNotification.amount,
                            defaultPackageNotification.delayValue,
                            defaultPackageNotification.delayType
                        ),
                        style = caption1GrayDark,
                        modifier = Modifier.padding(8.dp)
                    )
                }
                Divide_85()
            }
            // Editing an existing item leaves 100 dp of bottom space, while creating leaves 8 dp.
            val size = if (calendarVM.medicineItem == null) 8 else 100
            Spacer(modifier = Modifier.height(size.dp))
        }

        if (showRepeatingAlert.value) {
            BenuAlert(
                stringResource(R.string.calendar_alert_title),
                stringResource(R.string.calendar_alert_text),
                okText = stringResource(R.string.calendar_alert_confirm),
                cancelText = stringResource(R.string.calendar_alert_cancel),
                onConfirm = { showRepeatingAlert.value = false },
                onDismiss = { showRepeatingAlert.value = false },
            )
        }
        // imePadding keeps the snackbar above the keyboard.
        val modifier = Modifier
            .align(Alignment.BottomCenter)
            .imePadding()
        Box(modifier, contentAlignment = Alignment.TopStart) {
            AnimatedSnackbarHost(snack)
        }

        CompositionLocalProvider(
            LocalOverscrollConfiguration provides null
        ) {
            TopModalSheetLayout(
                modalState = harmonogramPick,
                header = { harmonogramPick.BottomSheetHeader(R.string.calendar_weekly_days_title) },
                sheetContent = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        DatePicker()
                        Description(stringResource(R.string.calendar_weekly_days_desc))
                    }
                }
            )
            ModalBottomSheetLayout(
                modalState = dosagePicker,
                header = { dosagePicker.BottomSheetHeader(R.string.calendar_edit_insulin_title) },
                sheetContent = {

                    Column {
                        Surface(
                            shape = doubleRadius,
                            color = white.copy(0.8f),
                            modifier = Modifier.padding(doubleVP)
                        ) {
                            Column(modifier = Modifier.padding(doublePad)) {
                                Setting_title(
                                    stringResource(R.string.calendar_edit_insulin_modal_title),
                                    Modifier.padding(vertical = doublePad)
                                )

                                Description(stringResource(R.string.calendar_edit_insulin_modal_desc))
                            }
                        }
                        AnimatedVisibility(visible = calendarVM.hourlyDosage.value != null) {
                            calendarVM.hourlyDosage.value?.let { val1 ->
                                val snack = LocalSnack.current
                                DailyDosageItem(
                                    MedicineForm.UNG,
                                    val1,
                                    {},
                                    {
                                        calendarVM.hourlyDosage.value = dosageRowPickerItem.value?.copy(amount = it)
                                    },
                                    { newTime: Long ->
                                        this@base.launch {
                                            // The hourly time is valid only if it falls strictly
                                            // before the earliest daily dosage time. Only the time
                                            // of day is compared, and the date is ignored. With
                                            // daily doses at 08:00 and 20:00, a time of 07:30 is
                                            // accepted and 08:00 is rejected. When there are no
                                            // daily dosages, any time is accepted.
                                            val last = calendarVM.dailyDosages.value
                                                .minByOrNull { it.startTime }
                                                ?.startTime
                                                ?.toDateTime()
                                                ?.toLocalTime()
                                            val controlTime = newTime.toDateTime().toLocalTime()
                                            val isValid = if (last == null) true else controlTime < last
                                            if (isValid) {
                                                calendarVM.hourlyDosage.value = dosageRowPickerItem.value?.copy(startTime = newTime)
                                            } else {
                                                snack(
                                                    Snack(
                                                        "Nesprávný čas dávkování antidiabetik. Správný čas má být vyšší než čas některé z " +
                                                                "[bazální] dávek.",
                                                        SnackState.Error
                                                    )
                                                )
                                                // Waiting 200 ms lets the error snack appear before
                                                // the list scrolls to its end.
                                                delay(200)
                                                scrollState.animateScrollTo(
                                                    scrollState.maxValue,
                                                    animationSpec = reversedEasing(
                                                        200,
                                                        1400,
                                                        0.39f,
                                                        0f,
                                                        0.24f,
                                                        0.8f
                                                    )
                                                )
                                            }
                                        }
                                    })
                            }
                        }
                    }
                    with(calendarVM) {
                        DailyDosageItem(
                            MedicineForm.INJ,
                            hourlyDosage.value ?: MedicineDosage(dosageForm = DosageForm.Format.Hourly),
                            {},
                            {
                                // Edits are applied only to an existing hourly dosage. When it is
                                // null, the fallback row above is for display only and its changes
                                // are dropped.
                                hourlyDosage.value?.let { it1 -> hourlyDosage.value = it1.copy(amount = it) }
                            },
                            { newTime: Long ->
                                this@base.launch {
                                    // This applies the same rule as the other insulin row. The new
                                    // time must fall strictly before the earliest daily dosage
                                    // time of day. With no daily dosages, every time passes.
                                    val last = dailyDosages.value
                                        .minByOrNull { it.startTime }
                                        ?.startTime
                                        ?.toDateTime()
                                        ?.toLocalTime()
                                    val controlTime = newTime.toDateTime().toLocalTime()
                                    val isValid = if (last == null) true else controlTime < last
                                    if (isValid) {
                                        hourlyDosage.value?.let { it1 -> hourlyDosage.value = it1.copy(startTime = newTime) }
                                    } else {
                                        snack(Snack("Nesprávný čas dávkování antidiabetik. Správný čas má být vyšší než čas některé z " +
                                                "[bazální] dávek.", SnackState.Error))
                                        // This waits for the snack, then scrolls to the bottom of
                                        // the form, where the rejected value is edited.
                                        delay(200)
                                        scrollState.animateScrollTo(
                                            scrollState.maxValue,
                                            animationSpec = reversedEasing(200, 1400, 0.39f, 0f,0.24f, 0.8f)
                                        )
                                    }
                                }
                            })
                    }
                }
            )

            with(calendarVM) {
                // Dávkování
                val dosageList = dosageList(form, intervalForm, hasInsulin.value).second
                ModalBottomSheetLayout(
                    modalState = startDate,
                    sheetContent = {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top,
                            modifier = Modifier.padding(horizontal = doublePad)
                        ) {
                            Header(stringResource(R.string.calendar_edit_dosage_period))
                            dosageList.forEachIndexed { index: Int, it: String ->
                                val separator = if (index != dosageList.lastIndex)  Separator_64 else null
                                RowInList(
                                    it,
                                    it == (dailyDosages.value.firstOrNull()?.title),
                                ) {
                                    // The reset runs first and keeps titles, so the title assigned
                                    // next lands on rows whose amounts are already zeroed.
                                    resetDosages(form)
                                    dailyDosages.value = dailyDosages.value.map { it1 -> it1.copy(title = it) }
                                    startDate.closeSheet()
                                }.ListCard(separator)
                            }
                        }
                    }
                )
                ModalBottomSheetLayout(
                    modalState = natureFormPicker,
                    header = { natureFormPicker.BottomSheetHeader(R.string.calendar_edit_timing_title) },
                    sheetContent = {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top,
                            modifier = Modifier.padding(horizontal = doublePad)
                        ) {
                            val close = suspend { natureFormPicker.closeSheet() }
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center,
                                modifier = Modifier.padding(bottom = doubleVP)
                            ) {
                                // Switching to Period clears amounts only when the form is known,
                                // insulin is off and an initial dosage form exists.
                                val onClickLeft = {
                                    if (form != null && !hasInsulin.value && initialDosageForm != null) {
                                        resetDosages(form)
                                    }
                                    medicinePurpose = MedicinePurpose.Period
                                    this@base.launch {
                                        close()
                                        // The dosage period sheet opens only after the purpose
                                        // sheet has finished closing. It opens only when there is
                                        // no initial dosage form to start from.
                                        if (initialDosageForm == null) {
                                            startDate.openSheet()
                                        }
                                    }
                                }
                                RowInList(
                                    stringResource(R.string.calendar_edit_timing_period),
                                    attribute = (medicinePurpose == MedicinePurpose.Period),
                                    modifier = Modifier.weight(1f),
                                    onClick = onClickLeft
                                )
                                Spacer(Modifier.width(8.dp))
                                RowInList(
                                    stringResource(R.string.calendar_edit_timing_outside),
                                    attribute = (medicinePurpose == MedicinePurpose.Outside),
                                    modifier = Modifier.weight(1f)
                                ) {
                                    // The name is cleared and the sheet closed only on a real
                                    // change to Outside. Tapping Outside again does nothing.
                                    val oldVal = medicinePurpose
                                    medicinePurpose = MedicinePurpose.Outside
                                    if (oldVal != medicinePurpose) {
                                        this@base.launch {
                                            medicineName.value = ""
                                            close()
                                        }
                                    }
                                }
                            }
                            Description(stringResource(R.string.calendar_edit_timing_desc))
                        }
                    }
                )
                // Dávkování
                val frequencyList = (dosageList(form, MedicineForm.GTT, hasInsulin.value).first)
                ModalBottomSheetLayout(
                    modalState = frequencyPicker,
                    header = { frequencyPicker.BottomSheetHeader(R.string.calendar_edit_dosage_period, Modifier.padding(top = doubleVP)) },
                    sheetContent = {
                        frequencyList.forEachIndexed { index, it ->
                        val separator = if (index != frequencyList.lastIndex)  Separator_64 else null
                        val harmonogram = Harmonogram.fromString(it)
                        RowInList(
                            it,
                            it == (dosageForm.value?.title),
                        ) {
                            // Amounts are cleared before the frequency changes, so old amounts
                            // never carry over to the new schedule.
                            resetDosages(form)
                            // An entry that Harmonogram cannot parse clears the dosage form. A
                            // parsed entry always restarts at a daily frequency of 1.
                            dosageForm.value = if (harmonogram == null) null
                            else DosageForm.Temporal(harmonogram, DailyFrequency(1))
                            // For Weekly, the steps are staggered. After 250 ms the frequency
                            // sheet closes. After another 250 ms the weekly sheet opens. After 50
                            // ms more, the week days and plan quantities are refreshed. Each step
                            // waits on the previous suspend call.
                            if (harmonogram == Harmonogram.Weekly) {
                                this@base.launch {
                                    delay(250)
                                    frequencyPicker.closeSheet()
                                    this@base.launch {
                                        delay(250)
                                        weeklyFrequencyPicker.openSheet()
                                        this@base.launch {
                                            delay(50)
                                            weeklyDosageList.value.formatWeekDays()
                                            // The package size is 28 unless the scanned item is
                                            // loaded and carries a supply size.
                                            planQuantities.value = planQuantities.value.getMoreQuantities(
                                                (scannedItem.value
                                                        as? ScannedItem.Loaded)?.item?.supply?.packageSize ?: 28
                                            )
                                        }
                                    }
                                }
                            } else {
                                this@base.launch {
                                    frequencyPicker.closeSheet()
                                    this@base.launch {
                                        // This uses the same 28-unit fallback when no loaded
                                        // scanned item gives a package size.
                                        planQuantities.value = planQuantities.value.getMoreQuantities(
                                            (scannedItem.value as? ScannedItem.Loaded)?.item?.supply?.packageSize ?: 28
                                        )
                                    }
                                }
                            }
                        }.ListCard(separator)
                        }
                    }
                )

                // Týdenní dávkování
                val weeklyFrequencyList = weeklyFrequencyList(form, dosageForm = dosageForm)
                ModalBottomSheetLayout(
                    modalState = weeklyFrequencyPicker,
                    header = { weeklyFrequencyPicker.BottomSheetHeader(R.string.calendar_edit_weekly_days_title, Modifier.padding(top = doubleVP)) },
                    sheetContent = {
                        Column {
                            Description(
                                text = stringResource(R.string.calendar_edit_weekly_days_description),
                                modifier = Modifier.padding(horizontal = doublePad)
                            )
                            Spacer(Modifier.height(defaultPadding))
                            weeklyFrequencyList.forEachIndexed { index, it ->
                                val start = dosageForm.value?.weekDays
                                val separator = if (index != weeklyFrequencyList.lastIndex)  Separator_64 else null
                                RowInList(
                                    it,
                                    attribute = if (start == null) false else {
                                        // A row is marked only when its start day is in the
                                        // current week days. When no week days are set, no row is
                                        // marked.
                                        WeekDay.fromString(it).startDay in start
                                    },
                                ) {
                                    resetDosages(form)
                                    // Picking a day replaces the set with that single day rather
                                    // than toggling it. A missing weeklyFrequency falls back to a
                                    // daily frequency of 1.
                                    dosageForm.value = DosageForm.Temporal(Harmonogram.Weekly,
                                        weeklyFrequency ?: DailyFrequency(1),
                                        weekDays = WeekDays(listOf(WeekDay.fromString(it).startDay)))
                                    weeklyDosageList.value = weeklyDosageList.value
                                        .map {
                                            val isSelected = it.title == WeekDay.fromString(it.title).startDay.titleFull
                                            it.copy(isSelected = isSelected)
                                        }
                                }.ListCard(separator)
                            }
                            // The supply order picker appears only once an item has been scanned.
                            if (scannedItem.value != null) {
                                val headerText = stringResource(R.string.calendar_insert_supply)
                                val headerComponent = @Composable {
                                    Header(headerText, Modifier.padding(horizontal = 10.dp))
                                }
                                OrderPicker(selectedDate, headerComponent)
                            }
                        }
                    }
                )
            }
            AnimatedVisibility(
                intervalFormPicker,
                enter = scaleIn(
                    initialScale = 0.92f,
                    animationSpec = reversedEasing(
                        200, 1400,
                        0.39f, 0f, 0.24f, 0.8f
                    )
                ) + fadeIn(
                    initialAlpha = 0.8f, animationSpec = tween(
                        200, 200,
                        LinearEasing
                    )
                )
            ) {
            }
        }
    }
}

/**
 * This is a two-segment switch. selected must be 0 or 1, and any other value highlights neither. A
 * tap reports its index even when that segment is already selected.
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
 * A missing element maps to 0, the same as the first element. For example, listOf("a",
 * "b").getIndexOr0("c") is 0.
 */
fun <A> List<A>.getIndexOr0(a: A) = indexOf(a).let { if (it == -1) 0 else it }
