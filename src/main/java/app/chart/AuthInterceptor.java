/*
 * Adds a bearer token header to each outgoing request. While the device has no network, it also
 * applies the cache policy given by ServiceFactory so OkHttp may serve stored responses, and it
 * queues a no-connection toast for the main thread.
 */
package app.chart;

import android.os.Handler;
import android.os.Looper;

import ir.pelnevik.bourse.App;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    /**
     * Used only when no network is available.
     */
    private final CacheControl cacheControl;

    public AuthInterceptor(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder builder;
        if (!UiHelper.helper.isNetworkConnected(App.Companion.getContext())) {
            try {
                // Interceptors can run off the main thread, while the toast has to be shown on it,
                // so the runnable is posted to the main looper. Any exception here is swallowed so
                // the request still proceeds.
                new Handler(Looper.getMainLooper()).post(NoInternetToast.instance);
            } catch (Exception e) {
            }
        }
        // Connectivity is checked again rather than reused, so the toast and this branch can
        // disagree if the state changes between the two checks.
        if (!UiHelper.helper.isNetworkConnected(App.Companion.getContext())) {
            builder = chain.request().newBuilder();
            StringBuilder sb = new StringBuilder();
            sb.append("Bearer ");
            sb.append(PrefsHolder.accessor.getToken());
            builder.addHeader("Authorization", sb.toString());
            builder.cacheControl(cacheControl);
        } else {
            builder = chain.request().newBuilder();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Bearer ");
            sb2.append(PrefsHolder.accessor.getToken());
            builder.addHeader("Authorization", sb2.toString());
        }
        return chain.proceed(builder.build());
    }
}
