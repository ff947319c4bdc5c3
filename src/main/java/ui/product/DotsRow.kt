/*
 * Draws a horizontal row of small round dots, one for each entry in an observable list of ints. A
 * dot whose value is 0 is green, and every other dot is dark gray. Each dot is keyed by its value,
 * so reordering the list animates the dots to their new places instead of recoloring them in
 * place.
 */
package ui.product

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.green
import ui.theme.grayDark

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DotsRow(dots: SnapshotStateList<Int>) {
    LazyRow(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each value is used as its item key, so the list must hold distinct values, because
        // Compose rejects duplicate keys in a lazy list.
        items(
            count = dots.size,
            key = { index -> dots[index] },
        ) { index ->
            val intValue = dots[index]
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(
                        if (intValue == 0) green else grayDark,
                        CircleShape
                    )
                    .animateItemPlacement()
            )
        }
    }
}
