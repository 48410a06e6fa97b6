package k.a;

/**
 * Singleton whose only behaviour is printing "Active" from toString.
 */
public final class b {
    public static final b e = new b();

    @Override
    public String toString() {
        return "Active";
    }
}
