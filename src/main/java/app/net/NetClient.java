package app.net;

import app.media.AppUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import l.b0;
import l.f0;
import l.w;

import o.m_2;

/**
 * Every factory call builds a new client and reads the host field at that moment. A later
 * AppConfig.switchHost therefore only affects services created afterwards.
 */
public class NetClient {

    public static <T> T createService(Class<T> service) {
        // The logging interceptor is configured but never added to the client.
        l.m0.a loggingInterceptor = new l.m0.a();
        loggingInterceptor.e(l.m0.a.a_2.BODY);

        b0.a clientBuilder = new b0.a();
        clientBuilder.k(30L, TimeUnit.SECONDS);
        clientBuilder.j0(30L, TimeUnit.SECONDS);
        clientBuilder.l0(true);
        clientBuilder.g0(Proxy.NO_PROXY);

        m_2 retrofit = new m_2.b()
                .c(AppConfig.apiHost)
                .b(o.p.a.a.d())
                .h(clientBuilder.f())
                .e();
        return retrofit.g(service);
    }

    /**
     * customTimeout is in seconds and replaces both 30-second values that createService uses.
     */
    public static <T> T createServiceWithTimeout(Class<T> service, int customTimeout) {
        l.m0.a loggingInterceptor = new l.m0.a();
        loggingInterceptor.e(l.m0.a.a_2.BODY);

        b0.a clientBuilder = new b0.a();
        clientBuilder.k(customTimeout, TimeUnit.SECONDS);
        clientBuilder.j0(customTimeout, TimeUnit.SECONDS);
        clientBuilder.l0(true);
        clientBuilder.g0(Proxy.NO_PROXY);

        m_2 retrofit = new m_2.b()
                .c(AppConfig.apiHost)
                .b(o.p.a.a.d())
                .h(clientBuilder.f())
                .e();
        return retrofit.g(service);
    }

    /**
     * This differs from createService by adding HeaderInterceptor and by targeting
     * AppConfig.secondaryHost instead of apiHost.
     */
    public static <T> T createServiceWithLogging(Class<T> service) {
        l.m0.a loggingInterceptor = new l.m0.a();
        loggingInterceptor.e(l.m0.a.a_2.BODY);

        b0.a clientBuilder = new b0.a();
        clientBuilder.c(new HeaderInterceptor());
        clientBuilder.k(30L, TimeUnit.SECONDS);
        clientBuilder.j0(30L, TimeUnit.SECONDS);
        clientBuilder.l0(true);
        clientBuilder.g0(Proxy.NO_PROXY);

        m_2 retrofit = new m_2.b()
                .c(AppConfig.secondaryHost)
                .b(o.p.a.a.d())
                .h(clientBuilder.f())
                .e();
        return retrofit.g(service);
    }

    // Adds the fixed token, content type and a freshly generated sign to every request.
    public static class HeaderInterceptor implements w {

        @Override
        public f0 a(w.a chain) throws IOException {
            return chain.e(chain.S().n()
                    .a("token", "0")
                    .a("Content-Type", "application/json")
                    .a("sign", AppUtils.generateSignToken())
                    .b());
        }

    }

}
