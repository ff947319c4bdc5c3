/*
 * Provides the Dp animation spec for the label offset: the same 80 millisecond tween for both
 * directions of the boolean Transition segment.
 */
package ui.common

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal object InputFieldLabelOffsetSpec {

    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> =
        tween(durationMillis = 80)
}
