/*
 * Static helpers for the byte classes: range checks, byte-order swaps, array range comparison and
 * throwing a throwable without declaring it.
 */
package app.io.bytes;

import java.nio.charset.Charset;

public final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * OR-ing offset and byteCount is negative if either is; comparing size - offset against
     * byteCount avoids the overflow that offset + byteCount could hit.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static int reverseBytesInt(int i) {
        // Moves each byte of the int to the mirrored position: 0x11223344 becomes 0x44332211, with
        // the masks keeping just one byte from each shift.
        return (i >>> 24) | ((i >> 8) & 65280) | ((i << 8) & 16711680) | (i << 24);
    }

    public static short reverseBytesShort(short s) {
        // Masking to 16 bits first keeps sign bits out of the unsigned right shift.
        int i = s & 65535;
        return (short) (((i << 8) & 65280) | (i >>> 8));
    }

    public static boolean arrayRangeEquals(byte[] bArr, int i, byte[] bArr2, int i2, int i3) {
        // Indexes both arrays without bounds checks, so callers must make sure both ranges fit.
        for (int i4 = 0; i4 < i3; i4++) {
            if (bArr[i + i4] != bArr2[i2 + i4]) {
                return false;
            }
        }
        return true;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    public static void sneakyRethrow(Throwable t) {
        Util.<RuntimeException>sneakyThrow(t);
    }

    /**
     * The caller fixes T as RuntimeException and the cast is erased at run time, so the throwable
     * passes through unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable toSneakyThrow) throws T {
        throw (T) toSneakyThrow;
    }
}
