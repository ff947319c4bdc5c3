/*
 * Calls onClose when Compose disposes the effect that returned this object.
 */
package ui.profile

import androidx.compose.runtime.DisposableEffectResult

internal class PointsTransformingModalDisposable(private val onClose: () -> Unit) : DisposableEffectResult {
    override fun dispose() = onClose()
}
