/*
 * Represents results as plain Objects: a success is the value itself, and a failure is a Throwable
 * wrapped in Failure. The static helpers tell the two apart with instanceof. The of method returns
 * its argument unchanged, so a success needs no wrapper object. exceptionOrNull returns the stored
 * Throwable only for a Failure and null for anything else.
 */
package s;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Result<T> implements Serializable {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        /**
         * Requires a non-null exception and throws a NullPointerException naming "exception"
         * otherwise, so hashCode can call exception.hashCode without a null check.
         */
        public Failure(Throwable exception) {
            if (exception != null) {
                this.exception = exception;
            } else {
                Intrinsics.throwJavaNpe("exception");
                throw null;
            }
        }

        @Override
        public final boolean equals(Object obj) {
            return (obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
        }

        @Override
        public final int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Failure(");
            sb.append(this.exception);
            sb.append(')');
            return sb.toString();
        }
    }

    public static Object of(Object obj) {
        return obj;
    }

    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    public static final boolean isFailure(Object obj) {
        return obj instanceof Failure;
    }

    /**
     * A null argument counts as a success, because null is never an instance of Failure.
     */
    public static final boolean isSuccess(Object obj) {
        return !(obj instanceof Failure);
    }
}
