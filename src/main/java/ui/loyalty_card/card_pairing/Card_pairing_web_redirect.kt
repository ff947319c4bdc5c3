/*
 * Shows a card-activation screen with a description and a button that opens web pairing. A saved
 * flag marks that the user left for the web, so that when the screen resumes afterwards it asks
 * the session for a fresh profile and navigates home. The button sets the flag before navigating,
 * because the resume handler reads it.
 */
package ui.loyalty_card.card_pairing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.send
import core.SessionMsg
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.OnLifecycleEvent
import shared.paddingH
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.common.Text_BodyGrayDark
import ui.theme.spacedBy24

@Composable
fun PairCardWebRedirect(inbox: UUID, goHome: () -> Unit, goToWebPairing: () -> Unit) {
    // rememberSaveable keeps the flag through activity recreation, so the return from the web is
    // still detected.
    var webPairing by rememberSaveable { mutableStateOf(false) }

    // Coming back from the web pairing: reload the profile and leave the screen
    OnLifecycleEvent { event ->
        if (event == Lifecycle.Event.ON_RESUME && webPairing) {
            send(SessionMsg.GetProfile(inbox))
            goHome()
        }
    }

    val title = stringResource(R.string.activation_card_title)
    ColumnToolbar(
        title = title,
        modifier = Modifier.paddingH(16.dp, 24.dp),
        verticalArrangement = spacedBy24
    ) {
        val description = stringResource(R.string.activation_card_description)
        Text_BodyGrayDark(description, maxLines = 10)
        // Weight takes all free height, pushing the button to the bottom.
        Spacer(Modifier.weight(1f))
        val title = stringResource(R.string.activation_card_button)
        SubmitButton(
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
            text = title,
        ) {
            // This must be set before navigating away, or the next resume would not count as a
            // return.
            webPairing = true
            goToWebPairing()
        }
    }
}
