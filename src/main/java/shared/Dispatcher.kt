package shared

import java.util.concurrent.Executor
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

class Dispatcher(private val main: Executor, private val worker: Executor) : ContinuationInterceptor {
    /**
     * Must be ContinuationInterceptor.Key so that context[ContinuationInterceptor] finds this
     * dispatcher.
     */
    override val key: ContinuationInterceptor.Key = ContinuationInterceptor.Key

    /**
     * Runs block on the worker executor only, with no hop back to main.
     */
    operator fun invoke(block: () -> Unit) = worker.execute(block)

    // This method is used to wrap the current continutation with a special thread-aware continuation
    override fun <T> interceptContinuation(continuation: Continuation<T>) =
        object : Continuation<T> {
            // Every resume is queued on main, even when already on main, so it never resumes
            // inline.
            override fun resumeWith(result: Result<T>) {
                // When the result gets ready, post it on the main thread
                main.execute { continuation.resumeWith(result) }
            }

            // The context is the same as the current coroutine context
            override val context = continuation.context
        }
}
