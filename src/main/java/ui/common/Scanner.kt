/*
 * Shows a camera barcode scanner inside Compose and passes each decoded text to onScannedBarcode.
 * The view factory builds and starts the scanner, then swaps the no-op stopCamera and startCamera
 * lambdas for pause and resume calls on that scanner. Lifecycle events and disposal then control
 * the camera through those lambdas.
 */
package ui.common

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.CompoundBarcodeView
import shared.OnLifecycleEvent
import shared.base
import shared.mutable
import shared.sensitive

@Composable
fun BarCodeScanner(onScannedBarcode: (String) -> Unit, decodeSingle: Boolean = false) {
    base {
        var lastScan = ""
        // Both start as no-ops, so a lifecycle event or disposal that happens before the factory
        // has run does nothing.
        var stopCamera by mutable<() -> Unit> {}
        var startCamera by mutable<() -> Unit> {}
        // Resume restarts the camera after a pause; pause, stop and destroy all pause it.
        OnLifecycleEvent { event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> startCamera()
                Lifecycle.Event.ON_PAUSE -> stopCamera()
                Lifecycle.Event.ON_STOP -> stopCamera()
                Lifecycle.Event.ON_DESTROY -> stopCamera()
                else -> {}
            }
        }
        // The Unit key runs this once; leaving composition pauses the camera even when no
        // lifecycle event arrives.
        DisposableEffect(Unit) {
            onDispose {
                stopCamera()
            }
        }
        // The factory casts its context to Activity, so the view must be hosted where that cast
        // holds, or it throws ClassCastException.
        AndroidView(
            factory = { context ->
                val scanner = CompoundBarcodeView(context)
                val itnActivity = context as Activity
                val captureManager = CaptureManager(itnActivity, scanner)
                scanner.setStatusText("")
                scanner.viewFinder.setMaskColor(ContextCompat.getColor(context, android.R.color.transparent))
                scanner.viewFinder.setLaserVisibility(false)
                captureManager.initializeFromIntent(itnActivity.intent, null)
                captureManager.decode()
                scanner.resume()
                stopCamera = {
                    scanner.pause()
                }
                startCamera = {
                    scanner.resume()
                }
                if (decodeSingle)
                    scanner.decodeSingle { result -> onScannedBarcode(result.text) }
                else
                    scanner.decodeContinuous { result ->
                        // Report a code only when it differs from the previous read
                        if (result.text != lastScan) {
                            // Only consecutive repeats are dropped: reads A, A, B, A report A, B,
                            // A.
                            lastScan = result.text
                            onScannedBarcode(lastScan)
                        }
                    }
                return@AndroidView scanner
            }, modifier = Modifier.sensitive()
        )
    }
}
