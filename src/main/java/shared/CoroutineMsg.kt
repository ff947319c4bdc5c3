/*
 * A coroutine context element that carries a BaseMsg. Its companion Key lets callers read it back
 * with coroutineContext[CoroutineMsg].
 */
package shared

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class CoroutineMsg(val msg: BaseMsg) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<CoroutineMsg>
}
