/*
 * Byte stream whose backing arrays are borrowed from a ByteArrayPool and handed back when replaced
 * or closed, starting from at least 256 bytes.
 */
package com.ralvetec.client.dfp.volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final ByteArrayPool allocator;

    public PooledByteArrayOutputStream(ByteArrayPool allocator, int initSize) {
        super();
        this.allocator = allocator;
        this.buf = allocator.getBuf(Math.max(initSize, 256));
    }

    @Override
    public void close() throws IOException {
        allocator.returnBuf(buf);
        // Clearing the field keeps the same array from being handed back to the pool again later.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        allocator.returnBuf(buf);
    }

    /**
     * Grows before the parent write sees the data, so the parent never allocates its own array.
     * With count 200, a 100-byte write on a 256-byte buffer requests (200 + 100) * 2 = 600 bytes,
     * copies the 200 used bytes and returns the old array to the pool.
     */
    private void ensureCapacity(int minCapacity) {
        if ((count + minCapacity) > buf.length) {
            byte[] ary = allocator.getBuf((count + minCapacity) * 2);
            System.arraycopy(buf, 0, ary, 0, count);
            allocator.returnBuf(buf);
            buf = ary;
        }
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
