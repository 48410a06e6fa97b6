package k.a;

import kotlin.jvm.functions.Function1;

/**
 * Abstract e1 that is also a one-argument function; subclasses decide what a(cause) does.
 */
public abstract class d implements e1, Function1 {
    public abstract void a(Throwable cause);
}
