/*
 * Supplies the Color animation spec for a boolean Transition segment, ignoring the segment and
 * always returning a default spring.
 */
package ui.common

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object InputFieldColorSpec1 {

    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): SpringSpec<Color> =
        spring()
}
