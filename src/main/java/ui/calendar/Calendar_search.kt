/*
 * Shows a product search screen for the medicine calendar, where typed text is kept as saveable
 * state and drives both a read of the cached calendar search result and a delayed search message.
 * The composition reads that result through select, keeps the last non-null list in produceState
 * and picks one of three views: a failure, an empty prompt that continues with the raw query, or a
 * clickable list. Tapping either the prompt button or a list row hands a CalendarSearchProduct to
 * goToMedicineDetail.
 */
package ui.calendar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp

import app.send

import core.CalendarMsg
import core.CalendarSearchProduct
import core.ProductId

import cz.belrorex.lekarna.R

import kotlinx.coroutines.delay

import shared.Failure
import shared.base
import shared.contentOrNull
import shared.isLoading
import shared.paddingH
import shared.saveable
import shared.select
import shared.sensitive

import ui.common.BenuFailure
import ui.common.ColumnToolbar
import ui.common.Search
import ui.common.SubmitButton
import ui.common.Text_HeadlineBlue
import ui.common.Text_Styled
import ui.common.Text_Title3Blue
import ui.theme.caption1GrayDark
import ui.theme.green
import ui.theme.greenLight
import ui.theme.grayMedium
import ui.theme.subheadlineGrayDark

@Composable
fun MedicineCalendarSearch(goToMedicineDetail: (CalendarSearchProduct) -> Unit) = base {

    val manager = LocalFocusManager.current

    val (query, setQuery) = saveable("")

    // Re-reads the calendar search entry keyed by the current query, so each new query selects its
    // own result state.
    val productsState = select(query) {
        calendarSearch.get(query)
    }

    // Keeps the previous list while the new state has no content, so results do not blank out
    // during loading or after a failure.
    val productsList = produceState<List<CalendarSearchProduct>?>(null, productsState) {
        value = productsState.contentOrNull ?: value
    }

    // Restarts on every query change, cancelling the pending run, so only a query left unchanged
    // for 800 ms is sent; typing "ibu" then "ibup" within that time sends only "ibup". Queries
    // under three characters send nothing.
    LaunchedEffect(query) {
        if (query.length < 3)
            return@LaunchedEffect

        delay(800)

        send(CalendarMsg.SearchProductName(query))
    }

    ColumnToolbar(title = stringResource(R.string.calendar_search_title), modifier = Modifier.paddingH(top = 8.dp), scrollable = false) {

        // True only for a query long enough to be searched whose result is still loading or not
        // yet present.
        val searchSensitiveCheck = query.length >= 3 && (productsState.isLoading || productsState == null)

        Search(
            PaddingValues(start = 16.dp, end = 8.dp, bottom = 12.dp),
            stringResource(R.string.calendar_search_placeholder),
            query,
            setQuery,
            {},
            searchSensitiveCheck,
        )

        when (productsState) {
            is Failure -> {
                BenuFailure(productsState.value)
                // Runs on each composition that shows the failure.
                manager.clearFocus() // dismiss keyboard
            }
            else -> {
                when {
                    (productsList.value?.isEmpty() == true) || query.length < 3 -> {

                        CalendarProductEmpty(
                            modifier = Modifier.paddingH(24.dp, 100.dp)
                        ) {
                            // Builds a product with an empty ProductId and the typed query in both
                            // text positions, letting the user continue with a name that was not
                            // found.
                            goToMedicineDetail(
                                CalendarSearchProduct(
                                    ProductId(""),
                                    null,
                                    query,
                                    query,
                                    null,
                                )
                            )
                        }
                    }
                    // Reached only for a query of three or more characters; when the list is still
                    // null neither branch draws anything.
                    productsList.value.isNullOrEmpty().not() -> {

                        LazyColumn {
                            itemsIndexed(productsList.value ?: emptyList()) { index, it ->

                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { goToMedicineDetail(it) }
                                        .padding(16.dp)
                                ) {
                                    Text_HeadlineBlue(text = it.name.toUpperCase(Locale.current), Modifier.sensitive())

                                    // Falls back to the name when a product has no description, so
                                    // the second line is never empty.
                                    Text_Styled(text = (it.description ?: it.name).toUpperCase(Locale.current), style = caption1GrayDark, modifier = Modifier.padding(top = 4.dp).sensitive())
                                }

                                // Draws a divider between rows but not after the last; with three
                                // items only indexes 0 and 1 get one, and a missing list gives
                                // lastIndex 0 and no divider.
                                if (index < (productsList.value?.lastIndex ?: 0)) {
                                    Divider(Modifier.fillMaxWidth().height(1.dp).background(grayMedium))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Centred message with title and subtitle plus an always-enabled button that only forwards the
 * caller's onClick.
 */
@Composable
private fun CalendarProductEmpty(modifier: Modifier = Modifier, onClick: () -> Unit) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text_Title3Blue(text = stringResource(R.string.calendar_search_empty))

        Text(
            text = stringResource(R.string.calendar_search_subtitle),
            modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
            style = subheadlineGrayDark,
            textAlign = TextAlign.Center
        )

        SubmitButton(
            text = stringResource(R.string.calendar_search_continue),
            enabled = true,
            disabledBackgroundColor = greenLight,
            backgroundColor = green,
            onClick = onClick
        )
    }
}
