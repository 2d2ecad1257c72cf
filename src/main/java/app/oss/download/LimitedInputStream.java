/*
 * Wraps an input stream so that, after mark, reads and skips stop once the mark's readlimit of
 * bytes is used, and available never reports more; reset lifts the budget. Each read path clamps
 * its request with clampToLimit, delegates to the wrapped stream, then deducts what was actually
 * consumed.
 */
package app.oss.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * After {@link #mark(int) mark}, reads and skips are limited to the given readlimit
 * until {@link #reset() reset} is called.
 */
public class LimitedInputStream extends FilterInputStream {
    /**
     * Bytes still allowed since mark; Integer.MIN_VALUE means no mark is active.
     */
    private int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    private long clampToLimit(long n) {
        // Returns -1 once the budget is spent, else the request capped at it: a limit of 3 and a
        // request of 10 gives 3.
        long x = n;
        if (limit == 0)
            return -1;
        if (limit != Integer.MIN_VALUE && n > limit) {
            x = limit;
        }
        return x;
    }

    private void consumeLimit(long n) {
        // A -1 from the wrapped stream at end of data leaves the budget unchanged.
        if (limit != Integer.MIN_VALUE && n != -1) {
            limit -= n;
        }
    }

    @Override
    public int available() throws IOException {
        if (limit == Integer.MIN_VALUE) {
            return super.available();
        } else {
            return Math.min(limit, super.available());
        }
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        limit = readlimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1) == -1) return -1;
        int n = super.read();
        consumeLimit(1);
        return n;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long n) throws IOException {
        n = clampToLimit(n);
        if (n == -1) return -1;
        n = super.skip(n);
        consumeLimit(n);
        return n;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = (int) clampToLimit(len);
        if (n == -1) return -1;
        n = super.read(b, off, n);
        consumeLimit(n);
        return n;
    }
}
