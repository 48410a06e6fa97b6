/*
 * Holds three values in final fields, with null-safe equality on each value and a "(a, b, c)" text
 * form.
 */
package s;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Triple<A, B, C> implements Serializable {
    public final A first;
    public final B second;
    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Triple) {
                Triple triple = (Triple) obj;
                // Each value is compared with Intrinsics.areEqual, so null equals null, and an
                // object of any other class is never equal to a Triple.
                if (Intrinsics.areEqual(this.first, triple.first) && Intrinsics.areEqual(this.second, triple.second) && Intrinsics.areEqual(this.third, triple.third)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Example: Integer values 1, 2 and 3 give (1*31 + 2)*31 + 3 = 1026. A null value contributes 0
     * at its position.
     */
    @Override
    public final int hashCode() {
        A first = this.first;
        int hash = (first != null ? first.hashCode() : 0) * 31;
        B second = this.second;
        int hash2 = (hash + (second != null ? second.hashCode() : 0)) * 31;
        C third = this.third;
        return hash2 + (third != null ? third.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}
