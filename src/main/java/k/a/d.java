package k.a;

import kotlin.jvm.functions.Function1;

/**
 * Abstract one-argument function; subclasses decide what a(cause) does.
 */
public abstract class d implements Function1 {
    public abstract void a(Throwable cause);
}
