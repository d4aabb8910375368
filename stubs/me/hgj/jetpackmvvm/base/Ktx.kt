// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), not served by any registry: the application context.
package me.hgj.jetpackmvvm.base

import android.app.ActivityThread
import android.app.Application

/** The running Application, asked of the framework, so no ContentProvider has to set it first. */
val appContext: Application
    get() = ActivityThread.currentApplication()
