/*
 * Maps each dosage to its name, as a reusable function object.
 */
package ui.calendar

import core.UIDosage

internal object DosageNameSelector : (UIDosage) -> CharSequence {
	override fun invoke(dosage: UIDosage) = dosage.name
}
