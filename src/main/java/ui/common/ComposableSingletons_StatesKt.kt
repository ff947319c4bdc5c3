/*
 * Holds three composable lambdas: a try-again label for row content, a loading indicator filling
 * all available space, and a LoadingScrim with fixed text.
 */
package ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R

object ComposableSingletons_StatesKt {

	/**
	 * The RowScope receiver means this label can only be passed to a row-scoped content slot.
	 */
	internal val lambda_1: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.global_try_again)
		)
	}
	internal val lambda_2: @Composable () -> Unit = {
		Loading(
			modifier = Modifier.fillMaxSize()
		)
	}
	internal val lambda_3: @Composable () -> Unit = {
		LoadingScrim(
			visible = true,
			text = "Chod domov! A vycentruj to"
		)
	}
}
