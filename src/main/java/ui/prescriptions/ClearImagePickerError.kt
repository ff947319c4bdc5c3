/*
 * Dismisses the image picker error by resetting the Compose flag. It also sends ClearSearchResult,
 * so the stored search result is reset along with the flag.
 */
package ui.prescriptions

import androidx.compose.runtime.MutableState

import app.send

import core.PrescriptionMsg

private class ClearImagePickerError(private val imagePickerError: MutableState<Boolean>) : () -> Unit{
    override fun invoke() {
        imagePickerError.value = false
        send(PrescriptionMsg.ClearSearchResult)
    }
}
