package app.channels

/**
 * A channel made by AdHelper.createChannel.
 */
interface ChannelFactory {
    companion object Factory {
        /**
         * Buffer size of a BUFFERED channel that suspends when full.
         */
        const val DEFAULT_CAPACITY = 64
    }
}
