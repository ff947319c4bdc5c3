/*
 * Raises the image picker error flag; its clearing counterpart also resets the search result.
 */
package ui.prescriptions

import androidx.compose.runtime.MutableState

private class ShowImagePickerError(private val imagePickerError: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        imagePickerError.value = true
    }
}
