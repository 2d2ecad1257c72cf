/*
 * Exposes a ReceiveChannel as a Flow by wrapping it in a ChannelFlowAdapter, passing null as the
 * second argument.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;

final class FlowAdapterKt {
  @NotNull
  public static final <T> Flow<T> toFlow(@NotNull ReceiveChannel<T> $this$asFlow) {
    return new ChannelFlowAdapter<>($this$asFlow, null);
  }
}
