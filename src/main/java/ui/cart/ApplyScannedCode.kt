/*
 * Copies a scanned code into the input when it is non-null; a null scan leaves the input
 * untouched.
 */
package ui.cart

import androidx.compose.runtime.MutableState

import ui.common.Input

suspend fun applyScannedCode(codeFromScanner: MutableState<String?>, code: Input) {
    codeFromScanner.value?.let {
        code(it)
    }
}
