/*
 * Provides a shared time source that delegates to the JDK. parkNanos and unpark call LockSupport
 * after rejecting null arguments, nanoTime returns System.nanoTime, and wrapTask returns the given
 * Runnable itself. The other no-argument methods have empty bodies.
 */
package k.a;

import java.util.concurrent.locks.LockSupport;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultTimeSource {
    public static final DefaultTimeSource INSTANCE = new DefaultTimeSource();

    /**
     * LockSupport.parkNanos may return before the timeout or without an unpark, so callers must
     * recheck their wait condition.
     */
    public void parkNanos(Object blocker, long nanos) {
        if(blocker == null) {
            Intrinsics.throwJavaNpe("blocker");
            throw null;
        } else {
            LockSupport.parkNanos(blocker, nanos);
        }
    }

    public void unpark(Thread thread) {
        if(thread == null) {
            Intrinsics.throwJavaNpe("thread");
            throw null;
        } else {
            LockSupport.unpark(thread);
        }
    }

    public Runnable wrapTask(Runnable block) {
        if(block == null) {
            Intrinsics.throwJavaNpe("block");
            throw null;
        } else {
            return block;
        }
    }

    public long nanoTime() {
        return System.nanoTime();
    }

    public void b(){
    }

    public void c(){
    }

    public void d(){
    }

    public void e(){
    }
}
