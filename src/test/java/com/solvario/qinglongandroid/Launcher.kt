/*
 * Starts a CronPanelServer and the app's launcher screen under Robolectric. It prints the panel's
 * address and login, then every visible TextView with its id, text and hint, so the first screen
 * can be read from a test run. startLauncherActivity is shared by the other test classes.
 */
package com.solvario.qinglongandroid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cronpanel.CronPanelServer
import java.util.UUID
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start. Brings up the panel stand-in and prints its address and account; Robolectric hosts the
 * app: it creates App as the manifest names it; this starts the manifest's launcher activity and
 * prints what its screen shows. Run: mvn -B -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        // take(8) keeps the first eight characters of the UUID text, giving a new password on each
        // run.
        val password = UUID.randomUUID().toString().take(8)
        val panel = CronPanelServer(0, "admin", password)
        println("Panel stand-in at ${panel.url()}, user admin, password $password")
        printScreen(startLauncherActivity().window.decorView)
    }

    private fun printScreen(view: View) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown) return
        if (view is TextView) {
            // getResourceEntryName would throw for NO_ID, so a view without an id prints an empty
            // name.
            val id = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)
            println("${view.javaClass.simpleName} $id: text \"${view.text}\", hint \"${view.hint ?: ""}\"")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printScreen(view.getChildAt(it)) }
    }
}

/** Starts the activity that the manifest names as the launcher, as the system would. */
@Suppress("UNCHECKED_CAST")
fun startLauncherActivity(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // This is null, failing the !!, when the manifest declares no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // setup() runs create, start and resume, as a normal launch would.
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
