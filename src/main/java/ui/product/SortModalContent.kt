/*
 * Renders the sort picker for a modal sheet: a title row with a close button, then one radio
 * button per sorting option. Tapping an option writes it into selectedSort, the same state the
 * product selectors read to build their lookup key.
 */
package ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import shared.Base
import shared.paddingH
import ui.common.BenuIconButton
import ui.common.BenuRadioButton
import ui.common.ModalSheetState
import ui.common.Text_BodyBlue
import ui.theme.title1Blue

@Composable
fun ColumnScope.SortModalContent(
    base: Base,
    sheet: ModalSheetState,
    selectedSort: MutableState<ProductsListSorting>
) {
    Column(Modifier) {
        Row(
            Modifier.paddingH(16.dp, 12.dp, 24.dp),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.product_list_sort_modal_title),
                Modifier.weight(1f),
                style = title1Blue
            )
            // The close handler is remembered per base and sheet, so recomposition reuses one
            // callback unless either changes.
            BenuIconButton(R.drawable.ic_cancel, onClick = remember(base, sheet) { ProductListHideSheet(base, sheet) })
        }
        Column(Modifier.fillMaxWidth()) {
            // Options appear in enum declaration order, so reordering the enum entries reorders
            // this list.
            ProductsListSorting.entries.forEach {
                // selectedSort holds exactly one entry, so exactly one radio button shows as
                // checked.
                val checked = selectedSort.value.equals(it)
                BenuRadioButton(
                    checked, Modifier.padding(horizontal = 16.dp, vertical = 16.dp), onClick = {
                        selectedSort.value = it
                    }
                ) {
                    // The label comes from the entry's string resource, not its slug.
                    Text_BodyBlue(stringResource(it.text), modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}
