/*
 * Holds a single composable lambda with a ColumnScope receiver that draws nothing.
 */
package ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletons_Message_screenKt {

	internal val lambda_1: @Composable ColumnScope.() -> Unit = {
	}
}
