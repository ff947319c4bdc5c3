package ui.home

import java.util.UUID

// Ignores the passed id and always opens the new card for the inbox id.
class GoToNewCardAction(
    private val goToNewCard: (UUID) -> Unit,
    private val inbox: UUID
) : (UUID) -> Unit {
    override fun invoke(
        item: UUID
    ) = goToNewCard(inbox)
}
