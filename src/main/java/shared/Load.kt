package shared

import core.AppState
import core.RunningAction
import kotlin.coroutines.coroutineContext
import zoom.Optional

/**
 * Sets Loading, runs block on a worker, then stores Content or a Failure that keeps the message for
 * a retry.
 */
suspend fun <V> MutableAtom<AppState>.load(
    ref: Optional<AppState, GrState<ErrorWithMsg, V>>,
    block: Worker.() -> Result<ApiError, V>,
): Result<ApiError, V> {
    update(ref, Loading)
    val result = worker(block)
    val msg = coroutineContext[CoroutineMsg]!!.msg
    update(ref, when (result) {
        is Success -> Content(result.value)
        is Failure -> Failure(ErrorWithMsg(msg, result.value))
    })
    return result
}

/**
 * Marks the action as running in AppState.actions while block runs.
 */
suspend fun <V> MutableAtom<AppState>.load(
    action: RunningAction,
    block: Worker.() -> Result<ApiError, V>,
): Result<ApiError, V> {
    update { copy(actions = actions + action) }
    return worker(block).also { update { copy(actions = actions - action) } }
}

suspend fun <V> MutableAtom<AppState>.loadOrUpdate(
    ref: Optional<AppState, GrState<ErrorWithMsg, V>>,
    block: Worker.() -> Result<ApiError, V>,
): Result<ApiError, V> = loadOrUpdateDeferred(ref) { block() }

/**
 * Like load, but loaded Content stays shown with update = Loading, and a failed update keeps it with
 * update = Failure. Changes passed to change are applied together with the result.
 */
suspend fun <V> MutableAtom<AppState>.loadOrUpdateDeferred(
    ref: Optional<AppState, GrState<ErrorWithMsg, V>>,
    block: Worker.(change: ((AppState) -> AppState) -> Unit) -> Result<ApiError, V>,
): Result<ApiError, V> {
    update {
        ref.set(this, when (val state = ref.get(this)) {
            is Content -> state.copy(update = Loading)
            else -> Loading
        })
    }
    val changes = mutableListOf<(AppState) -> AppState>()
    val result = worker { block { change -> changes += change } }
    val msg = coroutineContext[CoroutineMsg]!!.msg
    update {
        val changed = changes.fold(this) { state, change -> change(state) }
        ref.set(changed, when (result) {
            is Success -> Content(result.value)
            is Failure -> when (val state = ref.get(changed)) {
                is Content -> state.copy(update = Failure(ErrorWithMsg(msg, result.value)))
                else -> Failure(ErrorWithMsg(msg, result.value))
            }
        })
    }
    return result
}
