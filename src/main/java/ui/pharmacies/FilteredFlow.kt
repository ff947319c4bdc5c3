/*
 * Wraps a Boolean flow so collectors receive only true values, routing each collection through
 * BooleanFilterCollector.
 */
package ui.pharmacies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(BooleanFilterCollector(collector))
}
