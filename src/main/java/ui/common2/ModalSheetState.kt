/*
 * Wraps Material swipeable state for a modal sheet with two positions and the default animation
 * spec, and ties hiding to a shared visibility flag.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ui.common2

import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState

class ModalSheetState(
    initialValue: ModalState,
    confirmStateChange: (newValue: ModalState) -> Boolean,
    private val visible: MutableState<Boolean>
) : SwipeableState<ModalState>(initialValue, SwipeableDefaults.AnimationSpec, confirmStateChange) {

    suspend fun show() = animateTo(targetValue = ModalState.Expanded)

    /**
     * The flag turns false only after animateTo reaches Hidden, and show never sets it back to
     * true.
     */
    suspend fun hide() {
        animateTo(targetValue = ModalState.Hidden)
        visible.value = false
    }

}
