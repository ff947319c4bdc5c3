/*
 * Hides the BenuPlus alert first, then opens a new card for the inbox UUID.
 */
package ui.home

import androidx.compose.runtime.MutableState

import java.util.UUID

class OpenNewCardAfterDismiss(
	private val showBenuPlusAlert: MutableState<Boolean>,
	private val goToNewCard: (UUID) -> Unit,
	private val inbox: UUID,
) : () -> Unit {
	override fun invoke() {
		showBenuPlusAlert.value = false
		goToNewCard(inbox)
	}
}
