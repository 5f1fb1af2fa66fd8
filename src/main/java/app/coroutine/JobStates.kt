package app.coroutine

/**
 * States a coroutine completion can answer with.
 */
object JobStates {
    /**
     * The coroutine is done but its children still run.
     */
    @JvmField
    val COMPLETING_WAITING_CHILDREN = Any()

    /**
     * States are kept as they are, so there is no wrapper to remove.
     */
    @JvmStatic
    fun unboxState(state: Any?): Any? = state
}
