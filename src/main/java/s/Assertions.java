/*
 * Records once, when the class loads, whether assertions are enabled for it.
 */
package s;

public final class Assertions {
    public static final boolean ENABLED = Assertions.class.desiredAssertionStatus();
}
