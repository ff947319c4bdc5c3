/*
 * Stateless singleton callback that sends a GetProfile message on each call.
 */
package ui.profile

import app.send

import core.SessionMsg

internal object RequestProfile : () -> Unit {
    override fun invoke() {
        send(SessionMsg.GetProfile())
    }
}
