/*
 * Stand-in for Tencent VasDolly's helper, which is not served. Like it, reads the channel written
 * into the installed APK: the ID-value pair 0x881155ff of the APK Signing Block (v2/v3 signed),
 * else the ZIP comment ending in "ltlovezh" (v1). An APK without either, as under Robolectric,
 * has no channel: null.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {
    private static final int CHANNEL_ID = 0x881155ff;
    private static final String V1_MAGIC = "ltlovezh";

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) return null;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            return readChannel(file);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String readChannel(RandomAccessFile file) throws IOException {
        long length = file.length();
        long eocd = length - 22;
        while (eocd >= 0 && read(file, eocd, 4).getInt() != 0x06054b50) {
            if (--eocd < length - 22 - 0xffff) return null;
        }
        if (eocd < 0) return null;
        long cdOffset = read(file, eocd + 16, 4).getInt() & 0xffffffffL;
        if (cdOffset >= 24) {
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() == 0x20676953204b5041L && footer.getLong() == 0x3234206b636f6c42L) {
                ByteBuffer pairs = read(file, cdOffset - blockSize, (int) blockSize - 24);
                while (pairs.remaining() >= 12) {
                    byte[] value = new byte[(int) pairs.getLong() - 4];
                    int id = pairs.getInt();
                    pairs.get(value);
                    if (id == CHANNEL_ID) return new String(value, StandardCharsets.UTF_8);
                }
            }
        }
        byte[] comment = read(file, eocd + 22, (int) (length - eocd - 22)).array();
        int n = comment.length;
        if (n < 10 || !new String(comment, n - 8, 8, StandardCharsets.US_ASCII).equals(V1_MAGIC)) return null;
        int size = ByteBuffer.wrap(comment, n - 10, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
        return size <= n - 10 ? new String(comment, n - 10 - size, size, StandardCharsets.UTF_8) : null;
    }

    private static ByteBuffer read(RandomAccessFile file, long at, int n) throws IOException {
        byte[] b = new byte[n];
        file.seek(at);
        file.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
}
