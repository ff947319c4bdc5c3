/*
 * Shared stateless click action; invoking it has no effect.
 */
package ui.calendar

import kotlin.Unit
import kotlin.jvm.functions.Function0

internal object NoOpAction : Function0<Unit> {
	override fun invoke() {
	}

}
