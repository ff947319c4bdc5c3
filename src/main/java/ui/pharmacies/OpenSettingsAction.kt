/*
 * Starts an activity from base's context with the intent that settingsIntent returns.
 */
package ui.pharmacies

import shared.Base
import shared.settingsIntent

class OpenSettingsAction(private val base: Base) : () -> Unit {
    override fun invoke() {
        base.context.startActivity(base.context.settingsIntent())
    }
}
