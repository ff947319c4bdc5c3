/*
 * Provides the Dp animation spec for the input offset: an 80 millisecond tween with default
 * easing, used for every boolean Transition segment alike.
 */
package ui.common

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal object InputFieldInputOffsetSpec {

    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> =
        tween(durationMillis = 80)
}
