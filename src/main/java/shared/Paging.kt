/*
 * Loads paged data into a slot of AppState reached through an Optional and keeps the message for
 * fetching the next page inside that slot. loadPage does the first load through loadOrUpdate by
 * calling step with null. loadPageNext reads the current content, marks it Loading, runs the load
 * on a worker and writes back the combined data. withOffset and withOffsetDistinct build load
 * functions that use the current list size as the offset.
 */
package shared

import core.AppState
import zoom.Optional
import zoom.modify

// Message that loads the page after the current data and stores it back through getState.
private fun <A> loadPageNext(
    getState: Optional<AppState, GrState<ErrorWithMsg, Paged<A>>>,
    atom: MutableAtom<AppState>,
    load: (Worker, data: A) -> Result<ApiError, Pair<A, Boolean>>,
): BaseMsg =
    RunOnStateThread updateSelf@{ updateSelf ->
        val currentUiPrevious = getState.get(atom.value())
        // The message does nothing unless the slot currently holds content.
        if (currentUiPrevious !is Content) return@updateSelf
        // A load that is still running blocks this one, so repeated triggers don't fetch the same
        // page twice.
        if (currentUiPrevious.update.isNotRunning().not()) return@updateSelf
        val data = currentUiPrevious.value.data
        // The Loading mark is set before the worker starts, and the check above reads it.
        atom.update {
            getState.getContent().modify(this) {
                copy(update = Loading)
            }
        }
        // A failure keeps the old data and puts this same message (updateSelf) in the error so it
        // can be retried. A success stores the new data and, if more pages remain, a fresh message
        // for the next page.
        val loaded = worker {
            when (val invoke = load(this, data)) {
                is Failure -> Paged(data, Failure(ErrorWithMsg(updateSelf, invoke.value)))
                is Success -> Paged(
                    invoke.value.first,
                    if (invoke.value.second) Content(loadPageNext(getState, atom, load)) else null
                )
            }
        }
        // The whole slot is overwritten with the new Paged value.
        atom.update {
            getState.set(this, Content(loaded))
        }
    }

suspend fun <A> MutableAtom<AppState>.loadPage(
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged<A>>>,
    step: Worker.(A?) -> Result<ApiError, Pair<A, Boolean>>,
) = loadOrUpdate(ref) {
    // A null argument means nothing has been loaded yet, so the step starts from scratch.
    when (val r = step(this, null)) {
        is Failure -> r
        is Success -> Success(
            Paged(
                r.value.first,
                if (r.value.second) Content(loadPageNext(ref, this@loadPage, step)) else null
            )
        )
    }
}

// More pages are expected while a request returns a full page.
fun <A> withOffset(
    pageSize: Int,
    request: Worker.(offset: Int) -> Result<ApiError, List<A>>,
): (Worker, data: List<A>?) -> Result<ApiError, Pair<List<A>, Boolean>> = { worker, data ->
    when (val loaded = request(worker, (data ?: emptyList<A>()).size)) {
        is Failure -> loaded
        is Success -> Success((data ?: emptyList()) + loaded.value to (loaded.value.size == pageSize))
    }
}

fun <A> withOffsetDistinct(
    pageSize: Int,
    key: (A) -> Any?,
    request: Worker.(offset: Int) -> Result<ApiError, List<A>>,
): (Worker, data: List<A>?) -> Result<ApiError, Pair<List<A>, Boolean>> = { worker, data ->
    when (val loaded = request(worker, (data ?: emptyList<A>()).size)) {
        is Failure -> loaded
        is Success -> {
            val list = ((data ?: emptyList()) + loaded.value)
            // With pageSize 20, 20 held items and 20 fetched items of which one repeats a key, the
            // list has 39 items and more is true, because 20 items were fetched.
            Success(list.distinctBy(key) to (loaded.value.size == pageSize))
        }
    }
}
