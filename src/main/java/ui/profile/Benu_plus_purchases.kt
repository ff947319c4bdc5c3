/*
 * Shows the purchases screen: it reads the purchases and the points-transforming flag from the app
 * state, sends GetPurchases on entry, and draws the list once purchases exist.
 */
package ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import core.SessionMsg
import cz.belrorex.lekarna.R
import shared.SendEffect
import shared.base
import shared.select
import ui.common.ColumnToolbar

@Composable
fun BenuPlusPurchasesList() = base {
    val purchases = select(::BenuPlusPurchasesListPurchases)
    val pointsTransforming = select(::BenuPlusPurchasesListPointsTransforming)
    SendEffect(SessionMsg.GetPurchases)

    ColumnToolbar(title = stringResource(R.string.benu_purchases_title), scrollable = false) {
        // Until the first answer arrives purchases is null, so the toolbar shows with nothing
        // under it.
        purchases?.let { BenuPlusPurchasesListColumn(it, pointsTransforming) }
    }
}
