/*
 * Tests loadPage with an offset-based fetcher. A full page leaves a next-page action pending, a
 * failed page keeps the loaded data with a retry action, and a shorter page ends paging. ref reads
 * and writes the held field and returns the app state unchanged. runNext pulls the pending action
 * out of either Content or Failure and runs it on the state thread.
 */
package shared

import core.AppState
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import zoom.Optional

class PagingTest {
    private object Msg : BaseMsg

    private var held: GrState<ErrorWithMsg, Paged<List<Int>>>? = null
    private val ref = Optional<AppState, GrState<ErrorWithMsg, Paged<List<Int>>>>({ held }, { s, v -> held = v; s })
    private val error = ApiError.NoConnection("off")

    private fun onStateThread(block: suspend () -> Unit) {
        val direct = Executor { it.run() }
        coroutine(Dispatcher(direct, direct) + CoroutineMsg(Msg), block) { it.getOrThrow() }
    }

    private fun runNext() {
        // next!! throws when no page is pending.
        val next = (held as Content).value.next!!
        val msg = (if (next is Failure) next.value.msg else (next as Content).value) as RunOnStateThread
        onStateThread { msg.action(msg) }
    }

    @Test
    fun pagesFollowWhileFullAndAFailedPageKeepsTheDataForARetry() {
        // Trace of the answers: offset 0 gives [1, 2], a full page, so the next offset is 2.
        // Offset 2 fails, and the data is kept. The retry at offset 2 gives [3, 4]. Offset 4 gives
        // [5], which is short, so next becomes null. The offsets logged are therefore 0, 2, 2, 4.
        val answers = mutableListOf<Result<ApiError, List<Int>>>(Success(listOf(1, 2)), Failure(error), Success(listOf(3, 4)), Success(listOf(5)))
        val offsets = mutableListOf<Int>()
        val atom = AtomicCache(AppState())
        onStateThread { atom.loadPage(ref, withOffset(2) { offset -> offsets += offset; answers.removeAt(0) }) }
        runNext()
        val failed = (held as Content).value
        assertEquals(listOf(1, 2), failed.data)
        assertEquals(error, (failed.next as Failure).value.error)
        runNext()
        runNext()
        assertEquals(Content(Paged(listOf(1, 2, 3, 4, 5), null)), held)
        assertEquals(listOf(0, 2, 2, 4), offsets)
    }
}
