/*
 * Builds the bodies of two calendar bottom sheets. One hands its arguments to
 * RefillNotificationSheetContent and draws that object's Content inside the caller's column. The
 * other draws a near-expiration menu on a white background. Its text and entries depend on the
 * medicine's sukl code and on whether a renew callback is given.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.MedicineItem
import cz.belrorex.lekarna.R
import shared.Base
import shared.paddingH
import ui.common.ModalSheetState
import ui.profile.MenuItem
import ui.theme.caption1GrayDark
import ui.theme.headline
import ui.theme.white

/**
 * Declared on ColumnScope so the sheet body lays out directly inside the sheet's own column, with
 * the MutableState passed through unchanged.
 */
@Composable
internal fun ColumnScope.RemainingPackageSheetContent(
    remainingPackageUi: MutableState<RemainingPackageUI>,
    base: Base,
    remainingPackageSheet: ModalSheetState,
) = with(RefillNotificationSheetContent(remainingPackageUi, base, remainingPackageSheet)) { Content() }

/**
 * The e-prescription entry needs a sukl code, and renewing needs a stored refill notification.
 */
@Composable
internal fun NearExpirationSheetContent(
    medicineItem: MedicineItem,
    goToERecept: () -> Unit,
    onFindAtBenuClick: () -> Unit,
    onRenewNotificationDates: (() -> Unit)?,
) {
    Column(Modifier.background(white).padding(vertical = 16.dp)) {
        Text(stringResource(R.string.medicine_detail_refill_title), Modifier.paddingH(16.dp), style = headline)
        // The text has two wordings. One is used when a sukl code exists and matches the extra
        // e-prescription entry below; the other is used when the code is null.
        Text(
            stringResource(if (medicineItem.sukl != null) R.string.medicine_detail_refill_text else R.string.medicine_detail_refill_text1),
            Modifier.paddingH(16.dp, top = 8.dp),
            style = caption1GrayDark
        )
        if (medicineItem.sukl != null) {
            MenuItem(null, stringResource(R.string.medicine_item_menu_1), goToERecept)
        }
        MenuItem(null, stringResource(R.string.medicine_detail_refill_find), onFindAtBenuClick)
        // A null callback leaves the renew entry out entirely; otherwise the callback itself
        // becomes the click handler.
        onRenewNotificationDates?.let { MenuItem(null, stringResource(R.string.medicine_detail_refill_renew), it) }
    }
}
