/*
 * Stand-in for libcommon's EGL task (com.serenegiant.glutils), which is not served: the task runs
 * on its own thread as the library's does (j on start, queued runnables from m until n, k on stop,
 * g on an error), but holds no EGL context, since the JVM has no EGL display.
 */
package com.serenegiant.glutils;

import com.serenegiant.glutils.a.a;
import com.serenegiant.glutils.a.b;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class c implements Runnable {
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final a egl = new a();
    private volatile boolean released;

    public c(b sharedContext, int flags) {
    }

    protected abstract void j();

    protected abstract void k();

    protected abstract boolean g(Exception e);

    protected abstract Object l(int request, int arg1, int arg2, Object obj);

    /** Queues r to run on the task's thread. */
    public void m(Runnable r) {
        if (!released) queue.offer(r);
    }

    /** Ends the task: its thread stops after the runnable in hand. */
    public void n() {
        released = true;
        queue.offer(() -> { });
    }

    public a p() {
        return egl;
    }

    protected void q() {
    }

    @Override
    public void run() {
        try {
            j();
            while (!released) {
                queue.take().run();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            g(e);
        } finally {
            k();
        }
    }
}
