package ui.cart

import shared.Base
import shared.locationEnabled
import shared.locationSettingsIntent
import shared.settingsIntent

/**
 * Builds a click handler that opens location settings when location is off, and otherwise the
 * screen from settingsIntent.
 */
internal fun startLocationSettings(ctx: Base) = {
    ctx.context.startActivity(
        when {
            !ctx.context.locationEnabled() -> locationSettingsIntent()
            else -> ctx.context.settingsIntent()
        }
    )
    Unit
}
