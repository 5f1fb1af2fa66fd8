package app.channels

import kotlinx.coroutines.channels.Channel

/**
 * A channel that keeps only the latest element.
 */
class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    ChannelBase(Channel<E>(Channel.CONFLATED, onUndeliveredElement = onUndeliveredElement))
