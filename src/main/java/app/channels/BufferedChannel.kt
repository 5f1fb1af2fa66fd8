package app.channels

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/**
 * A channel with a buffer of capacity elements. A null overflow strategy suspends when full.
 */
class BufferedChannel<E>(
    capacity: Int,
    onBufferOverflow: BufferOverflow?,
    onUndeliveredElement: ((E) -> Unit)?
) : ChannelBase(Channel<E>(capacity, onBufferOverflow ?: BufferOverflow.SUSPEND, onUndeliveredElement))
