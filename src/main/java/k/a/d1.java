package k.a;

import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton no-op handle: a() does nothing, and a(cause) always returns false but still rejects a
 * null cause.
 */
public final class d1 implements kotlinx.coroutines.DisposableHandle, kotlinx.coroutines.ChildHandle {
    public static final d1 e = new d1();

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
