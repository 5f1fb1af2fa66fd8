package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Resumes delegate at most once. resumeMode tells how it was made: 1 fresh, 2 for reuse.
 */
class CancellableContinuation<T>(
    @JvmField val delegate: Continuation<T>,
    @JvmField val resumeMode: Int
) : Continuation<T> {
    @JvmField
    var resumed = false

    override val context: CoroutineContext
        get() = delegate.context

    override fun resumeWith(result: Result<T>) {
        if (!resumed) {
            resumed = true
            delegate.resumeWith(result)
        }
    }

    /**
     * A continuation can be reused only while it has not been resumed.
     */
    fun resetReusable(): Boolean = !resumed
}
