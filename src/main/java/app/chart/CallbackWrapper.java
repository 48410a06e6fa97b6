package app.chart;

/**
 * Wrapper for lambda callbacks.
 */
public final class CallbackWrapper implements m.t.w.c.b {

    /**
     * Only stores the callback; this class defines no method that invokes it.
     */
    public final s.p.a.a callback;

    public CallbackWrapper(s.p.a.a callback) {
        this.callback = callback;
    }
}
