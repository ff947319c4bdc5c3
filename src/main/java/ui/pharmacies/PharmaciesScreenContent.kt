/*
 * Draws the top of a pharmacy sheet: a small rounded gray bar, then one of two layouts. With
 * nothing selected it shows a search field with a filter button; with a pharmacy selected it shows
 * that pharmacy's name and a cancel button. The layout is chosen from selectedPharmacy on every
 * recomposition. So writing that state, through SelectPharmacyAction or ClearSelectedPharmacy,
 * switches between the two layouts.
 */
package ui.pharmacies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Pharmacy
import core.PharmacyCategory

import cz.belrorex.lekarna.R

import shared.Base

import ui.common.BenuIconButton
import ui.common.ModalSheetState
import ui.common.Search
import ui.common.Text_Title1Blue
import ui.theme.grayMedium
import ui.theme.rounded4

/**
 * filter and goToFiler are only passed on to FilterButtonLayout in the search layout.
 */
class PharmaciesScreenContent(
    private val selectedPharmacy: MutableState<Pharmacy?>,
    private val query: MutableState<String>,
    private val base: Base,
    private val modalState: ModalSheetState,
    private val filter: Set<PharmacyCategory>,
    private val goToFiler: () -> Unit,
) {
    @Composable
    fun Content() {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(width = 36.dp, height = 5.dp)
                    .clip(rounded4)
                    .background(color = grayMedium)
            )
            // Reading the state here subscribes this composable to it, so a change in selection
            // recomposes it and swaps the branch.
            val pharmacy = selectedPharmacy.value
            if (pharmacy == null) {
                // The setQuery callback is remembered per query state, so Search gets the same
                // object on every recomposition until that state object changes.
                Search(
                    padding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                    placeholder = stringResource(R.string.pharmacy_search),
                    query = query.value,
                    setQuery = remember(query) { SetQueryAction(query = query) },
                    onFocusChanged = remember(base, modalState) {
                        // This callback is remembered until base or modalState changes, and is
                        // built in the scope of base.
                        with(base) { ModalVisibilityChanged(modalState = modalState) }
                    },
                    endContent = {
                        FilterButtonLayout(
                            filter = filter,
                            goToFiler = goToFiler
                        )
                    }
                )
            } else {
                // Aligning to the top keeps the cancel button level with the first line of a name
                // that wraps.
                Row(
                    modifier = Modifier.padding(
                        start = 16.dp, top = 8.dp, end = 8.dp, bottom = 16.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the title the width left over after the button, so a long
                    // name wraps onto at most two lines instead of pushing the button out.
                    Text_Title1Blue(
                        text = pharmacy.name,
                        modifier = Modifier.weight(1f),
                        maxLines = 2
                    )
                    BenuIconButton(
                        icon = R.drawable.ic_cancel,
                        onClick = remember(selectedPharmacy) {
                            // Setting the selection to null from here brings the search layout
                            // back.
                            ClearSelectedPharmacy(selectedPharmacy = selectedPharmacy)
                        }
                    )
                }
            }
        }
    }
}
