/*
 * ByteArrayOutputStream whose backing buf is borrowed from a ByteArrayPool and handed back, so
 * repeated reads reuse arrays. Every write grows buf through ensureCapacity before delegating to
 * the superclass. close() returns buf and nulls it, so the stream must not be written to after
 * closing.
 */
package cn.m4399.activation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    public final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // The first buffer holds at least 256 bytes, so a size of -1 or 0 still gets a usable
        // array.
        buf = pool.getBuf(Math.max(size, 256));
    }

    /**
     * minCapacity is the number of extra bytes needed, not a total. For example, count 256 plus
     * 100 needs 356, so 712 bytes are requested from the pool, the 256 used bytes are copied and
     * the old array goes back to the pool.
     */
    public final void ensureCapacity(int minCapacity) {
        int newCount = count + minCapacity;
        if (newCount <= buf.length) {
            return;
        }

        byte[] newBuf = pool.getBuf(newCount * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
