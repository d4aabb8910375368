/*
 * Sets up process-wide services once at startup: crash reporting, the preference store that
 * UserInfo reads and writes, and the dialog library with the project's own style. It also keeps a
 * static reference to the running Application for code that has no Context.
 */
package com.solvario.qinglongandroid;

import android.app.Application;
import android.content.Context;

import com.kongzue.dialogx.DialogX;
import com.tencent.bugly.Bugly;

import com.chibatching.kotpref.Kotpref;

import dialog.style.DefaultDialogStyle;

public final class App extends Application {
    public static Application instance;
    public static final Companion Companion = new Companion();

    public static final Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any library is initialised, so getInstance() returns this object from
        // here on; it stays null until onCreate runs.
        instance = this;

        //初始化bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //用应用上下文初始化偏好库
        Context applicationContext = getApplicationContext();
        Kotpref.INSTANCE.init(applicationContext);

        //登录页的加载框在首页之前就要用到对话框库，全局样式用项目自己的样式
        DialogX.init(applicationContext);
        DialogX.globalStyle = DefaultDialogStyle.create();
    }

    /**
     * Static holder whose getInstance() just defers to App.getInstance(), reachable as
     * App.Companion.
     */
    public static final class Companion {
        public Companion() {}

        public final Application getInstance() {
            return App.getInstance();
        }
    }
}
