/*
 * Starts the settings activity, using the intent built from the base context, when invoked as a
 * click action.
 */
package ui.pharmacies

import kotlin.jvm.internal.Lambda
import shared.Base
import shared.settingsIntent

internal class OpenSettingsAction(private val base: Base) : Lambda<Unit>(0), () -> Unit {
  override operator fun invoke() {
    base.context.startActivity(settingsIntent(base.context))
  }
}
