/*
 * Base for the panel-backed tests. Before each test it starts a fresh CronPanelServer and clears
 * UserInfo, and after each test it stops the server. Its helpers fill in and submit the login
 * form, log in all the way to the task list, and find the list fragment. The top-level pull and
 * waitUntil are shared by all tests and pump the main looper so that replies from background
 * threads reach the UI.
 */
package com.solvario.qinglongandroid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvario.qinglongandroid.sp.UserInfo
import com.solvario.qinglongandroid.ui.home.HomeFragment
import cronpanel.CronPanelServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each test gets a panel stand-in with the account admin / secret, and an app with nothing saved. */
@RunWith(RobolectricTestRunner::class)
abstract class PanelTest {
    lateinit var panel: CronPanelServer

    @Before
    fun startPanel() {
        panel = CronPanelServer(0, "admin", "secret")
        // With nothing saved, every test starts logged out, so startLauncherActivity shows the
        // login form.
        UserInfo.INSTANCE.clear()
    }

    @After
    fun stopPanel() = panel.stop()

    fun typeLogin(login: Activity, url: String, password: String = "secret") {
        login.findViewById<EditText>(R.id.serviseip).setText(url)
        login.findViewById<EditText>(R.id.username).setText("admin")
        login.findViewById<EditText>(R.id.password).setText(password)
        // The username is always admin; only the URL and password vary.
        login.findViewById<View>(R.id.login).performClick()
    }

    /**
     * Logs in on the login screen, starts the activity that it opens (till opened returns, the panel
     * answers no more) and waits for its task list.
     */
    fun logIn(opened: (MainActivity) -> Unit = {}): MainActivity {
        val login = startLauncherActivity()
        typeLogin(login, panel.url())
        waitUntil { login.isFinishing }
        // Robolectric records started activities without creating them, so the main screen is
        // built here from the recorded intent.
        val intent = shadowOf(login).nextStartedActivity
        val main = synchronized(panel) { Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also(opened) }
        // A login that never reaches the list fragment's adapter times out here.
        waitUntil { home(main).adapter != null }
        return main
    }

    fun home(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0] as HomeFragment
}

/** What a pull does: the spinner shows and the screen's listener is called. */
fun pull(refresh: SwipeRefreshLayout) {
    refresh.isRefreshing = true
    // mListener is private, so it is read by reflection; setting isRefreshing alone does not call
    // the listener.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Runs the main looper until condition holds, for 10 s at most. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // Throws IllegalStateException, failing the test instead of hanging.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads time to post their results before the looper is
        // idled again.
        Thread.sleep(5)
    }
}
