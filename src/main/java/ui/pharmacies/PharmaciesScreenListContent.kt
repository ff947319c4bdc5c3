/*
 * Picks what the pharmacies area shows from the loading state, the location permission, the search
 * query and the selected pharmacy. The checks in invoke run in a fixed order: with no data it
 * starts a fetch, then it handles failure, then loading, then the missing-permission notice, and
 * only after those the loaded content. With loaded content, a selected pharmacy shows its detail
 * instead of the list, and the list comes from the filteredPharmacies state rather than being
 * filtered here. Any other state renders nothing.
 */
package ui.pharmacies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.send

import core.PharmaciesMsg
import core.Pharmacy

import cz.belrorex.lekarna.R

import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.paddingH

import ui.common.BenuFailureInline
import ui.common.BenuImage
import ui.common.MessageScreenInline
import ui.common.SubmitButton
import ui.common.Text_SubheadlineGrayDark
import ui.common.Text_Title3Blue
import ui.theme.green
import ui.theme.greenLight

/**
 * thisBox supplies the BoxScope receiver for the list branch, and thisBase is passed only to
 * OpenSettingsAction. The list items get the same selectedPharmacy MutableState.
 */
class PharmaciesScreenListContent(
    private val pharmacies: GrState<ErrorWithMsg, List<Pharmacy>?>?,
    private val deviceLocation: State<GeoLocation>,
    private val query: MutableState<String>,
    private val selectedPharmacy: MutableState<Pharmacy?>,
    private val thisBox: BoxScope,
    private val thisBase: Base,
    private val filteredPharmacies: State<List<Pharmacy>?>,
) {
    /**
     * listState comes from the caller and goes straight to LazyColumn, so the caller keeps the
     * scroll position.
     */
    @Composable
    operator fun invoke(listState: LazyListState) = when {
        // This sends GetPharmacies once when the null state enters composition, not on each
        // recomposition.
        pharmacies == null -> { // Init state -> fetch data
            LaunchedEffect(Unit) {
                send(PharmaciesMsg.GetPharmacies)
            }
        }
        pharmacies is Failure -> { // Failure state
            BenuFailureInline(pharmacies.value)
        }
        pharmacies is Loading -> PharmaciesLoading() // LoadingSpinner state
        // This check comes before the Content branch, so even a loaded list stays hidden while
        // permission is missing and the query is empty; typing any query skips this branch and
        // shows results.
        !deviceLocation.value.hasPermission && query.value.isEmpty() -> { // Location denied state
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingH(16.dp, 80.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                BenuImage(R.drawable.ic_location)
                Text_Title3Blue(
                    text = stringResource(R.string.pharmacy_location_title),
                    modifier = Modifier.padding(top = 18.dp)
                )
                Text_SubheadlineGrayDark(
                    text = stringResource(R.string.pharmacy_location_text),
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = Int.MAX_VALUE,
                    textAlign = TextAlign.Center
                )
                SubmitButton(
                    modifier = Modifier.padding(top = 16.dp),
                    text = stringResource(R.string.pharmacy_location_button),
                    enabled = true,
                    backgroundColor = greenLight,
                    contentColor = green,
                    onClick = OpenSettingsAction(thisBase),
                )
            }
        }
        pharmacies is Content -> { // Show list state
            // also returns the non-null pharmacy, so the elvis branch runs only when nothing is
            // selected.
            selectedPharmacy.value?.also { pharmacyValue -> // Pharmacy detail info
                PharmacyInfoContent(pharmacy = pharmacyValue)
            } ?: with(thisBox) { // Pharmacy list
                when {
                    // Only a non-null empty result shows the no-results message, for example when
                    // the filter matches no pharmacy; a null result still goes to the LazyColumn.
                    filteredPharmacies.value?.isEmpty() == true -> {
                        MessageScreenInline(
                            image = R.drawable.img_search,
                            title = stringResource(R.string.search_empty_title),
                            message = stringResource(R.string.search_empty_message),
                        )
                    }
                    else -> {
                        // PharmaciesLazyItems receives the State objects rather than their values,
                        // so it reads the current list and selection when it runs.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            content = PharmaciesLazyItems(filteredPharmacies, deviceLocation, selectedPharmacy)
                        )
                    }
                }
            }
        }
        else -> { }
    }
}
