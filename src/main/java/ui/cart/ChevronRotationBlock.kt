/*
 * Graphics-layer block that copies the current chevron rotation value onto the layer's Z rotation
 * each time it runs.
 */
package ui.cart

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class ChevronRotationBlock(
    private val chevronRotation: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        with(graphicsLayerScope) {
            rotationZ = chevronRotation.value
        }
    }
}
