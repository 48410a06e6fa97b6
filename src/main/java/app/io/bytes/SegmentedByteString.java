/*
 * Presents the first i bytes of a Buffer as one byte sequence by referencing each segment's array
 * instead of copying the bytes. The constructor walks the segment chain twice. The first pass
 * counts the segments needed, and the second records each array, its cumulative end offset and its
 * start position in directories. getByte, rangeEquals and hashCode use segmentIndex's binary
 * search over those end offsets to map a logical index to an array position. Most other operations
 * copy everything through toByteArray into a flat ByteString and delegate to it.
 */
package app.io.bytes;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
    /**
     * Each entry is a segment's backing array itself, assigned directly, so it must not change
     * while this object is in use; index k lines up with directories[k] and
     * directories[segments.length + k].
     */
    public final transient byte[][] segments;
    // First half: cumulative end offset of each segment; second half: start position inside each segment's array.
    public final transient int[] directories;

    /**
     * The byte count i must lie between 0 and buffer.size, and the buffer's head chain must hold
     * at least i bytes in segments that are not empty.
     */
    public SegmentedByteString(Buffer buffer, int i) {
        super(null);
        int i2;
        // Throws ArrayIndexOutOfBoundsException when i is negative or larger than buffer.size,
        // before any segment is touched.
        Util.checkOffsetAndCount(buffer.size, 0, i);
        Segment segment = buffer.head;
        i2 = 0;
        int i3 = 0;
        int i4 = 0;
        // The first pass only counts how many segments cover i bytes, to size both arrays; an
        // empty segment (limit equal to pos) raises AssertionError instead of being counted.
        while (i3 < i) {
            if (segment.limit != segment.pos) {
                i3 += segment.limit - segment.pos;
                i4++;
                segment = segment.next;
            } else {
                throw new AssertionError("s.limit == s.pos");
            }
        }
        segments = new byte[i4][];
        directories = new int[(i4 * 2)];
        segment = buffer.head;
        int i5 = 0;
        // The second pass stores cumulative end offsets clamped to i, so the last segment may be
        // partly used; with two 8-byte segments and i = 10, directories becomes [8, 10, pos0,
        // pos1].
        while (i2 < i) {
            segments[i5] = segment.data;
            i2 += segment.limit - segment.pos;
            if (i2 > i) {
                i2 = i;
            }
            directories[i5] = i2;
            directories[segments.length + i5] = segment.pos;
            // Each covered segment is flagged shared, since this object now holds a reference to
            // its array.
            segment.shared = true;
            i5++;
            segment = segment.next;
        }
    }

    /**
     * Searches the cumulative ends for i + 1: with ends [8, 10], i = 7 finds 8 at index 0, and i =
     * 8 misses 9, so the insertion point 1 comes back as -2 and ~(-2) gives 1.
     */
    public final int segmentIndex(int i) {
        i = Arrays.binarySearch(directories, 0, segments.length, i + 1);
        return i >= 0 ? i : i ^ -1;
    }

    public final ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public ByteString toAsciiUppercase() {
        return toByteString().toAsciiUppercase();
    }

    @Override
    public ByteString md5() {
        return toByteString().md5();
    }

    @Override
    public ByteString sha1() {
        return toByteString().sha1();
    }

    @Override
    public String hex() {
        return toByteString().hex();
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public byte getByte(int i) {
        // Rejects any index outside 0 to size - 1 with ArrayIndexOutOfBoundsException before
        // searching.
        Util.checkOffsetAndCount((long) this.directories[this.segments.length - 1], (long) i, 1);
        int segmentIndex = segmentIndex(i);
        // i2 is the logical offset where the segment starts; with ends [8, 10], index 9 maps to
        // segment 1, element 9 - 8 + pos1.
        int i2 = segmentIndex == 0 ? 0 : this.directories[segmentIndex - 1];
        int i3 = this.directories[this.segments.length + segmentIndex];
        return this.segments[segmentIndex][(i - i2) + i3];
    }

    @Override
    public int size() {
        // The last cumulative end offset equals the total length.
        return this.directories[this.segments.length - 1];
    }

    @Override
    public byte[] toByteArray() {
        // i holds the logical offset where the previous segment ended, so each copy takes end - i
        // bytes from that segment's start position.
        byte[] obj = new byte[this.directories[this.segments.length - 1]];
        int i = 0;
        for (int i2 = 0; i2 < this.segments.length; i2++) {
            int i3 = this.directories[this.segments.length + i2];
            int i4 = this.directories[i2];
            System.arraycopy(this.segments[i2], i3, obj, i, i4 - i);
            i = i4;
        }
        return obj;
    }

    @Override
    public ByteString substring(int i, int i2) {
        return toByteString().substring(i, i2);
    }

    @Override
    public void writeTo(Buffer buffer) {
        int length = this.segments.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            // Each array gets a new Segment over the same bytes, from its start position to start
            // + (end - previous end), with the two flags passed as true and false; no bytes are
            // copied.
            int i3 = this.directories[length + i];
            int i4 = this.directories[i];
            Segment segment = new Segment(this.segments[i], i3, ((i3 + i4) - i2), true, false);
            // On an empty buffer the first segment links to itself, forming a one-element circular
            // list; later ones are pushed after the tail, head.prev.
            if (buffer.head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                buffer.head.prev.push(segment);
            }
            i++;
            i2 = i4;
        }
        // The buffer size grows once by the total length, which is held in i2 after the loop.
        buffer.size += (long) i2;
    }

    @Override
    public boolean rangeEquals(int i, ByteString byteString, int i2, int i3) {
        // An out-of-range request on this side returns false instead of throwing; the other
        // string's bounds are left to its own rangeEquals.
        if (i < 0 || i > size() - i3) {
            return false;
        }
        int segmentIndex = segmentIndex(i);
        int i4 = i2;
        int i5 = i3;
        i2 = i;
        while (i5 > 0) {
            int i6 = 0;
            if (segmentIndex != 0) {
                i6 = this.directories[segmentIndex - 1];
            }
            // The expression reduces to the segment's end minus i2, so each step compares at most
            // the bytes left in the current segment; with ends [8, 10], i = 6 and count 4, it
            // compares 2 bytes, then 2.
            int min = Math.min(i5, (this.directories[segmentIndex] - i6) + i6 - i2);
            // Passes the raw array slice to the other string's rangeEquals, translating the
            // logical position into an index within the array.
            if (!byteString.rangeEquals(i4, this.segments[segmentIndex], (i2 - i6) + this.directories[this.segments.length + segmentIndex], min)) {
                return false;
            }
            i2 += min;
            i4 += min;
            i5 -= min;
            segmentIndex++;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int i, byte[] bArr, int i2, int i3) {
        // Unlike the ByteString overload, this one also checks that the array range fits,
        // returning false rather than throwing.
        if (i < 0 || i > size() - i3 || i2 < 0 || i2 > bArr.length - i3) {
            return false;
        }
        int segmentIndex = segmentIndex(i);
        int i4 = i3;
        i3 = i;
        while (i4 > 0) {
            i = 0;
            if (segmentIndex != 0) {
                i = this.directories[segmentIndex - 1];
            }
            int min = Math.min(i4, (this.directories[segmentIndex] - i) + i - i3);
            // Util.arrayRangeEquals does no bounds checks, which the test above supplies.
            if (!Util.arrayRangeEquals(this.segments[segmentIndex], (i3 - i) + this.directories[this.segments.length + segmentIndex], bArr, i2, min)) {
                return false;
            }
            i3 += min;
            i2 += min;
            i4 -= min;
            segmentIndex++;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 counts as not yet computed, so content whose hash is 0 is recomputed
        // on every call.
        int i = this.hash;
        if (i != 0) {
            return i;
        }
        int length = this.segments.length;
        int i2 = 1;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length) {
            byte[] bArr = this.segments[i3];
            int i5 = this.directories[length + i3];
            int i6 = this.directories[i3];
            // i7 is the exclusive end index in this array; starting at 1 and applying 31 * h + b
            // over every byte gives the same value as Arrays.hashCode on the joined bytes.
            int i7 = (i6 - i4) + i5;
            while (i5 < i7) {
                i2 = (i2 * 31) + bArr[i5];
                i5++;
            }
            i3++;
            i4 = i6;
        }
        this.hash = i2;
        return i2;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString)) {
            return false;
        }
        obj = (ByteString) obj;
        // Equal when the other string has the same size and every byte matches, across any mix of
        // segment boundaries.
        if (!(((ByteString) obj).size() == size() && rangeEquals(0, (ByteString) obj, 0, size()))) {
            z = false;
        }
        return z;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }
}
