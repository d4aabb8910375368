/*
 * Adds the stored token as a Bearer Authorization header to each request. On a 401 response it
 * clears the token and starts the login screen, yet still returns that response to the caller
 * unchanged.
 */
package app.network;

import android.app.Application;
import android.content.Intent;

import com.solvario.qinglongandroid.App;
import com.solvario.qinglongandroid.sp.UserInfo;
import com.solvario.qinglongandroid.ui.login.LoginActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // An empty token sends the request with no Authorization header at all.
        if (UserInfo.INSTANCE.getToken().length() > 0) {
            builder.addHeader("Authorization", "Bearer " + UserInfo.INSTANCE.getToken());
        }
        Response proceed = chain.proceed(builder.build());
        if (proceed.code() == 401) {
            UserInfo.INSTANCE.setToken("");
            Intent intent = new Intent();
            Application instance = App.Companion.getInstance();
            String packageName = instance == null ? null : instance.getPackageName();
            if (packageName != null) {
                intent.setClassName(packageName, LoginActivity.class.getName());
            }
            // NEW_TASK is required because the intent is started from the Application context,
            // which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (instance != null) {
                instance.startActivity(intent);
            }
        }
        return proceed;
    }
}
