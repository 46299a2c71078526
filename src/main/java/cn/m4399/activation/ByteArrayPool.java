package cn.m4399.activation;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of byte arrays to reuse across reads. getBuf hands out the smallest pooled array that is
 * long enough, or a new one; returnBuf keeps arrays until they total sizeLimit bytes, dropping the
 * smallest ones first.
 */
public class ByteArrayPool {
    public final List<byte[]> bySize = new ArrayList<>();
    public final int sizeLimit;
    public int currentSize = 0;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < bySize.size(); i++) {
            byte[] buf = bySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                bySize.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        int i = 0;
        while (i < bySize.size() && bySize.get(i).length < buf.length) {
            i++;
        }
        bySize.add(i, buf);
        currentSize += buf.length;
        while (currentSize > sizeLimit) {
            currentSize -= bySize.remove(0).length;
        }
    }
}
