package ui.calendar

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.MutableState

import core.MedicineItem

import shared.Base

/**
 * Opens leafletUrl in whatever app handles ACTION_VIEW. openLeaflet does the same as invoke.
 */
internal class OpenLeafletAction(
    private val base: Base,
    private val medicineItem: MedicineItem,
    private val browserFailDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Capture params
        val ctx = base.context
        val leaflet = medicineItem.leafletUrl
        val dialog = browserFailDialog

        // Open leaflet in a viewer
        try {
            // When no installed app can handle the URL, startActivity throws
            // ActivityNotFoundException. That case sets browserFailDialog so the user sees a
            // message instead of a crash. Any other exception still propagates.
            ctx.startActivity(
                // Perform action
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(leaflet)),
            )
        } catch (_: ActivityNotFoundException) {
            // Mark error - show user
            dialog.value = true
        }
    }

    fun openLeaflet() {
        // Capture params
        val ctx = base.context
        val leaflet = medicineItem.leafletUrl
        val dialog = browserFailDialog

        // Open leaflet in a viewer
        try {
            ctx.startActivity(
                // Perform action
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(leaflet)),
            )
        } catch (_: ActivityNotFoundException) {
            // Mark error - show user
            dialog.value = true
        }
    }
}
