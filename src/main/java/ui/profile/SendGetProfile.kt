package ui.profile

import app.send
import core.SessionMsg

/**
 * Sends a request for the user's profile
 */
internal val SendGetProfile = {
    send(SessionMsg.GetProfile())
}
