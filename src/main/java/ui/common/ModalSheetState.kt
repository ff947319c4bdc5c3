/*
 * A swipeable state over ModalState that uses the default swipe animation. Each suspend helper
 * returns once the animation reaches Expanded, HalfExpanded or Hidden.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ui.common

import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState

class ModalSheetState(initialValue: ModalState) : SwipeableState<ModalState>(
    initialValue, animationSpec = SwipeableDefaults.AnimationSpec
) {
    suspend fun show() = animateTo(targetValue = ModalState.Expanded)
    suspend fun showHalf() =
        animateTo(targetValue = ModalState.HalfExpanded)

    suspend fun hide() = animateTo(targetValue = ModalState.Hidden)
}
