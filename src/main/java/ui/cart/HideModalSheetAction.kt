/*
 * Returns a lambda that launches state.hide() in scope on each call, without awaiting it.
 */
package ui.cart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

fun hideModalSheetAction(
    scope: CoroutineScope,
    state: ModalSheetState
): () -> Unit =
    { scope.launch { state.hide() } }
