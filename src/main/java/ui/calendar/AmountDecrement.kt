/*
 * Click action that lowers a shared amount by one, holding it at 0 once it reaches 0.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import kotlin.Unit
import kotlin.jvm.functions.Function0

internal class AmountDecrement(private val amount: MutableState<Int>) : Function0<Unit> {
	override fun invoke() {
		amount.value = if (amount.value == 0) 0 else amount.value - 1
	}
}
