/*
 * Defines an unchecked exception that requires both a message and a cause, throwing a null-pointer
 * error naming whichever argument is missing.
 */
package k.a;

import kotlin.jvm.internal.Intrinsics;

public final class CompletionHandlerException extends RuntimeException {
    public CompletionHandlerException(String message, Throwable cause) {
        super(message, cause);
        if(message == null) {
            Intrinsics.throwJavaNpe("message");
            throw null;
        } else if(cause == null) {
            Intrinsics.throwJavaNpe("cause");
            throw null;
        }
    }
}
