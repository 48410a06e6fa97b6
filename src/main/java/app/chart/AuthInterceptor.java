package app.chart;

import android.os.Handler;
import android.os.Looper;

import ir.pelnevik.bourse.App;

import t.CacheControl;
import t.Interceptor;
import t.Request;
import t.Response;
import t.l0.f.RealInterceptorChain;

public final class AuthInterceptor implements Interceptor {
    private final CacheControl cacheControl;

    public AuthInterceptor(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request.Builder builder;
        if (!UiHelper.helper.isNetworkAvailable(App.company.getContext())) {
            try {
                new Handler(Looper.getMainLooper()).post(NoInternetToast.instance);
            } catch (Exception e) {
            }
        }
        if (!AppGlobals.accessor.isOnline()) {
            builder = ((RealInterceptorChain) chain).f.c();
            StringBuilder sb = new StringBuilder();
            sb.append("Bearer ");
            sb.append(PrefsHolder.accessor.getToken());
            builder.c.a("Authorization", sb.toString());
            builder.a(cacheControl);
        } else {
            builder = ((RealInterceptorChain) chain).f.c();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Bearer ");
            sb2.append(PrefsHolder.accessor.getToken());
            builder.c.a("Authorization", sb2.toString());
        }
        return ((RealInterceptorChain) chain).a(builder.a());
    }
}
