/*
 * Opens the drug availability address from remote config with a view intent, the same steps
 * DrugAvailabilityItem runs on tap. If no app can handle the intent, the exception is caught and
 * nothing happens.
 */
package ui.prescriptions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.remoteConfig
import shared.Base

class OpenDrugAvailability(
    private val base: Base,
) : () -> Unit {
    override fun invoke() {
        val context = base.context
        val url = remoteConfig("erecipe_drug_availability")
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
            )
        } catch (e: ActivityNotFoundException) {
        }
    }
}
