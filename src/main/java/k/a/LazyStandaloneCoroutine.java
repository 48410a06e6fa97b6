/*
 * A coroutine that holds its block without running it until it is started. The constructor stores
 * the block in h and passes false to the superclass, so the coroutine is created inactive. onStart
 * runs when the coroutine is started: it takes the block out of h and launches it through
 * KeyboardUtils.startCoroutineCancellable.
 */
package k.a;

import helpers.extensions.common.ui.util.KeyboardUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class LazyStandaloneCoroutine extends kotlinx.coroutines.AbstractCoroutine<Unit> {
    /**
     * Holds the block until onStart takes it, then null. onStart reads null as "already started",
     * so putting a block back here would let onStart launch again.
     */
    public Function2<? super kotlinx.coroutines.CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> h;

    @Override
    public void onStart() {
        // Runs the stored block at most once. Clearing h before launching makes a second call
        // throw "Already started" and drops the block reference.
        Function2 block = this.h;
        if(block == null) {
            throw new IllegalStateException("Already started".toString());
        } else {
            this.h = null;
            KeyboardUtils.startCoroutineCancellable(block, this, this);
        }
    }

    public LazyStandaloneCoroutine(CoroutineContext parentContext, Function2<? super kotlinx.coroutines.CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        // Passing false here keeps the coroutine inactive until something starts it; only then
        // does onStart run the stored block.
        super(parentContext, false);
        if(parentContext == null) {
            Intrinsics.throwJavaNpe("parentContext");
            throw null;
        } else if(block == null) {
            Intrinsics.throwJavaNpe("block");
            throw null;
        } else {
            this.h = block;
        }
    }
}
