/*
 * Origin of bytes that reads into a Buffer, with close and a timeout.
 */
package app.io.bytes;

import java.io.Closeable;

public interface Source extends Closeable {
    @Override
    void close();

    long read(Buffer sink, long byteCount);

    okio.Timeout timeout();
}
