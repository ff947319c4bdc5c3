/*
 * Builds the pharmacy search screen: a search field above a box whose content depends on the load
 * state of the pharmacy list. A null state sends a request for pharmacies. A loading state shows
 * placeholders and a failure shows an inline error. Without location permission and with an empty
 * query, the user is asked for the location instead. Loaded content is filtered asynchronously
 * against the query and the device location, then shown as a lazy list. The query and the selected
 * pharmacy are shared MutableStates, written by the search field and by the row clicks, and a
 * non-null selection adds a confirm button that hands the pharmacy to goToNext.
 */
package ui.pharmacies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import core.PharmaciesMsg
import core.Pharmacy

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.SendEffect
import shared.distanceTo
import shared.isLoading
import shared.paddingH

import ui.common.BenuFailureInline
import ui.common.BenuImage
import ui.common.MessageScreenInline
import ui.common.Search
import ui.common.SubmitButton
import ui.common.Text_SubheadlineGrayDark
import ui.common.Text_Title3Blue
import ui.theme.green
import ui.theme.greenLight
import ui.theme.white

/**
 * Holds state handed in by the caller; query and selectedPharmacy are MutableStates, so writes
 * here and in the rows recompose whoever reads them.
 */
internal class PharmaciesListContent(
    private val query: MutableState<String>,
    private val pharmacies: GrState<ErrorWithMsg, List<Pharmacy>>?,
    private val deviceLocation: State<GeoLocation>,
    private val checkAvailability: Boolean,
    private val scrollState: LazyListState,
    private val selectedPharmacy: MutableState<Pharmacy?>,
    private val erpModal: (ModalArgs) -> Unit,
    private val base: Base,
    private val inbox: UUID,
    private val goToNext: (Pharmacy) -> Unit
) {
    /**
     * Being an operator, an instance is called like a function, so the caller can render it as
     * content(columnScope) from inside a Column.
     */
    @Composable
    operator fun invoke(column: ColumnScope) {
        Search(
            padding = PaddingValues(16.dp),
            placeholder = stringResource(R.string.prescription_pharmacy_search_placeholder),
            query = query.value,
            setQuery = { query.value = it }
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Copying the property into a local lets the is Failure and is Content checks below
            // narrow its type for the .value reads.
            val pharmacies = pharmacies
            if (pharmacies == null) {
                // A null state means nothing has been requested yet, so it sends GetPharmacies,
                // and the box holds nothing but a possible confirm overlay until a state arrives.
                SendEffect(PharmaciesMsg.GetPharmacies)
            } else {
                // Loading is tested before Failure and Content, so a loading state always shows
                // placeholders, whatever else the state holds.
                if (pharmacies.isLoading) {
                    // Ten placeholder rows stand in for the list while it loads.
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) { PharmaciesLoading(10) }
                } else if (pharmacies is Failure) {
                    BenuFailureInline(pharmacies.value)
                } else if (deviceLocation.value.hasPermission.not() && query.value.isEmpty()) {
                    // No location permission and nothing searched yet: ask for the location
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .paddingH(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        BenuImage(R.drawable.ic_location)
                        Text_Title3Blue(
                            text = stringResource(R.string.pharmacy_location_title),
                            modifier = Modifier.padding(top = 18.dp)
                        )
                        Text_SubheadlineGrayDark(
                            stringResource(R.string.pharmacy_location_text),
                            Modifier.padding(top = 4.dp),
                            Int.MAX_VALUE,
                            TextAlign.Center
                        )
                        SubmitButton(
                            modifier = Modifier.padding(top = 16.dp),
                            text = stringResource(R.string.pharmacy_location_button),
                            backgroundColor = greenLight,
                            contentColor = green,
                            onClick = OpenSettingsAction(base)
                        )
                    }
                } else if (pharmacies is Content) {
                    // produceState restarts the FilteredPharmacies producer whenever the
                    // pharmacies state, the query text or the device location changes. It starts
                    // from the unfiltered list, so the full list is shown until the producer
                    // emits.
                    val filteredPharmacies =
                        produceState(
                            initialValue = pharmacies.value,
                            pharmacies,
                            query.value,
                            deviceLocation.value,
                            producer = { FilteredPharmacies(scrollState, pharmacies, query, deviceLocation).produce(this) }
                        )
                    // Empty results show the no-results message, whether the query matched nothing
                    // or the loaded list was itself empty.
                    if (filteredPharmacies.value.isEmpty()) {
                        MessageScreenInline(
                            image = R.drawable.img_search,
                            title = stringResource(R.string.search_empty_title),
                            message = stringResource(
                                R.string.search_empty_message
                            )
                        )
                    } else {
                        if (checkAvailability) {
                            // The effect restarts, cancelling the previous run, each time the
                            // first visible index, the location or the query changes. It is only
                            // set up when availability checking is on.
                            LaunchedEffect(
                                scrollState.firstVisibleItemIndex,
                                deviceLocation.value,
                                query.value,
                                block = CheckAvailabilityEffect(
                                    scrollState,
                                    inbox
                                )
                            )
                        }
                        // Keyed on Unit, the effect is installed once and is not restarted by
                        // recomposition. It is disposed only when this non-empty branch leaves
                        // composition, for example when a query empties the results.
                        DisposableEffect(
                            Unit,
                            ClearAvailabilityEffect
                        )
                        // The 120 dp bottom padding lets the last rows scroll clear of the confirm
                        // overlay drawn at the bottom of the box.
                        LazyColumn(
                            Modifier.fillMaxSize(),
                            scrollState,
                            contentPadding = PaddingValues(bottom = 120.dp),
                            content = PharmaciesListItems(
                                filteredPharmacies.value,
                                deviceLocation,
                                selectedPharmacy,
                                checkAvailability,
                                erpModal
                            )
                        )
                    }
                }
            }
            // The overlay sits outside the state branches and is placed later in the same Box, so
            // it is drawn on top and appears whenever a pharmacy is selected, even during loading
            // or failure.
            selectedPharmacy.value?.let {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .background(white.copy(alpha = 0.88f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The click passes the pharmacy captured when this overlay was composed, which
                    // is the current selectedPharmacy value.
                    SubmitButton(
                        modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 32.dp
                        ),
                        text = stringResource(R.string.prescription_pharmacy_search_button_confirm),
                        onClick = { goToNext(it) }
                    )
                }
            }
        }
    }
}

// Rows of the eRecipe pharmacy picker, keyed by pharmacy id
private fun PharmaciesListItems(
    items: List<Pharmacy>,
    deviceLocation: State<GeoLocation>,
    selectedPharmacy: MutableState<Pharmacy?>,
    checkAvailability: Boolean,
    erpModal: (ModalArgs) -> Unit,
): LazyListScope.() -> Unit = {
    items(items.size, ItemKeyLookup(PharmacyKeySelector, items), NullContentType(items)) { index ->
        val pharmacy = items[index]
        // A pharmacy without coordinates gets an empty row.
        pharmacy.coordinates?.let {
            // The distance is measured from the device location to the row's coordinates. A row
            // counts as selected when the selected pharmacy equals this one by ==, so highlighting
            // follows Pharmacy's equals.
            PharmacyItem(
                deviceLocation.value.location.distanceTo(it),
                pharmacy,
                OnPharmacyClick(pharmacy, checkAvailability, erpModal, selectedPharmacy),
                true,
                selectedPharmacy.value == pharmacy,
                checkAvailability
            )
        }
    }
}
