package app.coroutine

import kotlin.coroutines.CoroutineContext

/**
 * Where a coroutine exception goes when the context has no handler that takes it: the current
 * thread's uncaught exception handler.
 */
object ExceptionHandlerFallback {
    @JvmStatic
    fun handleUncaught(context: CoroutineContext, exception: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
    }
}
