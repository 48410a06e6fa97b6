package app.chart;

import ir.pelnevik.bourse.App;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import n.d.c.Gson;

import s.p.b.DefaultConstructorMarker;
import s.p.b.Intrinsics;

import t.Cache;
import t.CacheControl;
import t.HttpUrl;
import t.Interceptor;
import t.OkHttpClient;
import t.Request;
import t.Response;
import t.l0.f.RealInterceptorChain;

import w.BuiltInConverters;
import w.Platform;
import w.Retrofit;
import w.Utils;
import w.e0;
import w.k0.a.GsonConverterFactory;

public final class ApiClient {
    public static final Interceptor authInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain aVar) {
            if (aVar == null) {
                Intrinsics.a("chain");
                throw null;
            }
            RealInterceptorChain chain = (RealInterceptorChain) aVar;
            Request request = chain.f;
            boolean offlineMode = AppGlobals.accessor.isOfflineMode();
            Request.Builder builder = request.c();
            CacheControl cacheControl;
            if (!offlineMode) {
                StringBuilder sb = new StringBuilder();
                sb.append("Bearer ");
                sb.append(PrefsHolder.accessor.getToken());
                builder.c.a("Authorization", sb.toString());
                cacheControl = CacheControl.n_3;
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Bearer ");
                sb2.append(PrefsHolder.accessor.getToken());
                builder.c.a("Authorization", sb2.toString());
                cacheControl = CacheControl.o;
            }
            builder.a(cacheControl);
            Response response = chain.a(builder.a(), chain.b, chain.c, chain.d);
            StringBuilder sb3 = new StringBuilder();
            sb3.append("network: ");
            sb3.append(response.l);
            System.out.println(sb3.toString());
            StringBuilder sb4 = new StringBuilder();
            sb4.append("cache: ");
            sb4.append(response.m);
            System.out.println(sb4.toString());
            Intrinsics.a(response, "response");
            return response;
        }
    };
    public static final ServiceFactory serviceFactory = new ServiceFactory(null);

    public static final class ServiceFactory {
        public ServiceFactory(DefaultConstructorMarker marker) {
        }

        public final <T> T create(Class<T> cls) {
            if (cls == null) {
                Intrinsics.a("className");
                throw null;
            }
            File cacheDir = App.company.getContext().getCacheDir();
            Cache cache = new Cache(cacheDir, 5242880);
            CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
            long seconds = TimeUnit.SECONDS.toSeconds(30);
            cacheControlBuilder.c = seconds > ((long) Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) seconds;
            cacheControlBuilder.a(30, TimeUnit.SECONDS);
            CacheControl cacheControl = new CacheControl(cacheControlBuilder);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.j = cache;
            clientBuilder.k = null;
            clientBuilder.e.add(new AuthInterceptor(cacheControl));
            OkHttpClient client = new OkHttpClient(clientBuilder);
            OkHttpClient.Builder authClientBuilder = new OkHttpClient.Builder();
            Interceptor interceptor = ApiClient.authInterceptor;
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }
            authClientBuilder.e.add(interceptor);
            authClientBuilder.j = cache;
            authClientBuilder.k = null;
            // this client is built but not used
            new OkHttpClient(authClientBuilder);
            Platform platform = Platform.a;
            List list = new ArrayList();
            ArrayList list2 = new ArrayList();
            Utils.a(client, "client == null");
            Utils.a(client, "factory == null");
            Utils.a("http://market-api.example:5001", "baseUrl == null");
            HttpUrl baseUrl = HttpUrl.c("http://market-api.example:5001");
            Utils.a(baseUrl, "baseUrl == null");
            List<String> list3 = baseUrl.f;
            if (!"".equals(list3.get(list3.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            Gson gson = new Gson();
            GsonConverterFactory gsonConverterFactory = new GsonConverterFactory(gson);
            Utils.a(gsonConverterFactory, "factory == null");
            list.add(gsonConverterFactory);
            Executor executor = platform.a();
            List callAdapterFactories = new ArrayList(list2);
            callAdapterFactories.addAll(platform.a(executor));
            List converterFactories = new ArrayList((list.size() + 1) + platform.c());
            converterFactories.add(new BuiltInConverters());
            converterFactories.addAll(list);
            converterFactories.addAll(platform.b());
            Retrofit retrofit = new Retrofit(client, baseUrl, Collections.unmodifiableList(converterFactories), Collections.unmodifiableList(callAdapterFactories), executor, false);
            Utils.a(cls);
            if (retrofit.f) {
                Platform eagerPlatform = Platform.a;
                Method[] declaredMethods = cls.getDeclaredMethods();
                int length = declaredMethods.length;
                for (int i = 0; i < length; i++) {
                    Method method = declaredMethods[i];
                    if (!eagerPlatform.a(method) && !Modifier.isStatic(method.getModifiers())) {
                        retrofit.a(method);
                    }
                }
            }
            Object service = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new e0(retrofit, cls));
            Intrinsics.a(service, "retrofit.create(className)");
            return (T) service;
        }
    }
}
