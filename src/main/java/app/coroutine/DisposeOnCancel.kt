/*
 * Disposes handle on every call, whatever the cause, null included; mode plays no part here.
 */
package app.coroutine

import kotlinx.coroutines.DisposableHandle

/**
 * Cancellation handler that releases handle.
 */
class DisposeOnCancel(@JvmField val handle: DisposableHandle, @JvmField val mode: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}
