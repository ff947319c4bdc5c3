/*
 * Holds a composable lambda that draws a small gray indicator, either a loading spinner or a
 * search icon, chosen by its Boolean argument.
 */
package ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import ui.theme.gray

object ComposableSingletons_Benu_text_fieldKt {

	internal val lambda_1: @Composable (Boolean) -> Unit = { isLoading: Boolean ->
		val modifier: Modifier = Modifier.padding(start = 8.dp, end = 6.dp).size(16.dp)
		if (isLoading) {
			SearchLoading(
				modifier = modifier,
				color = gray
			)
		} else {
			BenuIcon(
				icon = R.drawable.ic_search,
				modifier = modifier,
				tint = gray
			)
		}
	}
}
