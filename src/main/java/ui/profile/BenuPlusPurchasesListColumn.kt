/*
 * Puts the purchases list in a pull-to-refresh container whose spinner follows the purchases
 * update state, with BenuPlusPurchasesListRefresh as the pull callback.
 */
package ui.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import core.Purchases
import shared.ErrorWithMsg
import shared.GrState
import shared.PullToRefresh
import shared.isUpdateRunning

@Composable
fun ColumnScope.BenuPlusPurchasesListColumn(
    purchases: GrState<ErrorWithMsg, Purchases>,
    pointsTransforming: Boolean,
) {
    // The content builder returns a function, called here with the content lambda's receiver.
    PullToRefresh(
        isRefreshing = purchases.isUpdateRunning,
        onRefresh = BenuPlusPurchasesListRefresh,
        content = { PurchasesPullToRefreshContent(purchases, pointsTransforming)(this) },
    )
}
