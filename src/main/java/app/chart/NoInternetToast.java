/*
 * Runnable that shows a fixed no-connection toast; AuthInterceptor posts its shared instance to
 * the main thread when it sees no network.
 */
package app.chart;

import ir.pelnevik.bourse.App;

public final class NoInternetToast implements Runnable {
    public static final NoInternetToast instance = new NoInternetToast();

    public NoInternetToast() {
    }

    @Override
    public final void run() {
        // Must run on the main thread, which is why callers post it through a main-looper Handler.
        UiHelper.helper.showToast(App.Companion.getContext(),
                "\u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u06cc\u0633\u062a!",
                false);
    }
}
