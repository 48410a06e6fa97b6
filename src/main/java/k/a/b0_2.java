/*
 * Declares an interface with no members.
 */
package k.a;

public interface b0_2 {
}
