package app.oss.download;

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
    public static final <E> MessageChannel<E> createChannel(int capacity, @NotNull OverflowPolicy onBufferOverflow, @Nullable UndeliveredHandler<? super E, RetryTask> onUndeliveredElement) {
        BaseChannel channel;
        // -2 picks defaultCapacity() with SUSPEND, otherwise a one-slot BoundedChannel.
        if (capacity != -2) {
            // -1 keeps only the latest value; any overflow policy other than SUSPEND is rejected.
            if (capacity == -1) {
                BaseChannel conflated;
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    conflated = new LatestValueChannel<E>(onUndeliveredElement);
                } else {
                    String message = "CONFLATED capacity cannot be used with non-default onBufferOverflow";
                    throw new IllegalArgumentException(message.toString());
                }

                channel = conflated;
            } else if (capacity == 0) {
                BaseChannel buffered;
                if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                    buffered = new HandoffChannel<E>(onUndeliveredElement);
                } else {
                    // A drop policy needs a slot to drop from, so capacity 0 becomes a
                    // BoundedChannel of size 1.
                    buffered = new BoundedChannel<E>(1, onBufferOverflow, onUndeliveredElement);
                }

                channel = buffered;
            } else if (capacity == Integer.MAX_VALUE) {
                channel = new UnlimitedChannel<E>(onUndeliveredElement);
            } else if (capacity == 1 && onBufferOverflow == OverflowPolicy.DROP_OLDEST) {
                channel = new LatestValueChannel<E>(onUndeliveredElement);
            } else {
                channel = new BoundedChannel<E>(capacity, onBufferOverflow, onUndeliveredElement);
            }
        } else {
            int bufferSize = onBufferOverflow == OverflowPolicy.SUSPEND ? MessageChannel.companion.defaultCapacity() : 1;
            channel = new BoundedChannel<E>(bufferSize, onBufferOverflow, onUndeliveredElement);
        }

        return channel;
    }

    @NotNull
    public static MessageChannel createChannelDefault(
            int capacity,
            OverflowPolicy onBufferOverflow,
            UndeliveredHandler onUndeliveredElement,
            int mask,
            Object unused
    ) {
        // Each mask bit resets one argument to its default: bit 1 sets capacity 0, bit 2 SUSPEND,
        // bit 4 no handler. Example: mask 5 resets capacity and handler.
        if ((mask & 1) != 0) {
            capacity = 0;
        }

        if ((mask & 2) != 0) {
            onBufferOverflow = OverflowPolicy.SUSPEND;
        }

        if ((mask & 4) != 0) {
            onUndeliveredElement = null;
        }

        return createChannel(capacity, onBufferOverflow, onUndeliveredElement);
    }

}
