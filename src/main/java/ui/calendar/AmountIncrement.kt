/*
 * Click action that raises a shared amount by one; the state write makes its readers recompose.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import kotlin.Unit
import kotlin.jvm.functions.Function0

internal class AmountIncrement(private val amount: MutableState<Int>) : Function0<Unit> {
	override fun invoke() {
		amount.value = amount.value.plus(1)
	}
}
