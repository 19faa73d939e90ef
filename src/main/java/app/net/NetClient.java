/*
 * Builds Retrofit service proxies for the two backend hosts. Each factory call creates a fresh
 * OkHttp client and Retrofit instance and reads AppConfig.apiHost or AppConfig.secondaryHost at
 * that moment, so a host switch affects only services created afterwards. All three factories
 * share Gson conversion, no proxy, connection-failure retry and main-thread callback delivery. The
 * secondary-host variant also adds headers through HeaderInterceptor.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import app.media.AppUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetClient {

    // Callbacks touch views, so they run on the main thread whatever platform Retrofit detects.
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    public static <T> T createService(Class<T> service) {
        // The logging interceptor is configured but never added to the client.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect and read each wait up to 30 seconds; the write timeout stays at OkHttp's default
        // of 10 seconds.
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        // NO_PROXY makes requests connect directly even when the device has a proxy configured.
        clientBuilder.proxy(Proxy.NO_PROXY);

        // baseUrl throws IllegalArgumentException here if apiHost is not a valid http or https
        // URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.apiHost)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit.create(service);
    }

    /**
     * customTimeout is in seconds and applies to both connect and read. In OkHttp 0 means no
     * timeout, and a negative value throws IllegalArgumentException.
     */
    public static <T> T createServiceWithTimeout(Class<T> service, int customTimeout) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(customTimeout, TimeUnit.SECONDS);
        clientBuilder.readTimeout(customTimeout, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.proxy(Proxy.NO_PROXY);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.apiHost)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit.create(service);
    }

    public static <T> T createSecondaryHostService(Class<T> service) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Added as an application interceptor, so it runs once per call and every request on this
        // client carries its headers.
        clientBuilder.addInterceptor(new HeaderInterceptor());
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.proxy(Proxy.NO_PROXY);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.secondaryHost)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit.create(service);
    }

    // Adds the fixed token, content type and a freshly generated sign to every request.
    public static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // addHeader appends, so a request that already has a token or Content-Type header ends
            // up with two values for it.
            return chain.proceed(chain.request().newBuilder()
                    .addHeader("token", "0")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("sign", AppUtils.generateSignToken())
                    .build());
        }

    }

}
