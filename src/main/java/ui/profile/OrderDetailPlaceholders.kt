/*
 * Small layout pieces for the profile screens. Fill draws a shimmering block where a value is
 * still loading. Header lays out an icon beside a title stacked over a subtitle, with 16 dp
 * padding around the row.
 */
package ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.common.shimmer
import ui.theme.spacedBy4
import ui.theme.spacedBy8

/**
 * Shimmering block standing for a value being loaded; square unless the modifier sets a width.
 */
@Composable
internal fun Fill(height: Dp, modifier: Modifier = Modifier) =
    Box(modifier.height(height).defaultMinSize(minWidth = height).shimmer())

/**
 * Icon beside a title over a subtitle.
 */
@Composable
internal fun Header(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    title: @Composable () -> Unit,
    subtitle: @Composable () -> Unit,
) = Row(modifier.padding(16.dp), horizontalArrangement = spacedBy8, verticalAlignment = Alignment.CenterVertically) {
    icon()
    // Title and subtitle share one column, so the icon is centred against the pair of them rather
    // than against the title alone.
    Column(verticalArrangement = spacedBy4) {
        title()
        subtitle()
    }
}
