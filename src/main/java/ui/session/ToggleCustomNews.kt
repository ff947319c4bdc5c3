/*
 * Flips the custom-news input by writing back the negation of its current value.
 */
package ui.session

import ui.common.BooleanInput

internal class ToggleCustomNews(val customNews: BooleanInput) : () -> Unit {
    override fun invoke() {
        customNews(!customNews())
    }
}
