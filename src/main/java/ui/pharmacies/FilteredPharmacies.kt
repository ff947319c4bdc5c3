/*
 * Filters the loaded pharmacies by the search query and ERP support, sorts them by distance from
 * the device off the main thread, publishes the list, then scrolls to the top.
 */
package ui.pharmacies

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import core.Pharmacy
import kotlin.comparisons.compareBy
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.distanceTo
import shared.isNotBlank

internal class FilteredPharmacies(
    private val scrollState: LazyListState,
    private val pharmacies: GrState<ErrorWithMsg, List<Pharmacy>>,
    private val query: MutableState<String>,
    private val deviceLocation: State<GeoLocation>
) {

    /**
     * Reads query, location and pharmacies at call time, so each run reflects their current
     * values; the scroll runs only after the new list is assigned.
     */
    suspend fun produce(scope: ProduceStateScope<List<Pharmacy>>) {
        scope.value = withContext(Dispatchers.IO) {
            // Requires pharmacies to hold Content when called.
            val list = (pharmacies as Content<List<Pharmacy>>).value
                .filter {
                    // A blank query keeps every pharmacy; otherwise both sides pass through
                    // removeChars and match ignoring case.
                    if (query.value.isNotBlank())
                        removeChars(it.name)
                            .contains(removeChars(query.value), true)
                    else
                        true
                }
                .filter { it.supportErp }
                // Nearest first; pharmacies without coordinates go last
                .sortedWith { p1, p2 ->
                    compareBy<Pharmacy, Int?>(nullsLast(naturalOrder())) { phrm: Pharmacy ->
                        phrm.coordinates?.let { deviceLocation.value.location.distanceTo(it) }
                    }.compare(p1, p2)
                }
            // Example distances 300, null, 120 sort to 120, 300, null.
            list
        }
        scrollState.scrollToItem(0)
    }

}
