/*
 * Shared action that asks the app to load prescriptions by sending GetPrescriptions.
 */
package ui.prescriptions

import app.send

import core.PrescriptionMsg

internal object LoadPrescriptionsAction : () -> Unit {
    override fun invoke() {
        send(PrescriptionMsg.GetPrescriptions)
    }
}
