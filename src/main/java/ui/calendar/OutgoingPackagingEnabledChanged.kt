package ui.calendar

import androidx.compose.runtime.MutableState

/**
 * Handles when the outgoing packaging enabled state is changed.
 */
class OutgoingPackagingEnabledChanged(
    private val outgoingPackaging: MutableState<RemainingPackageUI>,
) : (Boolean) -> Unit {

    /**
     * Writes the nested enabled state in place; the outer state value is never replaced.
     */
    override fun invoke(newValue: Boolean) {
        outgoingPackaging.value.enabled.value = newValue
    }
}
