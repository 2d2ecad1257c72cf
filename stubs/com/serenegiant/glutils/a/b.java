/* Part of the libcommon EGL stand-in (see com.serenegiant.glutils.c): a shared EGL context. */
package com.serenegiant.glutils.a;

public interface b {
}
