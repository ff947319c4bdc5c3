/*
 * Supplies a new BooleanInput on every call, so no instance is shared.
 */
package ui.session

import ui.common.BooleanInput

private object CustomNewsBooleanInput : () -> BooleanInput {

    override fun invoke(): BooleanInput = BooleanInput()
}
