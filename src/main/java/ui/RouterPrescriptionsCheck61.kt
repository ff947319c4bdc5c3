/*
 * Predicate that is true only when a Screen equals Screen.Prescriptions.
 */
package ui

internal object RouterPrescriptionsCheck61 : Function1<Screen, Boolean> { override operator fun invoke(it: Screen): Boolean =
            it == Screen.Prescriptions }
