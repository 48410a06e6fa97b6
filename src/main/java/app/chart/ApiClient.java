/*
 * Builds Retrofit service proxies on an OkHttp client that attaches a bearer token from stored
 * preferences and uses an on-disk response cache. ServiceFactory.create is the entry point: it
 * sets up the cache and a cache policy, then a client whose AuthInterceptor adds the header and,
 * when the device is offline, applies that policy. Retrofit is then built on that client with a
 * Gson converter. The static authInterceptor instead forces the network or the cache depending on
 * connectivity, and logs where each response came from.
 */
package app.chart;

import ir.pelnevik.bourse.App;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    /**
     * Both branches add the same Authorization header and differ only in the cache directive.
     * Online requests get FORCE_NETWORK, so stored responses are not used to answer them. Offline
     * requests get FORCE_CACHE, so OkHttp answers only from the cache and returns a 504 response
     * when nothing usable is stored.
     */
    public static final Interceptor authInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
            if (chain == null) {
                Intrinsics.throwJavaNpe("chain");
                throw null;
            }
            Request request = chain.request();
            // Connectivity is read on every request, so the mode can change from one call to the
            // next.
            boolean offlineMode = !UiHelper.helper.isNetworkConnected(App.Companion.getContext());
            Request.Builder builder = request.newBuilder();
            CacheControl cacheControl;
            if (!offlineMode) {
                StringBuilder sb = new StringBuilder();
                sb.append("Bearer ");
                sb.append(PrefsHolder.accessor.getToken());
                builder.addHeader("Authorization", sb.toString());
                cacheControl = CacheControl.FORCE_NETWORK;
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Bearer ");
                sb2.append(PrefsHolder.accessor.getToken());
                builder.addHeader("Authorization", sb2.toString());
                cacheControl = CacheControl.FORCE_CACHE;
            }
            builder.cacheControl(cacheControl);
            Response response = chain.proceed(builder.build());
            StringBuilder sb3 = new StringBuilder();
            sb3.append("network: ");
            // networkResponse is null when the reply came only from the cache, and cacheResponse
            // is null when it came only from the server. A printed null therefore shows which
            // source did not supply the response.
            sb3.append(response.networkResponse());
            System.out.println(sb3.toString());
            StringBuilder sb4 = new StringBuilder();
            sb4.append("cache: ");
            sb4.append(response.cacheResponse());
            System.out.println(sb4.toString());
            Intrinsics.checkExpressionValueIsNotNull(response, "response");
            return response;
        }
    };
    /**
     * Shared instance through which callers create service proxies.
     */
    public static final ServiceFactory serviceFactory = new ServiceFactory(null);

    public static final class ServiceFactory {
        public ServiceFactory(DefaultConstructorMarker marker) {
        }

        /**
         * Each call builds a new Cache, policy, client and Retrofit instance, so separately
         * created services never share a client object, though their caches use the same
         * directory.
         */
        public final <T> T create(Class<T> cls) {
            if (cls == null) {
                Intrinsics.throwJavaNpe("className");
                throw null;
            }
            File cacheDir = App.Companion.getContext().getCacheDir();
            // 5242880 bytes is 5 × 1024 × 1024, a 5 MiB size limit for the cache.
            Cache cache = new Cache(cacheDir, 5242880);
            CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
            // toSeconds on SECONDS returns 30 unchanged; the clamp only matters for values above
            // Integer.MAX_VALUE, because maxAge takes an int.
            long seconds = TimeUnit.SECONDS.toSeconds(30);
            cacheControlBuilder.maxAge(seconds > ((long) Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) seconds, TimeUnit.SECONDS);
            // With max-age 30 and max-stale 30, a stored response is accepted up to 30 seconds
            // past its freshness limit, so up to about 60 seconds after it was stored.
            cacheControlBuilder.maxStale(30, TimeUnit.SECONDS);
            CacheControl cacheControl = cacheControlBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.cache(cache);
            // This policy is applied only on AuthInterceptor's offline path. As an application
            // interceptor it runs once per call, before the cache is consulted.
            clientBuilder.interceptors().add(new AuthInterceptor(cacheControl));
            OkHttpClient client = clientBuilder.build();
            OkHttpClient.Builder authClientBuilder = new OkHttpClient.Builder();
            Interceptor interceptor = ApiClient.authInterceptor;
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }
            authClientBuilder.interceptors().add(interceptor);
            authClientBuilder.cache(cache);
            // this client is built but not used
            authClientBuilder.build();
            // The server's address; the "api.base.url" system property points it elsewhere (the stand-in server).
            String baseUrl = System.getProperty("api.base.url", "http://market-api.example:5001");
            Gson gson = new Gson();
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
            // Paths declared on the service interface resolve against baseUrl, and bodies are read
            // and written by Gson.
            Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl(baseUrl).addConverterFactory(gsonConverterFactory).build();
            Object service = retrofit.create(cls);
            // retrofit.create returns a dynamic proxy implementing cls and rejects anything that
            // is not an interface.
            Intrinsics.checkExpressionValueIsNotNull(service, "retrofit.create(className)");
            return (T) service;
        }
    }
}
