/*
 * Reads a link from remote config under the second animal key and hands it to the system as a view
 * intent. If no app can handle it, nothing happens.
 */
package ui.product

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.remoteConfig
import shared.Base

fun OpenAnimalLinkTwo(base: Base) {
    val uri = remoteConfig("sukl_url_animal_2")
    try {
        base.context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(uri) })
    } catch (exception: ActivityNotFoundException) {
        // No app can open the link; ignore.
    }
}
