/* Part of the libcommon EGL stand-in (see com.serenegiant.glutils.c): a window surface (make current, swap, release). */
package com.serenegiant.glutils.a;

public interface c {
    void a();

    void b();

    void release();
}
