/*
 * Holds an empty composable lambda and one that shows a 50 dp wide VerticalPicker listing the
 * strings 1 to 100.
 */
package ui.common

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons_Carrousel_pickerKt {
	internal val lambda_1: @Composable () -> Unit = {
	}

	internal val lambda_2: @Composable () -> Unit = {
		val modifier = Modifier.width(50.dp)
		val items = (1..100).map { it.toString() }

		VerticalPicker(modifier, items) {}
	}
}
