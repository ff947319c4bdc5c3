/*
 * Holds two composable lambdas: one maps a checked flag to a filled or empty checkbox image, and
 * the other stacks fixed OK buttons in a column.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R

object ComposableSingletons_ButtonsKt {

	internal val lambda_1: @Composable (Boolean) -> Unit = { checked: Boolean ->
		BenuImage(
			image = when (checked) {
				true -> R.drawable.ic_checkbox
				false -> R.drawable.ic_checkbox_empty
			}
		)
	}

	internal val lambda_2: @Composable () -> Unit = {
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			SubmitButton(
				text = stringResource(R.string.global_ok),
				enabled = false,
				lightColor = false,
				onClick = {}
			)
			SubmitButton(
				text = stringResource(R.string.global_ok),
				enabled = false,
				lightColor = true,
				onClick = {}
			)
			SubmitButton(
				text = stringResource(R.string.global_ok),
				enabled = true,
				lightColor = false,
				onClick = {}
			)
			SubmitButton(
				text = stringResource(R.string.global_ok),
				enabled = false,
				lightColor = false,
				onClick = {}
			)
		}
	}
}
