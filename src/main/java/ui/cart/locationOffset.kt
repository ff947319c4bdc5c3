/*
 * Builds an offset lambda that moves content up by the animated value, truncated toward zero.
 */
package ui.cart

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal fun locationOffset(animation: State<Float>): Density.() -> IntOffset =
    { IntOffset(0, -animation.value.toInt()) }
