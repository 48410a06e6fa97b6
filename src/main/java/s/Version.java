/*
 * Represents a major.minor.patch version in which each part is limited to 0..255. The three parts
 * are packed into one int code, which drives equality, hashing and ordering. CURRENT is a fixed
 * instance built from constant parts.
 */
package s;

import kotlin.jvm.internal.Intrinsics;

public final class Version implements Comparable {
    public static final Version CURRENT = new Version(1, 3, 61);
    public final int major;
    public final int minor;
    public final int patch;
    public final int code;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // The check runs after the fields are assigned, but an out-of-range part still aborts
        // construction with an IllegalArgumentException that quotes the whole triple.
        if (major < 0 || major > 255 || minor < 0 || minor > 255 || patch < 0 || patch > 255) {
            String message = "Version components are out of range: " + major + "." + minor + "." + patch;
            throw new IllegalArgumentException(message);
        }
        // Each part gets its own 8 bits, so two different versions never share a code. For
        // example, 1.3.61 gives 65536 + 768 + 61 = 66365.
        this.code = (major << 16) + (minor << 8) + patch;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Version && this.code == ((Version) object).code;
    }

    @Override
    public int hashCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    /**
     * Subtracting codes cannot overflow, because both lie in 0..16777215. The sign orders by
     * major, then minor, then patch. A null argument throws a NullPointerException, and a
     * non-Version argument throws a ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        Version version = (Version) obj;
        if (version != null) {
            return this.code - version.code;
        }
        Intrinsics.throwJavaNpe("other");
        throw null;
    }
}
