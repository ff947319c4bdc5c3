/*
 * Draws the clickable header row of one facet section in a lazy list. The row holds the section
 * title, a green count of selected facets while collapsed, a delete button while expanded, and a
 * chevron that turns with the collapsed state. Clicking the row writes the shared expanded list of
 * section names, and the delete button calls unselectSection on the shared selected list. Both
 * lists are MutableState, so writing them recomposes every reader.
 */
package ui.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.FacetId
import core.FacetName
import core.Facet

import cz.belrorex.lekarna.R

import shared.Base
import shared.toggle
import shared.value

import ui.common.BenuIcon
import ui.common.Butt
import ui.theme.body
import ui.theme.caption2
import ui.theme.green
import ui.theme.greenLight
import ui.theme.rounded8
import ui.theme.title2Blue

class SectionHeader(
    private val expanded: MutableState<List<FacetName>>,
    private val sectionName: FacetName,
    private val base: Base,
    private val selected: MutableState<List<FacetId>>,
    private val isCollapsed: Boolean,
    private val orderedFacets: List<MutableList<Facet>>,
    private val sectionIndex: Int,
) {
    /**
     * An extension on LazyItemScope so the row can call animateItemPlacement, which needs that
     * scope and is experimental foundation API.
     */
    @ExperimentalAnimationApi
    @ExperimentalFoundationApi
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable {
                    // The result of toggle is assigned back to the state value, and that
                    // assignment is what makes readers recompose.
                    expanded.value = expanded.value.toggle(sectionName)
                }
                .padding(16.dp)
                .animateItemPlacement(),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            Text(sectionName.title.value(base.context), style = title2Blue)
            // Counts the selected ids whose section is this one; with ids from sections A, A and B
            // selected, header A shows 2.
            val selectedSectionCount = selected.value.count { it.section == sectionName }
            AnimatedVisibility(selectedSectionCount > 0 && isCollapsed) {
                Box(
                    Modifier
                        .padding(start = 8.dp)
                        .clip(rounded8)
                        .background(greenLight), Alignment.TopStart
                ) {
                    Text(
                        selectedSectionCount.toString(),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        style = caption2.copy(green)
                    )
                }
            }
            // Takes up the leftover width, pushing the delete button and the chevron to the end of
            // the row.
            Spacer(Modifier.weight(1f))
            // The delete button shows only while the section is expanded and at least one of its
            // facets is selected; the count badge covers the collapsed case.
            if (!isCollapsed && selected.value.any { it.section == sectionName }) {
                Butt(
                    text = stringResource(R.string.product_filter_delete_btn),
                    style = body.copy(color = green)
                ) {
                    selected.unselectSection(
                        orderedFacets[sectionIndex], sectionName
                    )
                }
            }
            // Collapsed keeps the icon at 0 degrees and expanded turns it to -180, animated
            // between the two.
            val rotationAngle by animateFloatAsState(if (isCollapsed) 0f else -180f)
            BenuIcon(
                R.drawable.ic_chevron_down,
                Modifier.graphicsLayer {
                    rotationZ = rotationAngle
                },
                green
            )
        }
    }
}
