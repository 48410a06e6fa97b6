package k.a;

import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton no-op handle: dispose() does nothing, and childCancelled(cause) always returns false
 * but still rejects a null cause.
 */
public final class NonDisposableHandle implements kotlinx.coroutines.DisposableHandle, kotlinx.coroutines.ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public void dispose() {
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        if(cause == null) {
            Intrinsics.throwJavaNpe("cause");
            throw null;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
