/*
 * On a navigate message, passes the stored registration to the activation callback after replacing
 * its news and customNews fields with the values the two inputs return at that moment.
 */
package ui.session

import core.Registration

import shared.UiMsg

import ui.common.BooleanInput

private class NavigateHandler(
    val goToActivation: (Registration) -> Unit,
    val registration: Registration,
    val news: BooleanInput,
    val customNews: BooleanInput,
) : (UiMsg.Navigate) -> Unit {

    override fun invoke(it: UiMsg.Navigate) {
        goToActivation(registration.copy(news = news(), customNews = customNews()))
    }
}
