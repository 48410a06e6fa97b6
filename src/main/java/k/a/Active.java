/*
 * Provides a single shared instance whose string form is "Active".
 */
package k.a;

public final class Active {
    public static final Active INSTANCE = new Active();

    @Override
    public String toString() {
        return "Active";
    }
}
