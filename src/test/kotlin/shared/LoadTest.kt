/*
 * Runs loadOrUpdate three times on an AtomicCache and records every value of x its watcher
 * reports. onStateThread runs the block on an executor that runs each task at once on the caller,
 * so each load finishes before the next line.
 */
package shared

import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import zoom.Optional

class LoadTest {
    private data class State(val x: GrState<ErrorWithMsg, Int>? = null)

    private object Msg : BaseMsg

    /**
     * Lens that reads x from State and writes it back through copy.
     */
    private val x = Optional(State::x) { s, v -> s.copy(x = v) }
    private val error = ApiError.NoConnection("off")

    private fun <A> onStateThread(block: suspend () -> A) {
        val direct = Executor { it.run() }
        coroutine(Dispatcher(direct, direct) + CoroutineMsg(Msg), block) { it.getOrThrow() }
    }

    @Test
    fun loadOrUpdateKeepsContentWhileUpdatingAndWhenTheUpdateFails() {
        val atom = AtomicCache(State())
        val seen = mutableListOf<GrState<ErrorWithMsg, Int>?>()
        atom.watch { seen += it.x }
        onStateThread { atom.loadOrUpdate(x) { Failure(error) } }
        onStateThread { atom.loadOrUpdate(x) { Success(1) } }
        onStateThread { atom.loadOrUpdate(x) { Failure(error) } }
        val failed = Failure(ErrorWithMsg(Msg, error))
        // The first null comes from watch itself. The first failure goes to Loading, then to
        // Failure. The success goes to Loading, then Content(1). The last failure keeps 1, going
        // to Content(1, Loading), then Content(1, failed). Each error is wrapped with the Msg from
        // the coroutine context.
        assertEquals(listOf(null, Loading, failed, Loading, Content(1), Content(1, Loading), Content(1, failed)), seen)
    }
}
