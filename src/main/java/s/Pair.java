/*
 * Holds two values in final fields, compares them null-safely and prints them as "(first,
 * second)".
 */
package s;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Pair) {
                Pair pair = (Pair) obj;
                if (Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Example: first "a" (hash 97) and second null give 97*31 + 0 = 3007. Swapping the two values
     * changes the hash, because only the first is multiplied.
     */
    @Override
    public final int hashCode() {
        A first = this.first;
        int hash = (first != null ? first.hashCode() : 0) * 31;
        B second = this.second;
        return hash + (second != null ? second.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
