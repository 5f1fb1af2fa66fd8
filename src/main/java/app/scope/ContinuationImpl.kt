package app.scope

import app.coroutine.CancellableContinuation
import kotlin.coroutines.Continuation

/**
 * A continuation that can hold one cancellable continuation for reuse.
 */
abstract class ContinuationImpl<T> : Continuation<T> {
    @JvmField
    var reusableContinuation: CancellableContinuation<T>? = null

    /**
     * Takes the held continuation, leaving none behind.
     */
    fun claimReusableContinuation(): CancellableContinuation<T>? {
        val claimed = reusableContinuation
        reusableContinuation = null
        return claimed
    }
}
