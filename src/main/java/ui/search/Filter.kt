/*
 * Shows a search filter screen where facets, grouped into named sections, can be toggled on and
 * off. The selection lives in a shared MutableState list of FacetId, and the helper extensions
 * change it together with the per-section facet lists that SearchFilter keeps. Selected facets
 * move to the top of their section, and unselected ones go back near their order. Each change to
 * the selection starts a new search or product request, and the back action passes the final
 * selection to goBack.
 */
package ui.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.remoteConfig
import app.send

import core.CategoryKey
import core.Facet
import core.FacetId
import core.FacetName
import core.SearchKey
import core.SearchMsg
import core.SearchType

import cz.belrorex.lekarna.R

import shared.base
import shared.saveable
import shared.select
import shared.toggle
import shared.value

import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.product.ProductsListSorting
import ui.theme.body

/**
 * Toggles key and moves the facet at index i to the front of its section, so i must be the facet's
 * current position.
 */
fun MutableState<List<FacetId>>.select(section: MutableList<Facet>, i: Int, key: FacetId) {
    value = value.toggle(key)
    section.add(0, section.removeAt(i))
}

fun MutableState<List<FacetId>>.unselect(section: MutableList<Facet>, sectionName: FacetName, i: Int, key: FacetId) {
    value = value.toggle(key)
    // move facet (need to have predictable behaviour EVERYTIME - not just when all are selected)
    val facet = section.removeAt(i)
    // After removal and toggle, looks for the first remaining facet with a higher order that is
    // not selected. For example, with orders [5 selected, 1, 3, 7], unselecting 5 leaves [1, 3,
    // 7], finds 7 at index 2 and gives [1, 3, 5, 7]. With no match the facet goes to the end, or
    // to 0 if the section is empty.
    val selectedIndex = section.indexOfFirst { it.order > facet.order && FacetId(sectionName, it.name, it.alias) !in value }.takeIf { it != -1 }
    // move to position first item that is unselected and have higher order
    section.add(selectedIndex ?: section.indices.lastOrNull()?.let { it + 1} ?: 0, facet)
}

fun MutableState<List<FacetId>>.unselectSection(section: MutableList<Facet>, sectionName: FacetName) {
    // Iterates a filtered snapshot of the selection, and looks up the index by name each time
    // because earlier moves shift positions.
    value.filter { it.section == sectionName }.forEach { parameter ->
        val i = section.indexOfFirst { it.name == parameter.item }
        unselect(section, sectionName, i, parameter)
    }
}

/**
 * Uses the category id's own id when it is present, otherwise the tag.
 */
fun CategoryKey.idOrTag() = categoryId?.id ?: tag

@Composable
fun SearchFilter(
    query: String,
    key: CategoryKey?,
    sorting: ProductsListSorting?,
    selected: MutableState<List<FacetId>>,
    goBack: (List<FacetId>) -> Unit,
    type: SearchType = SearchType.Luigy,
    goToCategory: (FacetName, List<FacetId>, List<Facet>) -> Unit
) = base {

    val sections = select { selectAvailableFacets(this, type, key) }
    // Only the first N section names start expanded, where N is the remote config value converted
    // to Int.
    val visible = saveable(sections.map { it.first }.take(remoteConfig("filter_parameter_visible_sections").toInt()))
    val facets = remember {
        sections.map { (sectionsName, facets) ->
            val facetsSelected = mutableListOf<Facet>()
            val facetsUnselected = mutableListOf<Facet>()
            // Built once per composition entry: each section is split into selected facets first,
            // then unselected ones, keeping their relative order. It is wrapped in a state list so
            // that reordering triggers recomposition.
            facets.forEach { facet -> if (FacetId(sectionsName, facet.name, facet.alias) in selected.value) facetsSelected.add(facet) else facetsUnselected.add(facet) }
            (facetsSelected + facetsUnselected).toMutableStateList()
        }
    }

    // each time selection changes search response must be refreshed
    LaunchedEffect(selected.value) {
        if (type == SearchType.Luigy) {
            // The Luigy type searches by the query with full results. Other types request products
            // only when key is non-null, adding the selection and the sort slug.
            send(SearchMsg.Search(SearchKey(query, selected.value, fullResults = true), false))
        } else {
            key?.let { key ->
                send(SearchMsg.GetProducts(
                    key = key.copy(facets = selected.value, sort = sorting?.slug),
                    saveFacets = false))
            }
        }
    }

    ColumnToolbar(
        title = stringResource(R.string.product_filter_title),
        scrollable = false,
        actions = {
            BenuTextButton(
                text = stringResource(R.string.product_filter_reset), modifier = Modifier.padding(horizontal = 8.dp), style = body) {
                    // For each selected id, clears its whole section. Later ids from a section
                    // that is already cleared find nothing left to unselect.
                    selected.value.forEach {
                        val section = sections.indexOfFirst { section -> section.first == it.section }
                        selected.unselectSection(facets[section], it.section)
                    }
                }
        }
    ) {
        BackHandler { goBack(selected.value) }
        sections.forEachIndexed { index, (sectionName, _) ->
            val section = facets[index]
            // section header expands or collapses its facets
            BenuTextButton(text = sectionName.title.value(context)) {
                visible.value = visible.value.toggle(sectionName)
            }
            if (sectionName in visible.value) {
                section.forEachIndexed { i, facet ->
                    val id = FacetId(sectionName, facet.name, facet.alias)
                    BenuTextButton(text = facet.name.toString()) {
                        // Membership in the current selection decides the direction, and i is the
                        // facet's index in this composition pass.
                        if (id in selected.value) selected.unselect(section, sectionName, i, id) else selected.select(section, i, id)
                    }
                }
            }
        }
    }
}
