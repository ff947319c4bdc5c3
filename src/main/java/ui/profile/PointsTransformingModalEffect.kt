/*
 * Serves as a DisposableEffect body: setup does nothing and returns a result whose disposal calls
 * onClose.
 */
package ui.profile

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class PointsTransformingModalEffect(private val onClose: () -> Unit) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        PointsTransformingModalDisposable(onClose)
}
