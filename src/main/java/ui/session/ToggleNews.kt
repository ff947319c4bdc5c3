/*
 * Flips the news input by writing back the negation of its current value.
 */
package ui.session

import ui.common.BooleanInput

internal class ToggleNews(val news: BooleanInput) : () -> Unit {
    override fun invoke() {
        news(!news())
    }
}
