package app.coroutine

/**
 * Something that can be cancelled, and runs its handlers when it is.
 */
interface CompletionHandle {
    fun invokeOnCancellation(handler: (Throwable?) -> Unit)
}
