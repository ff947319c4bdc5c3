/*
 * Each invocation creates a separate BooleanInput rather than reusing one.
 */
package ui.session

import ui.common.BooleanInput

private object NewsBooleanInput : () -> BooleanInput {

    override fun invoke(): BooleanInput = BooleanInput()
}
