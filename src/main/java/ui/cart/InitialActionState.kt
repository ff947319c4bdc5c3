/*
 * Returns a factory that creates a new MutableState holding initAction on each call.
 */
package ui.cart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import core.MultiAction

fun initialActionState(initAction: MultiAction): () -> MutableState<MultiAction> =
    { mutableStateOf(initAction) }
