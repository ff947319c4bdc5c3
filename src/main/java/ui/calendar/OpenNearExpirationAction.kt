/*
 * Opens the near-expiration modal sheet by launching showNearExpiration through base, because
 * showing the sheet is a suspend call and invoke is not.
 */
package ui.calendar

import shared.Base

import ui.common.ModalSheetState

internal class OpenNearExpirationAction(
    private val base: Base,
    private val nearExpiration: ModalSheetState,
) : () -> Unit {

    override fun invoke() {
        openNearExpiration()
    }

    fun openNearExpiration() {
        base.launch { showNearExpiration(nearExpiration) }
    }
}
