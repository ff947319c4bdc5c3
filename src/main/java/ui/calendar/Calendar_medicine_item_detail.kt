/*
 * Shows the detail screen for one medicine item and saves changes made to its notification, alarm
 * and remaining-package switches. The switches start from the current item. That is the database
 * copy in dbMedicineQuery when it has content, otherwise the item the screen was opened with. A
 * LaunchedEffect keyed on the switches builds an updated copy and calls updateMedicine only when
 * it differs. A resume observer clears the notifications switch once alarm permission is gone. The
 * dialog flags and the two modal sheets are created here and handed to the content column and the
 * action classes, which change them.
 */
package ui.calendar

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle

import core.MedicineItem
import core.updateMedicine

import cz.belrorex.lekarna.R
import cz.belrorex.lekarna.services.getHasAlarmPermission

import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.OnLifecycleEvent
import shared.base
import shared.contentOrNull
import shared.mutable
import shared.saveable

import ui.common.BenuAlert
import ui.common.ColumnToolbar
import ui.common.ModalSheet
import ui.common.ModalState
import ui.common.rememberModalState

@Composable
fun MedicineItemDetailScreen(
    oldMedicineItem: MedicineItem,
    goToEditMedicine: (MedicineItem) -> Unit,
    onItemDelete: () -> Unit,
    goToERecept: () -> Unit
) = base {
    val showDeleteDialog = mutable(false)
    val showErrorDialog = mutable(false)
    val remainingPackageSheet = rememberModalState(ModalState.Hidden)
    val nearExpirationSheet = rememberModalState(ModalState.Hidden)
    // Stays null until something is saved through it. It is passed to updateMedicine both here and
    // in HideAndUpdateNotificationAction, and its content replaces oldMedicineItem.
    val dbMedicineQuery = mutable<GrState<ErrorWithMsg, MedicineItem>?>(null)
    // Starts as Content(false) and is shared with the delete action and the content column.
    val medicineQuery = mutable<GrState<ErrorWithMsg, Boolean>>(Content(false))

    // Prefer the copy loaded from the database over the one the screen was opened with
    val dbMedicineItem: MedicineItem? = dbMedicineQuery.value.contentOrNull
    val medicineItem = dbMedicineItem ?: oldMedicineItem
    val notificationsEnabled = saveable(medicineItem.notificationsEnabled)
    val alarmEnabled = saveable(medicineItem.alarmEnabled)
    // The enabled flag comes from whether a notification exists. With none stored, enabled starts
    // false and defaultPackageNotification gives the sheet values to edit.
    val remainingPackageUi = saveable(
        RemainingPackageUI(
            mutable(medicineItem.remainingPackageNotification != null),
            medicineItem.remainingPackageNotification ?: defaultPackageNotification
        )
    )
    val showCalendarAlert = mutable(false)

    // Remembered per state and base so the same observer stays registered across recompositions.
    // On every resume the notifications switch is turned off if the alarm permission is no longer
    // held, which picks up a change made in system settings.
    val lifecycleObserver = remember(notificationsEnabled, this@base) {
        { event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                notificationsEnabled.value =
                    notificationsEnabled.value && getHasAlarmPermission(this@base.context)
            }
        }
    }
    OnLifecycleEvent(lifecycleObserver)

    // Runs on first composition and again whenever any key changes. On the first run the copy
    // usually equals the item, so nothing is written. The exception is an item stored with
    // alarmEnabled true while permission is missing: it is saved with the alarm off.
    LaunchedEffect(
        notificationsEnabled.value,
        alarmEnabled.value,
        remainingPackageUi.value.enabled.value,
        remainingPackageUi.value.notification
    ) {
        // The alarm stays off while the alarm permission is missing
        val newAlarmEnabled = getHasAlarmPermission(this@base.context) && alarmEnabled.value
        val newTriggered = notificationsEnabled.value
        // A disabled switch gives null here, so the saved item has no remaining-package
        // notification. The edited values are kept only in remainingPackageUi.
        val newRemainingPackageNotification =
            remainingPackageUi.value.notification.takeIf { remainingPackageUi.value.enabled.value }
        val newMedicineItem = medicineItem.copy(
            alarmEnabled = newAlarmEnabled,
            notificationsEnabled = newTriggered,
            remainingPackageNotification = newRemainingPackageNotification
        )

        // Data-class equality skips the write when the switches match what is already stored.
        if (newMedicineItem != medicineItem) {
            updateMedicine(this@base.context, newMedicineItem, dbMedicineQuery)
        }
    }


    // region ALERT DIALOGS
    if (showDeleteDialog.value) {
        BenuAlert(
            title = stringResource(R.string.medicine_item_delete_confirm),
            okText = stringResource(R.string.global_ok),
            cancelText = stringResource(R.string.global_cancel),
            onConfirm = DeleteMedicineAction(
                medicineItem,
                this@base,
                medicineQuery,
                onItemDelete
            ),
            onDismiss = remember(showDeleteDialog) { HideDeleteDialogAction(showDeleteDialog) }
        )
    }
    // The flag is handed to the content column. Confirming goes through OpenAlarmSettingsAction
    // and dismissing through HideAlarmPermissionDialogAction, each remembered per flag state.
    if (showCalendarAlert.value) {
        BenuAlert(
            title = stringResource(R.string.calendar_alert_title),
            message = stringResource(R.string.calendar_alert_text),
            okText = stringResource(R.string.calendar_alert_confirm),
            cancelText = stringResource(R.string.calendar_alert_cancel),
            onConfirm = remember(showCalendarAlert, this@base) {
                OpenAlarmSettingsAction(showCalendarAlert, this@base)
            },
            onDismiss = remember(showCalendarAlert) { HideAlarmPermissionDialogAction(showCalendarAlert) }
        )
    }

    // Shown when OpenBenuSearchAction finds no activity for its view intent.
    if (showErrorDialog.value) {
        BenuAlert(
            title = stringResource(R.string.error_generic),
            okText = stringResource(R.string.global_ok),
            onConfirm = remember(showErrorDialog) { HideBrowserFailDialogAction(showErrorDialog) }
        )
    }

    //endregion

    val scrollState = rememberScrollState()
    // The title uses displayName and falls back to name when it is null.
    ColumnToolbar(
        showBack = true,
        title = medicineItem.displayName ?: medicineItem.name,
        scrollable = false
    ) {
        MedicineItemDetailColumnContent(
            scrollState, medicineItem, medicineQuery, showDeleteDialog, this@base, nearExpirationSheet, showErrorDialog,
            notificationsEnabled, alarmEnabled, remainingPackageUi, showCalendarAlert, remainingPackageSheet, goToEditMedicine
        )
    }

    // The sheet edits remainingPackageUi, whose enabled flag and notification are keys of the
    // LaunchedEffect above, so closing it with changes triggers a save.
    ModalSheet(
        state = remainingPackageSheet,
        content = { RemainingPackageSheetContent(remainingPackageUi, this@base, remainingPackageSheet) }
    )

    // onRenewNotificationDates is null when the current item has no remaining-package
    // notification.
    ModalSheet(
        state = nearExpirationSheet,
        content = {
            NearExpirationSheetContent(
                medicineItem = medicineItem,
                goToERecept = goToERecept,
                onFindAtBenuClick = OpenBenuSearchAction(medicineItem, this@base, showErrorDialog),
                onRenewNotificationDates = medicineItem.remainingPackageNotification?.let { notification ->
                    HideAndUpdateNotificationAction(
                        this@base,
                        nearExpirationSheet,
                        medicineItem,
                        notification,
                        dbMedicineQuery
                    )
                }
            )
        }
    )
}
