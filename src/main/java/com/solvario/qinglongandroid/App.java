package com.solvario.qinglongandroid;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.Bugly;

import d.b.a.c_2;

public final class App extends Application {
    public static Application instance;
    public static final Companion Companion = new Companion();

    public static final Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate so getInstance returns this object from here on; before
        // this point it returns null.
        instance = this;

        //初始化bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //用应用上下文初始化偏好库
        Context applicationContext = getApplicationContext();
        c_2.a.a(applicationContext);
    }

    /**
     * Only forwards to the static getter, so both access paths read the same field.
     */
    public static final class Companion {
        public Companion() {}

        public final Application getInstance() {
            return App.getInstance();
        }
    }
}
