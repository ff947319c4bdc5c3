/*
 * Shows a rotate icon above a centred grey offline message, stacked in a full-width column, and
 * calls load whenever the column is tapped so the caller can retry.
 */
package ui.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import ui.common.BenuIcon
import ui.theme.footnote
import ui.theme.spacedBy10

@Composable
internal fun AnimatedVisibilityScope.HomeSweetHomeOfflineRetry(
    load: () -> Unit
) {
    // The 16dp padding before clickable stays outside the touch area, while the 8dp after it is
    // inside, so taps register slightly beyond the icon and text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clickable(onClick = load)
            .padding(8.dp),
        verticalArrangement = spacedBy10,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BenuIcon(icon = R.drawable.ic_rotate_ccw)
        // The text is centred and tinted grey so it reads as a hint under the icon.
        Text(
            text = stringResource(id = R.string.error_offline),
            style = footnote.copy(color = Color(0xFFA6A8A5), textAlign = TextAlign.Center)
        )

    }
}
