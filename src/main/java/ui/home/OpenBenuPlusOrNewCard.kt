/*
 * Opens BenuPlus with its string when benuPlus is non-null, otherwise opens a new card for inbox.
 */
package ui.home

import java.util.UUID

class OpenBenuPlusOrNewCard(
	private val benuPlus: String?,
	private val goToBenuPlus: (String) -> Unit,
	private val goToNewCard: (UUID) -> Unit,
	private val inbox: UUID,
) : () -> Unit {
	override fun invoke() =
		benuPlus?.let(goToBenuPlus) ?: goToNewCard(inbox)

}
