/*
 * Returns a default spring as the Color animation spec for any boolean Transition segment, without
 * reading the segment.
 */
package ui.common

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object InputFieldColorSpec2 {

    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): SpringSpec<Color> =
        spring()
}
