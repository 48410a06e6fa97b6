/*
 * Holds one non-null Thread, given at construction and returned unchanged by t().
 */
package k.a;

import kotlin.jvm.internal.Intrinsics;

public final class c {
    public final Thread j;

    public Thread t() {
        return this.j;
    }

    public c(Thread thread) {
        super();
        if(thread == null) {
            Intrinsics.throwJavaNpe("thread");
            throw null;
        } else {
            this.j = thread;
        }
    }
}
