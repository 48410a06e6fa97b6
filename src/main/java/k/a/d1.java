package k.a;

import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton no-op handle: a() does nothing, and a(cause) always returns false but still rejects a
 * null cause.
 */
public final class d1 implements h0, i {
    public static final d1 e = new d1();

    @Override
    public void a() {
    }

    @Override
    public boolean a(Throwable cause) {
        if(cause == null) {
            Intrinsics.throwParameterIsNullException("cause");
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
