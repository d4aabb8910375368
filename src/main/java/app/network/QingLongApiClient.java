/*
 * Sets up the app's Retrofit client on BaseNetworkApi. OkHttp gets the persistent cookie jar, the
 * auth and logging interceptors and fixed timeouts, and Retrofit gets a Gson converter. One
 * instance is shared through Companion.getInstance() and is created once, under synchronization,
 * by InstanceFactory. Its cookie jar is built by CookieJarFactory on the first getCookieJar().
 */
package app.network;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import me.hgj.jetpackmvvm.network.BaseNetworkApi;
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class QingLongApiClient extends BaseNetworkApi {
    public static final Companion Companion = new Companion();
    public static final Lazy<QingLongApiClient> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    public final Lazy<PersistentCookieJar> cookieJarDelegate = LazyKt.lazy(CookieJarFactory.INSTANCE);

    public static final class Companion {
        public Companion() {
        }

        public final QingLongApiClient getInstance() {
            return QingLongApiClient.instance.getValue();
        }
    }

    public final PersistentCookieJar getCookieJar() {
        return this.cookieJarDelegate.getValue();
    }

    @Override
    public OkHttpClient.Builder setHttpClientBuilder(OkHttpClient.Builder builder) {
        builder.cookieJar(getCookieJar());
        // AuthInterceptor runs before LogInterceptor, so the logged request already carries the
        // Authorization header.
        builder.addInterceptor(new AuthInterceptor());
        builder.addInterceptor(new LogInterceptor());
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Connecting may take up to 60 seconds, and reads and writes each fail after 30.
        builder.connectTimeout(60L, timeUnit);
        builder.readTimeout(30L, timeUnit);
        builder.writeTimeout(30L, timeUnit);
        return builder;
    }

    @Override
    public Retrofit.Builder setRetrofitBuilder(Retrofit.Builder builder) {
        builder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
        return builder;
    }
}
