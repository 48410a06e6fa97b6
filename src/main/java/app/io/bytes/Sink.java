/*
 * Destination for bytes taken from a Buffer, with flush, close and a timeout.
 */
package app.io.bytes;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(Buffer source, long byteCount);

    okio.Timeout timeout();
}
