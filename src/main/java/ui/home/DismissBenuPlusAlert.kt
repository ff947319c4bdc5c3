/*
 * Hides the alert by setting the shared showBenuPlusAlert state to false.
 */
package ui.home

import androidx.compose.runtime.MutableState

class DismissBenuPlusAlert(
	private val showBenuPlusAlert: MutableState<Boolean>,
) : () -> Unit {
	override fun invoke() {
		showBenuPlusAlert.value = false
	}
}
