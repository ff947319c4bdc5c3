/*
 * Forwards only true values to the wrapped collector, silently dropping every false emission.
 */
package ui.pharmacies

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFilterCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
    }
}
