package app.channels

import kotlinx.coroutines.channels.Channel

/**
 * A channel whose buffer never fills.
 */
class UnlimitedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    ChannelBase(Channel<E>(Channel.UNLIMITED, onUndeliveredElement = onUndeliveredElement))
