/*
 * Renders the last step of loyalty card creation, where the user must tick a consent box before
 * continuing. The screen registers an event inbox for navigation messages. On submit it sends
 * either a card-creation or a registration message to the session, carrying that inbox id so the
 * session's navigation reply comes back here.
 */
package ui.loyalty_card.card_create

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.send

import core.LoyaltyCard
import core.Registration
import core.RunningAction
import core.SessionMsg

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.UiMsg
import shared.base
import shared.events2
import shared.navigateBack
import shared.paddingH
import shared.select

import ui.Screen
import ui.common.BenuCheck
import ui.common.BooleanInput
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.session.MandatoryLabel

@Composable
fun CardGDPRScreen(
    registration: Registration?,
    card: LoyaltyCard,
    cardCreateInbox: UUID,
    goToCheckMail: (email: String) -> Unit,
    goToSuccess: () -> Unit
) = base {
    // Kept with rememberSaveable so the consent tick survives configuration changes; this value
    // alone enables the submit button.
    val gdpr = rememberSaveable { BooleanInput() }
    // Navigation requested by the session after the card was created or the user registered
    val inboxId = events2 { event: UiMsg.Navigate ->
        when (event.screen) {
            is Screen.RegistrationCheckMail -> goToCheckMail(event.screen.email)
            is Screen.CreateCard -> navigateBack()
            is Screen.BenuPlusSuccess -> goToSuccess()
            else -> error("Invalid navigation from CardGDPRScreen: ${event.screen}")
        }
    }

    ColumnToolbar(
        stringResource(R.string.registration_card_last_step),
    ) {
        MandatoryLabel(Modifier.padding(16.dp))
        // A click toggles the stored value by writing its negation.
        BenuCheck(gdpr(), { gdpr(!gdpr()) }) {
            Text(stringResource(R.string.registration_gdpr_consent))
        }
        // The spinner follows whether RunningAction.CardCreate is among the session's running
        // actions, on both the card and registration paths.
        SubmitButton(
            modifier = Modifier.paddingH(16.dp, 24.dp),
            text = stringResource(R.string.global_continue),
            loading = select { actions.contains(RunningAction.CardCreate) },
            enabled = gdpr(),
            onClick = {
                // Without a registration only the card is created, otherwise the user is registered with it
                if (registration == null) {
                    // Sends this screen's inbox for the navigation reply along with the
                    // caller-supplied cardCreateInbox.
                    send(SessionMsg.CreateCard(card, inboxId, cardCreateInbox))
                } else {
                    // The registration message carries the card and this screen's inbox;
                    // cardCreateInbox is not sent on this path.
                    send(SessionMsg.Register(registration, inboxId, card))
                }
            },
        )
    }
}
