/*
 * Completes registration with the current news and customNews values. It passes the result to
 * goToCardCreate when that is set; otherwise it sends a Register message with inbox as the screen.
 */
package ui.session

import app.send
import core.Registration
import core.SessionMsg
import java.util.UUID
import ui.common.BooleanInput

internal class SubmitRegistration(
    val goToCardCreate: ((Registration) -> Unit)?,
    val registration: Registration,
    val news: BooleanInput,
    val customNews: BooleanInput,
    val inbox: UUID,
) : () -> Unit {
    override fun invoke() {
        // Both branches call news() and customNews() at click time, so the copy holds the inputs'
        // latest values.
        when (val tmp = goToCardCreate) {
            null -> send(
                SessionMsg.Register(
                    registration = registration.copy(
                        news = news(),
                        customNews = customNews(),
                    ),
                    screen = inbox,
                ),
            )
            else -> tmp(
                registration.copy(
                    news = news(),
                    customNews = customNews(),
                ),
            )
        }
    }
}
