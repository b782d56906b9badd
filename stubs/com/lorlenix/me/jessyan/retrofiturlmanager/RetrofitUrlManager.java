/*
 * Stand-in for JessYan's RetrofitUrlManager (me.jessyan.retrofiturlmanager), not served here.
 * Only the global domain switch the SDK uses: while one is set, every request goes to its scheme/host/port.
 */
package com.lorlenix.me.jessyan.retrofiturlmanager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile HttpUrl globalDomain;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Unlike the real RetrofitUrlManager, a request's Domain-Name header picks no
                // domain here.
                HttpUrl domain = globalDomain;
                if (domain != null) {
                    HttpUrl url = request.url().newBuilder()
                            .scheme(domain.scheme())
                            .host(domain.host())
                            .port(domain.port())
                            .build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        });
    }

    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = HttpUrl.get(globalDomain);
    }

    public void clearAllDomain() {
        globalDomain = null;
    }
}
