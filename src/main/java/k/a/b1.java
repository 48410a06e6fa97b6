package k.a;

/**
 * Abstract subclass of CoroutineDispatcher that declares no members of its own.
 */
public abstract class b1 extends kotlinx.coroutines.CoroutineDispatcher {
}
