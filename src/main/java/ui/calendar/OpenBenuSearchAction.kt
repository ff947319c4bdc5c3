/*
 * Opens the pharmacy site's search for the item's querySearch through an ACTION_VIEW intent. When
 * no activity can handle it, the action sets browserFailDialog so the screen shows its error
 * alert.
 */
package ui.calendar

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.MutableState

import core.MedicineItem

import shared.Base
import shared.removeAccent

internal class OpenBenuSearchAction(
    private val medicineItem: MedicineItem,
    private val base: Base,
    private val browserFailDialog: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        // Percent signs are dropped first, so the %20 added next is the only percent sequence. For
        // example, "Para 500%" becomes "Para%20500" before removeAccent runs.
        val encodedMedName = medicineItem.querySearch.replace("%", "").replace(" ", "%20").removeAccent()
        val benuSearchQuery = "https://www.pharmacy.example/vyhledavani?q=$encodedMedName"
        try {
            base.context.startActivity(
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(benuSearchQuery))
            )
        } catch (e: ActivityNotFoundException) {
            browserFailDialog.value = true
        }
    }
}
