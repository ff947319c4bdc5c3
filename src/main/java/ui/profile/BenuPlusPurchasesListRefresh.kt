package ui.profile

import app.send
import core.SessionMsg

/**
 * Asks for the purchases again; the shown list stays while the update runs.
 */
internal val BenuPlusPurchasesListRefresh = {
    send(SessionMsg.GetPurchases)
}
