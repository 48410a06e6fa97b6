/*
 * Adapts a Kotlin Function0 returning Boolean to AppBarConfiguration's navigate-up listener, so
 * navigation code can pass a lambda.
 */
package app.chart;

/**
 * Wrapper for lambda callbacks.
 */
public final class CallbackWrapper implements androidx.navigation.ui.AppBarConfiguration.OnNavigateUpListener {

    /**
     * Answers onNavigateUp.
     */
    public final kotlin.jvm.functions.Function0<Boolean> callback;

    public CallbackWrapper(kotlin.jvm.functions.Function0<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public boolean onNavigateUp() {
        // The Boolean is unboxed here, so a lambda returning null throws NullPointerException.
        return callback.invoke();
    }
}
