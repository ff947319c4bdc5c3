/*
 * Flips the GDPR consent input by writing back the negation of its current value.
 */
package ui.session

import ui.common.BooleanInput

internal class ToggleGdpr(val gdpr: BooleanInput) : () -> Unit {
    override fun invoke() {
        gdpr(!gdpr())
    }
}
