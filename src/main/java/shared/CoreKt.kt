/*
 * Bridges callbacks and suspending code. coroutine starts a suspend block in a given context and
 * passes its final Result to a callback. worker runs inside such a coroutine whose interceptor is
 * a Dispatcher: it moves a function onto the worker executor and suspends until that function
 * finishes.
 */
@file:JvmName("CoreKt")

package shared

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.suspendCoroutine

fun <A> coroutine(coroutineContext: CoroutineContext, block: suspend () -> A, onFinish: (Result<A>) -> Unit) {
    block.startCoroutine(
        object : Continuation<A> {
            override val context: CoroutineContext get() = coroutineContext
            override fun resumeWith(result: Result<A>) {
                // This is called once, with the block's value or the exception that ended it.
                onFinish(result)
            }
        },
    )
}

// Runs the function on the dispatcher's worker executor and resumes with its result
suspend fun <A> worker(function: Worker.() -> A): A {
    // This fails if the context has no interceptor or the interceptor is not a Dispatcher.
    val dispatcher = coroutineContext[ContinuationInterceptor]!! as Dispatcher
    return suspendCoroutine { continuation ->
        dispatcher {
            // runCatching turns a throw into a failed Result, which is rethrown at the suspension
            // point. The intercepted continuation then resumes on main.
            continuation.resumeWith(runCatching { function(RealWorker) })
        }
    }
}
