/*
 * Wraps one byte array and derives new values from it: UTF-8 text, Base64, hex, MD5 and SHA-1
 * digests, case-mapped copies and substrings. writeTo appends the whole array to a Buffer as one
 * segment without copying it. Equality compares contents, and the hash is cached on first use.
 */
package app.io.bytes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes, held in one array; SegmentedByteString overrides every method
 * that reads them.
 */
public class ByteString {
    final byte[] data;
    /**
     * A value of 0 means the hash has not been computed yet. The field is transient, so it is
     * rebuilt after deserialization. Data whose array hash really is 0 is recomputed on every
     * call.
     */
    transient int hash;

    public ByteString(byte[] data) {
        // The array is stored as passed, not copied, so the caller must not change it afterwards.
        this.data = data;
    }

    public String utf8() {
        return new String(data, Util.UTF_8);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    public ByteString md5() {
        return digest("MD5");
    }

    public ByteString sha1() {
        return digest("SHA-1");
    }

    private ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so this branch is treated as
            // impossible.
            throw new AssertionError(e);
        }
    }

    public String hex() {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 15 drops the sign bits left by the shift. For the byte -81, b >> 4
            // gives -6, and -6 & 15 gives 10, so the first digit is 'a'; -81 & 15 gives 15, so the
            // second is 'f'.
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    public ByteString toAsciiLowercase() {
        return mapAscii('A', 'Z', 'a' - 'A');
    }

    public ByteString toAsciiUppercase() {
        return mapAscii('a', 'z', 'A' - 'a');
    }

    /**
     * Only bytes from from to to inclusive move by shift, so 'A' (65) becomes 'a' (97) with a
     * shift of 32. Bytes of multi-byte UTF-8 characters are negative and never match.
     */
    private ByteString mapAscii(char from, char to, int shift) {
        byte[] out = data.clone();
        for (int i = 0; i < out.length; i++) {
            if (out[i] >= from && out[i] <= to) {
                out[i] = (byte) (out[i] + shift);
            }
        }
        return new ByteString(out);
    }

    public ByteString substring(int beginIndex, int endIndex) {
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public void writeTo(Buffer buffer) {
        Segment segment = new Segment(data, 0, data.length, true, false);
        if (buffer.head == null) {
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
        } else {
            // On a non-empty buffer, the segment is pushed after head.prev, the tail of the
            // circular list, so it ends up last.
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Swaps the sides so that the argument's own rangeEquals reads its bytes against this
        // array.
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Bounds are checked before comparing, so a negative offset or a range past either end
        // returns false instead of throwing.
        return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override
    public int hashCode() {
        return hash != 0 ? hash : (hash = Arrays.hashCode(data));
    }

    @Override
    public boolean equals(Object o) {
        // Different sizes return false at once; otherwise the two are compared over their full
        // length.
        return o == this || (o instanceof ByteString && ((ByteString) o).size() == size() && ((ByteString) o).rangeEquals(0, data, 0, size()));
    }

    @Override
    public String toString() {
        return "[hex=" + hex() + "]";
    }
}
