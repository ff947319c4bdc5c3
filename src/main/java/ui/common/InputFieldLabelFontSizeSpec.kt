/*
 * Animates the label font size, an Int, with an 80 millisecond tween no matter which boolean
 * segment is passed.
 */
package ui.common

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal object InputFieldLabelFontSizeSpec {

    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Int> =
        tween(durationMillis = 80)
}
