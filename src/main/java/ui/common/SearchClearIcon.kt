/*
 * Draws a clipped circular icon button that clears the search by passing an empty string to
 * setQuery when tapped.
 */
package ui.common

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import shared.paddingH

@Composable
fun SearchClearIcon(setQuery: (String) -> Unit) {
    // Padding comes before clip, so the circle is cut from the area inside the 8.dp padding.
    val modifier = Modifier
        .paddingH(8.dp)
        .clip(CircleShape)
    BenuIconButton(
        icon = R.drawable.ic_clear_search,
        onClick = { setQuery("") },
        modifier = modifier
    )
}
