/*
 * Part of the Speex stand-in (see Speex): the callback its denoise calls with the bytes done per
 * chunk.
 */
package com.garvebex.huohua.helper.record;

public abstract class NativeCallJava {
    public abstract void callback(int bytes);
}
