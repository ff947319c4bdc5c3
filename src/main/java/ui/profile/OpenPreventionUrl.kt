/*
 * Opens the prevention page outside the app by reading benu_prevention_url from remote config and
 * firing an ACTION_VIEW intent.
 */
package ui.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import app.remoteConfig

import shared.Base

internal class OpenPreventionUrl(private val base: Base) : () -> Unit {
    override fun invoke() {
        val context = base.context
        val url = remoteConfig("benu_prevention_url")

        try {
            // With no app to handle the intent, the exception is caught and the tap does nothing.
            context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // no browser available
        }
    }
}
