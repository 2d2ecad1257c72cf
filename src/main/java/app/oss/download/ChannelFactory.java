/*
 * Builds a kotlinx.coroutines Channel by choosing the implementation class from a capacity code
 * and an overflow policy. Capacity -1 selects ConflatedChannel, 0 selects RendezvousChannel,
 * Integer.MAX_VALUE selects LinkedListChannel, and -2 selects a default-size ArrayChannel. Any
 * other value selects an ArrayChannel of that size. createChannelDefault replaces the arguments
 * whose bits are set in mask with defaults, then delegates to createChannel.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.AbstractChannel;
import kotlinx.coroutines.channels.ArrayChannel;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ConflatedChannel;
import kotlinx.coroutines.channels.LinkedListChannel;
import kotlinx.coroutines.channels.RendezvousChannel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通信通道的创建方法
 */
public final class ChannelFactory {

    /**
     * 创建通信通道
     */
    @NotNull
    public static final <E> Channel<E> createChannel(int capacity, @NotNull BufferOverflow onBufferOverflow, @Nullable Function1<? super E, Unit> onUndeliveredElement) {
        // Typed as AbstractChannel so every branch's concrete class fits the single return.
        AbstractChannel channel;
        // -2 picks defaultCapacity() with SUSPEND, otherwise a one-slot ArrayChannel.
        if (capacity != -2) {
            // Capacity -1 accepts only SUSPEND; any other policy throws IllegalArgumentException
            // before a channel is built.
            if (capacity == -1) {
                AbstractChannel conflated;
                if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    conflated = new ConflatedChannel<E>(onUndeliveredElement);
                } else {
                    String message = "CONFLATED capacity cannot be used with non-default onBufferOverflow";
                    throw new IllegalArgumentException(message.toString());
                }

                channel = conflated;
            } else if (capacity == 0) {
                AbstractChannel buffered;
                if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    buffered = new RendezvousChannel<E>(onUndeliveredElement);
                } else {
                    // A drop policy needs a slot to drop from, so capacity 0 becomes a
                    // ArrayChannel of size 1.
                    buffered = new ArrayChannel<E>(1, onBufferOverflow, onUndeliveredElement);
                }

                channel = buffered;
            } else if (capacity == Integer.MAX_VALUE) {
                // This branch ignores onBufferOverflow, because the linked-list channel has no
                // size limit to overflow.
                channel = new LinkedListChannel<E>(onUndeliveredElement);
            } else if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
                channel = new ConflatedChannel<E>(onUndeliveredElement);
            } else {
                // Every remaining value reaches ArrayChannel unchanged, including negatives other
                // than -1 and -2.
                channel = new ArrayChannel<E>(capacity, onBufferOverflow, onUndeliveredElement);
            }
        } else {
            int bufferSize = onBufferOverflow == BufferOverflow.SUSPEND ? Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core() : 1;
            channel = new ArrayChannel<E>(bufferSize, onBufferOverflow, onUndeliveredElement);
        }

        return channel;
    }

    @NotNull
    public static Channel createChannelDefault(
            int capacity,
            BufferOverflow onBufferOverflow,
            Function1 onUndeliveredElement,
            int mask,
            Object unused
    ) {
        // Bit 1 resets capacity, bit 2 resets the policy and bit 4 clears the callback. For
        // example, mask 5 with DROP_LATEST gives capacity 0 and a null callback, so createChannel
        // builds a one-slot ArrayChannel. The last parameter is never read.
        if ((mask & 1) != 0) {
            capacity = 0;
        }

        if ((mask & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }

        if ((mask & 4) != 0) {
            onUndeliveredElement = null;
        }

        return createChannel(capacity, onBufferOverflow, onUndeliveredElement);
    }

}
