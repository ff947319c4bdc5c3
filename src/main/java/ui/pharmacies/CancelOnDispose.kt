/*
 * Cancels the held Play services token when its DisposableEffect is disposed, cancelling tasks
 * that use it.
 */
package ui.pharmacies

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.tasks.CancellationTokenSource

internal class CancelOnDispose(private val cancellation: CancellationTokenSource) : DisposableEffectResult {

    override fun dispose() = cancellation.cancel()
}
