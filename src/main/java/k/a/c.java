package k.a;

import kotlin.jvm.internal.Intrinsics;

public final class c extends k0 {
    /**
     * Returned by t(); fixed at construction and never null.
     */
    public final Thread j;

    @Override
    public Thread t() {
        return this.j;
    }

    public c(Thread thread) {
        super();
        if(thread == null) {
            Intrinsics.throwParameterIsNullException("thread");
            throw null;
        } else {
            this.j = thread;
        }
    }
}
