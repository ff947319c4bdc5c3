/*
 * When the screen resumes while wentToSettings is true, as CartScannerSettingsAction leaves it,
 * this requests camera permission again. It then clears the flag so only the first resume
 * afterwards relaunches the request.
 */
package ui.cart

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle

internal class CartScannerLifecycleHandler(
    val wentToSettings: MutableState<Boolean>,
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) : (Lifecycle.Event) -> Unit {

    override fun invoke(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME && wentToSettings.value) {
            permissionLauncher.launch(Manifest.permission.CAMERA)
            wentToSettings.value = false
        }
    }
}
