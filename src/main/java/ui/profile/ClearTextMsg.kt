/*
 * A callback that dismisses the shown text message by setting its state to null.
 */
package ui.profile

import androidx.compose.runtime.MutableState

import shared.UiMsg

private class ClearTextMsg(private val textMsg: MutableState<UiMsg.ShowText?>) : () -> Unit {
    override fun invoke() {
        textMsg.value = null
    }
}
