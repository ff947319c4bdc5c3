/*
 * Supplies the disposable effect for the pharmacy list; invoking it only creates the result that
 * later clears availability when disposed.
 */
package ui.pharmacies

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlin.jvm.internal.Lambda

internal object ClearAvailabilityEffect : Lambda<DisposableEffectResult>(1),
    (DisposableEffectScope) -> DisposableEffectResult {
  public override operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
      ClearAvailabilityOnDispose()
}
