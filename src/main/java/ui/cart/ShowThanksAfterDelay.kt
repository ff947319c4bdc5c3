/*
 * Suspends for 1000 ms, then shows the thanks modal; if the coroutine is cancelled during the
 * wait, thanksModal never runs.
 */
package ui.cart

import kotlinx.coroutines.delay

suspend fun showThanksAfterDelay(
    thanksModal: () -> Unit,
) {

    delay(1000)
    thanksModal()
}
