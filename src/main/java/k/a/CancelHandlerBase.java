package k.a;

import kotlin.jvm.functions.Function1;

/**
 * Abstract one-argument function; subclasses decide what invoke(cause) does.
 */
public abstract class CancelHandlerBase implements Function1 {
    public abstract void invoke(Throwable cause);
}
