package app.coroutine

/**
 * The final state of a coroutine that ended by throwing cause.
 */
class CompletedFailure(@JvmField val cause: Throwable) {
    override fun toString(): String = "CompletedFailure[$cause]"
}
