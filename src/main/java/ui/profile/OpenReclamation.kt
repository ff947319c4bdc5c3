/*
 * A callback that hands the order's reclamation URL to whatever installed app handles a VIEW
 * intent, and shows a snackbar with an error message when no app can.
 */
package ui.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import core.Order

import shared.Base
import shared.showSnack

import cz.belrorex.lekarna.R

internal class OpenReclamation(
    private val base: Base,
    private val order: Order,
) : () -> Unit {
    override fun invoke() {
        val context = base.context
        val reclamationUrl = order.reclamationUrl
        // startActivity throws ActivityNotFoundException when no app can handle the intent; only
        // that exception is caught here, so any other failure still propagates to the caller.
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(reclamationUrl))
            )
        } catch (e: ActivityNotFoundException) {
            base.launch { showSnack(base, R.string.error_browser) }
        }
    }
}
