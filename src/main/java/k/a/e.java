/*
 * Declares a generic interface that extends Continuation<T> and adds no members of its own.
 */
package k.a;

import kotlin.coroutines.Continuation;

public interface e<T> extends Continuation<T> {
}
