/*
 * Graphics-layer block that copies the current chevron angle from a State into the layer's Z
 * rotation.
 */
package ui.cart

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

private class ChevronRotation(private val chevronRotation: State<Float>) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.rotationZ = chevronRotation.value
    }
}
