/* Stand-in for the Pangle (ByteDance) ad SDK, which is not served: how an ad is loaded. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { LOAD }
