/*
 * Hides the points-transforming modal sheet by launching state.hide() in the given scope; invoke
 * returns at once.
 */
package ui.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ui.common2.ModalSheetState

internal class PointsTransformingModalHideAction(
    private val scope: CoroutineScope,
    private val state: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
