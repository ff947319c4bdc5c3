/*
 * Action that flips the shared boolean state each time it is invoked.
 */
package ui.cart

import androidx.compose.runtime.MutableState

class ToggleAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
