/*
 * Builds the menu rows shown in a modal sheet for one medicine item. The goToERecept row appears
 * only when sukl is set. The leaflet row always appears and opens the leaflet URL through
 * OpenLeafletAction. The near-expiration row appears only when a remaining-package notification
 * exists. Its label is a fixed string plus the amount in day, week or month plural form. Its click
 * passes that notification, the sheet state and dbMedicineQuery to
 * HideAndUpdateNotificationAction.
 */
package ui.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import core.MedicineItem
import core.RemainingDelayType

import cz.belrorex.lekarna.R

import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.day_plural
import shared.formatted
import shared.month_plural
import shared.week_plural

import ui.common.ModalSheetState
import ui.profile.MenuItem

internal class MedicineItemMenuContent(
    private val medicineItem: MedicineItem,
    private val goToERecept: () -> Unit,
    private val base: Base,
    private val browserFailDialog: MutableState<Boolean>,
    private val nearExpiration: ModalSheetState,
    private val dbMedicineQuery: MutableState<GrState<ErrorWithMsg, MedicineItem>?>,
) {

    // region - Composable Lambda Implementation -
    @Composable
    operator fun invoke(modalSheet: ColumnScope) {

        // Capture params
        val item = medicineItem
        // These locals are captured once per composition and handed to the action objects built
        // below.
        val ctx = base
        val sheet = nearExpiration

        if (medicineItem.sukl != null) {
            MenuItem(null, text = stringResource(R.string.medicine_item_menu_1), onClick = goToERecept)
        }

        // Leaflet
        MenuItem(
            null,
            text = stringResource(R.string.medicine_item_menu_2),
            onClick = OpenLeafletAction(
                medicineItem = item,
                base = ctx,
                browserFailDialog = browserFailDialog,
            ),
        )

        // Near expiration
        if (medicineItem.remainingPackageNotification != null) {
            MenuItem(
                null,
                text = "${stringResource(R.string.medicine_item_menu_3)} " +
                    when (medicineItem.remainingPackageNotification!!.type) {
                        // Example: a WEEK notification with amount 2 renders the menu_3 string, a
                        // space, then week_plural formatted with 2.
                        RemainingDelayType.DAY ->
                            day_plural.formatted(medicineItem.remainingPackageNotification!!.amount)

                        RemainingDelayType.WEEK ->
                            week_plural.formatted(medicineItem.remainingPackageNotification!!.amount)

                        RemainingDelayType.MONTH ->
                            month_plural.formatted(medicineItem.remainingPackageNotification!!.amount)
                    },
                onClick = HideAndUpdateNotificationAction(
                    base = ctx,
                    nearExpiration = sheet,
                    medicineItem = item,
                    notification = item.remainingPackageNotification!!,
                    dbMedicineQuery = dbMedicineQuery,
                ),
            )
        }
    }
    // endregion
}
