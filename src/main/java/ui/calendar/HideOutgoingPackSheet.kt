/*
 * Suspending callback that hides the outgoing-package sheet; the scope argument serves only as the
 * receiver of run.
 */
package ui.calendar

import kotlinx.coroutines.CoroutineScope

import ui.common.ModalSheetState

internal class HideOutgoingPackSheet(
    private val outgoingPack: ModalSheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scopeParam: CoroutineScope,
    ) = scopeParam.run {
        outgoingPack.hide()
    }
}
