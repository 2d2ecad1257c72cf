/*
 * Stand-in for the app's Speex denoiser, whose native library (JNI) is missing and cannot run on
 * the JVM: denoise copies the PCM unchanged, reporting each chunk's byte count to the callback.
 */
package com.garvebex.huohua.helper.record;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Speex {
    public static void init(int sampleRate) {
    }

    /** Returns 0 on success, -1 when either file cannot be read or written. */
    public static int denoise(int sampleRate, String inputPath, String outputPath, NativeCallJava callback) {
        byte[] buffer = new byte[4096];
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(outputPath)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                if (callback != null) callback.callback(n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void close() {
    }
}
