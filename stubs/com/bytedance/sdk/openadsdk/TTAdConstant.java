/* Stand-in for the Pangle (ByteDance) ad SDK, which is not served: the constants the app passes. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;

    enum RitScenes { CUSTOMIZE_SCENES }
}
