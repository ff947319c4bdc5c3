/*
 * Builds the pharmacy category filter screen as a composable that takes a Base. The screen edits a
 * saveable working set of categories that starts from the stored pharmacies filter. Each checkbox
 * row flips one category in that set, and the toolbar's reset action empties it. Nothing reaches
 * the store until the submit button sends the set as a SetPharmaciesFilter message, and only then
 * does the screen navigate back through base.
 */
package ui.pharmacies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.send
import core.PharmaciesMsg
import core.PharmacyCategory
import cz.belrorex.lekarna.R
import shared.Base
import shared.navigateBack
import shared.paddingH
import shared.saveable
import shared.select
import shared.toggle
import shared.verticalScroll
import ui.common.BenuCheck
import ui.common.BenuIcon
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.theme.body
import ui.theme.green

object PharmaciesFilterComposables {

    /**
     * The base parameter is used only to navigate back after submit; everything else reads and
     * writes the working filter.
     */
    internal val `lambda-1`: @Composable (base: Base) -> Unit = { base: Base ->
        // Local copy of the stored filter; it is only sent on submit
        val (filter, setFilter) = saveable(select { pharmaciesFilter })

        ColumnToolbar(
            title = stringResource(R.string.pharmacy_filter_filter),
            actions = {
                BenuTextButton(
                    text = stringResource(R.string.pharmacy_filter_reset),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    style = body,
                    onClick = { setFilter(emptySet()) }
                )
            },
            content = {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll()
                        .padding(bottom = 16.dp)
                ) {
                    // One checkbox row per PharmacyCategory entry, in declaration order; a row is
                    // checked when its category is in the working set. Changing a box replaces the
                    // set with filter.toggle(category), so a reset or earlier toggles show on the
                    // next recomposition.
                    PharmacyCategory.entries.forEach { category ->
                        BenuCheck(
                            checked = category in filter,
                            onCheckedChange = {
                                setFilter(filter.toggle(category))
                            }
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon comes from the category's iconRes, tinted green at 24
                                // dp with 8 dp side padding, so each row's label starts after an
                                // icon slot of the same width.
                                BenuIcon(
                                    icon = category.iconRes,
                                    tint = green,
                                    modifier = Modifier
                                        .padding(horizontal = 8.dp)
                                        .size(24.dp)
                                )

                                Text_BodyBlue(stringResource(category.nameRes))
                            }
                        }
                    }
                }

                SubmitButton(
                    text = stringResource(R.string.pharmacy_filter_filter),
                    onClick = {
                        send(PharmaciesMsg.SetPharmaciesFilter(filter))
                        base.navigateBack()
                    },
                    modifier = Modifier.paddingH(16.dp),
                )
            },
        )
    }
}
