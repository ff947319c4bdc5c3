/*
 * Chooses which Benu card the home screen draws. When benuPlus is non-null, it shows ActiveCard
 * with the profile's points. Otherwise it shows InactiveCard, wired to open the new-card flow for
 * the inbox id.
 */
package ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import core.Profile
import java.util.UUID
import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

class BenuCardContent(
    private val benuPlus: String?,
    private val profile: GrState<ErrorWithMsg, Profile>?,
    private val goToBenuPlus: (String) -> Unit,
    private val inbox: UUID,
    private val goToNewCard: (UUID) -> Unit
) {

    @Composable
    fun BoxScope.BenuCard() {

        // Points are null when profile is null or has no content, so ActiveCard receives a
        // nullable value.
        if (benuPlus != null)
            ActiveCard(
                benuPlus,
                profile
                    ?.contentOrNull
                    ?.points,
                goToBenuPlus
            )
        else
            InactiveCard(
                inbox,
                GoToNewCardAction(
                    goToNewCard,
                    inbox
                )
            )

    }

}
