/*
 * Click handler bound to one delivery place that, when invoked, passes that place's id to the
 * onSelect callback.
 */
package ui.cart

import core.DeliveryId
import core.DeliveryPlace
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

internal class StoreItemClickLambda(
    private val onSelect: Function1<DeliveryId, Unit>,
    private val place: DeliveryPlace,
) : Function0<Unit> {
    override fun invoke() {
        onSelect(place.id)
    }
}
