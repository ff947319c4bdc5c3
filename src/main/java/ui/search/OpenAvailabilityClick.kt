/*
 * Opens the drug-availability URL from remote config in whatever app handles a VIEW intent, and
 * does nothing if no app can. categoriesAvailabilityAction builds the click and fires it at once.
 */
package ui.search

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.remoteConfig
import shared.Base

private class OpenAvailabilityClick(
  private val base: Base,
) : (() -> Unit) {

  override fun invoke() {
    val context = base.context
    val url = remoteConfig("erecipe_drug_availability")
    try {
      context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
      // No app can open the link
    }
  }
}

fun categoriesAvailabilityAction(base: Base) = OpenAvailabilityClick(base)()
