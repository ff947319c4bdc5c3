/*
 * Flips the shared full-description flag on each call, so two calls restore it.
 */
package ui.product

import androidx.compose.runtime.MutableState

class ToggleFullDescription(
    private val fullDescription: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        fullDescription.value = !fullDescription.value
    }
}
