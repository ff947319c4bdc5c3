package shared

import kotlin.coroutines.coroutineContext
import zoom.Optional
import zoom.rem

/**
 * Sets Loading, runs block on a worker, then stores Content or a Failure that keeps the message for
 * a retry.
 */
suspend fun <S : Any, V> MutableAtom<S>.load(
    ref: Optional<S, GrState<ErrorWithMsg, V>>,
    block: Worker.() -> Result<ApiError, V>,
): Result<ApiError, V> {
    update(ref % Loading) { true }
    val result = worker(block)
    val msg = coroutineContext[CoroutineMsg]!!.msg
    update(ref % when (result) {
        is Success -> Content(result.value)
        is Failure -> Failure(ErrorWithMsg(msg, result.value))
    }) { true }
    return result
}

suspend fun <S : Any, V> MutableAtom<S>.loadOrUpdate(
    ref: Optional<S, GrState<ErrorWithMsg, V>>,
    block: Worker.() -> Result<ApiError, V>,
): Result<ApiError, V> = loadOrUpdateDeferred(ref) { block() }

/**
 * Like load, but loaded Content stays shown with update = Loading, and a failed update keeps it with
 * update = Failure. Changes passed to change are applied together with the result.
 */
suspend fun <S : Any, V> MutableAtom<S>.loadOrUpdateDeferred(
    ref: Optional<S, GrState<ErrorWithMsg, V>>,
    block: Worker.(change: ((S) -> S) -> Unit) -> Result<ApiError, V>,
): Result<ApiError, V> {
    update({
        ref.set(this, when (val state = ref.get(this)) {
            is Content -> state.copy(update = Loading)
            else -> Loading
        })
    }) { true }
    val changes = mutableListOf<(S) -> S>()
    val result = worker { block { change -> changes += change } }
    val msg = coroutineContext[CoroutineMsg]!!.msg
    update({
        val changed = changes.fold(this) { state, change -> change(state) }
        ref.set(changed, when (result) {
            is Success -> Content(result.value)
            is Failure -> when (val state = ref.get(changed)) {
                is Content -> state.copy(update = Failure(ErrorWithMsg(msg, result.value)))
                else -> Failure(ErrorWithMsg(msg, result.value))
            }
        })
    }) { true }
    return result
}
