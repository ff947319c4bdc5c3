/*
 * Lowers the user-refresh flag once processing has finished; while processing is true it leaves
 * the flag as it is.
 */
package ui.cart

import androidx.compose.runtime.MutableState

internal class ResetRefreshByUser(
    private val processing: Boolean,
    private val refreshByUser: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!processing) {
            refreshByUser.value = false
        }
    }
}
