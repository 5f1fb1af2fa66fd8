package app.scope

import app.coroutine.CompletedFailure
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine that completes once, with a value or a CompletedFailure.
 */
open class ScopedCoroutine<T>(override val context: CoroutineContext) : Continuation<T> {
    @JvmField
    var state: Any? = null

    @JvmField
    var completed = false

    /**
     * Sets the final state and returns it. A second completion is an error.
     */
    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        check(!completed) { "Coroutine $this is already complete" }
        completed = true
        state = proposedUpdate
        return proposedUpdate
    }

    override fun resumeWith(result: Result<T>) {
        val failure = result.exceptionOrNull()
        makeCompletingOnce(if (failure != null) CompletedFailure(failure) else result.getOrNull())
    }
}
