/*
 * Builds the client's persistent cookie jar: an in-memory SetCookieCache backed by a
 * SharedPreferences persistor on the app context. QingLongApiClient passes the shared INSTANCE to
 * a lazy delegate, so invoke() runs on the first getCookieJar().
 */
package app.network;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import me.hgj.jetpackmvvm.base.KtxKt;

public final class CookieJarFactory extends Lambda<PersistentCookieJar> implements Function0<PersistentCookieJar> {
    public static final CookieJarFactory INSTANCE = new CookieJarFactory();

    public CookieJarFactory() {
        super(0);
    }

    @Override
    public final PersistentCookieJar invoke() {
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(KtxKt.getAppContext()));
    }
}
