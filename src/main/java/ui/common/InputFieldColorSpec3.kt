/*
 * Gives a default spring for animating Color across a boolean Transition; the segment argument is
 * accepted but never used.
 */
package ui.common

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object InputFieldColorSpec3 {

    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): SpringSpec<Color> =
        spring()
}
