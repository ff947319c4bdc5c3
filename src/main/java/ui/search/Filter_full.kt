/*
 * Shows a full-screen picker for one facet category and returns the chosen facet ids through
 * goBack when the user submits. Items are deduplicated by name and ordered with preselected ones
 * first, once, when the screen is first composed. The search text then hides rows whose normalized
 * name does not match. Checkbox toggles and the delete action both change selectedFacets through
 * select or unselect, using an item's position in that deduplicated list.
 */
package ui.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.Facet
import core.FacetId
import core.FacetName
import cz.belrorex.lekarna.R
import shared.base
import shared.normalize
import shared.saveable
import shared.value
import ui.common.BenuCheck
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.Search
import ui.common.SubmitButton
import ui.theme.body
import ui.theme.bodyBlue

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FilterFullScreen(category: FacetName, preselect: List<FacetId>, items: List<Facet>, goBack: (List<FacetId>) -> Unit) = base {
    val searchString = saveable("")
    // Starts from preselect and may hold ids from other sections, which is why the delete action
    // keeps only this category's ids.
    val selectedFacets = saveable(preselect)

    //avoid not unique items as keys in list/grid
    val itemsDistinct = remember {
        // HashSet.add returns false for a name already seen, so only the first Facet of each name
        // is kept: names A, B, A give A, B.
        val itemsVisited = HashSet<String>()
        val itemsDistinct = mutableListOf<Facet>()
        items.forEach { item ->
            if (itemsVisited.add(item.name)) {
                itemsDistinct.add(item)
            }
        }
        // selected facets go first
        val v = itemsDistinct.filter { FacetId(category, it.name, it.alias) in selectedFacets.value } + itemsDistinct.filter { FacetId(category, it.name, it.alias) !in selectedFacets.value }
        v.toMutableStateList()
    }

    val preferredNameLowercase = category.title.value(context)

    ColumnToolbar(preferredNameLowercase, scrollable = false, actions = {
        val label = stringResource(R.string.product_filter_delete_btn)
        val style = body
        val modif = Modifier.padding(horizontal = 8.dp)
        BenuTextButton(label, modif, style = style) {
            // update global list of preselected, but not filtered in search
            val list = selectedFacets.value.filter { it.section == category }
            list.forEach { value ->
                val pos = itemsDistinct.indexOfFirst { it.name == value.item }
                selectedFacets.unselect(itemsDistinct, category, pos, value)
            }
        }
    }) {
        Search(PaddingValues(16.dp), stringResource(R.string.product_filter_full_search_placeholder), searchString.value, {searchString.value = it})
        Box(Modifier.fillMaxSize(), Alignment.TopStart) {


            // The bottom padding leaves room for the submit button drawn over the list's lower
            // edge.
            LazyColumn(contentPadding = PaddingValues(bottom = 80.dp)) {
                // i is the position in the full deduplicated list, not in the search-filtered
                // rows.
                itemsDistinct.forEachIndexed { i, value ->
                    if (searchString.value.isNotBlank()) {
                        val normVal = value.name.normalize()
                        val norm = searchString.value.normalize()
                        val filtered = normVal.contains(norm, ignoreCase = true)
                        // Returning from the lambda skips this row, like a continue.
                        if (!filtered) return@forEachIndexed
                    }

                    // Names are unique after deduplication, and LazyColumn rejects duplicate keys.
                    item(key = value.name) {

                        val chkValue = FacetId(category, value.name, value.alias)
                        BenuCheck(
                            chkValue in selectedFacets.value,
                            onCheckedChange = {
                                if (chkValue in selectedFacets.value) {
                                    selectedFacets.unselect(itemsDistinct, category, i, chkValue)
                                } else {
                                    selectedFacets.select(itemsDistinct, i, chkValue)
                                }

                            }, modifier = Modifier.animateItemPlacement()
                        ) {
                            Text(value.name, style = bodyBlue)
                        }
                    }
                }
            }

            SubmitButton(Modifier.align(Alignment.BottomCenter).padding(16.dp), stringResource(R.string.search_done)) {
                // Returns the whole selection, including ids of other categories.
                goBack(selectedFacets.value)

            }

        }
    }
}
