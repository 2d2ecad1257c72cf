/* Part of the libcommon EGL stand-in (see com.serenegiant.glutils.c): makes window surfaces. */
package com.serenegiant.glutils.a;

public class a {
    public c b(Object surface) {
        return new c() {
            public void a() {
            }

            public void b() {
            }

            public void release() {
            }
        };
    }
}
