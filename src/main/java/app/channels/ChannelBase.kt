package app.channels

import kotlinx.coroutines.channels.Channel

/**
 * Holds the kotlinx channel that does the work.
 */
abstract class ChannelBase(@JvmField val channel: Channel<*>) : ChannelFactory
