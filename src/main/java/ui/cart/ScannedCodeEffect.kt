/*
 * Effect body that copies the latest scanned code into the model's loyalty card field, leaving the
 * field unchanged while the code is null.
 */
package ui.cart

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ScannedCodeEffect(
    private val scannedCode: MutableState<String?>,
    private val model: ContactInfoUI
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scannedCode.value?.let {
            model.benuPlusCard(it)
        }
    }
}
