package app.channels

import kotlinx.coroutines.channels.Channel

/**
 * A channel without a buffer: each send waits for a receive.
 */
class RendezvousChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    ChannelBase(Channel<E>(Channel.RENDEZVOUS, onUndeliveredElement = onUndeliveredElement))
