/*
 * Covers the screens around the task list: the log viewer opened for a task id, the navigation
 * drawer, the overflow menu, and the app's DialogX style and dialog helpers. Tests log in through
 * PanelTest first, so requests carry a valid token. They then drive the views directly and wait on
 * the main looper for the panel's replies.
 */
package com.solvario.qinglongandroid

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.solvario.qinglongandroid.sp.UserInfo
import com.solvario.qinglongandroid.ui.gallery.GalleryFragment
import com.solvario.qinglongandroid.ui.home.HomeFragment
import com.solvario.qinglongandroid.ui.login.LoginActivity
import com.solvario.qinglongandroid.ui.logdetailes.LogActivity
import dialog.interfaces.CustomView
import dialog.style.DefaultDialogStyle
import dialog.util.WindowHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainTest : PanelTest() {
    private fun openLog(id: String, hold: Boolean = false): LogActivity {
        val log = Robolectric.buildActivity(LogActivity::class.java, Intent().putExtra("id", id))
        if (!hold) return log.setup().get()
        // With hold, setup runs while the panel's lock is held, so the log request is not answered
        // yet and the loading message can be checked; without hold, the caller does its own
        // waiting.
        return synchronized(panel) {
            log.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }.also { assertEquals("正在请求...", WaitDialog.getMessage()) }
        }
    }

    private fun logText(log: LogActivity) = log.findViewById<TextView>(R.id.log_text)!!.text.toString()

    @Test
    fun theLogShowsAndRefreshes() {
        val id = panel.addTask("alpha", "task alpha.js", "* * * * *")["_id"].asString
        // Running the task on the panel directly gives it a log before the app opens it.
        panel.apply("run", listOf(id))
        logIn()
        val log = openLog(id, hold = true)
        waitUntil { logText(log).contains("开始执行 task alpha.js") }
        // The stop's output only shows once the pull refresh fetches the log again.
        panel.apply("stop", listOf(id))
        val refresh = log.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)!!
        pull(refresh)
        waitUntil { logText(log).contains("已停止") && !refresh.isRefreshing }
    }

    @Test
    fun aLogErrorShowsThePanelsMessageAndBackFinishes() {
        logIn()
        // No task has id 99, so the log request fails and the panel's not-found text appears as a
        // toast.
        val log = openLog("99")
        waitUntil { ShadowToast.getTextOfLatestToast() == "找不到 GET /api/crons/99/log" }
        val toolbar = log.findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(log.isFinishing)
    }

    @Test
    fun theDrawerSwitchesBetweenTheListAndThePlaceholder() {
        val main = logIn()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)!!
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val header = main.findViewById<NavigationView>(R.id.nav_view)!!.getHeaderView(0)
        assertEquals("当前版本:1.0", header.findViewById<TextView>(R.id.textView1)!!.text)
        // About and settings both lead to the placeholder screen, while the help item leads back
        // to the task list; after each switch the toolbar must still carry a DrawerArrowDrawable.
        for ((item, screen) in listOf(R.id.nav_about to GalleryFragment::class.java, R.id.nav_setting to GalleryFragment::class.java,
                R.id.nav_help to HomeFragment::class.java)) {
            main.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(item, 0)
            shadowOf(Looper.getMainLooper()).idle()
            // The primary navigation fragment of the nav host's child manager is the destination
            // now shown.
            assertEquals(screen, host.childFragmentManager.primaryNavigationFragment!!.javaClass)
            assertTrue(toolbar.navigationIcon is DrawerArrowDrawable)
            if (screen == GalleryFragment::class.java) assertEquals("待开发", main.findViewById<TextView>(R.id.text_gallery)!!.text)
        }
    }

    @Test
    fun theOverflowMenuFeedbackUpdateAndLogOut() {
        val main = logIn()
        // Feedback must open a VIEW intent for the project page, and checking for updates must
        // leave the activity open.
        shadowOf(main).clickMenuItem(R.id.option_feedback)
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals(Uri.parse("https://repo.example/app"), viewer.data)
        shadowOf(main).clickMenuItem(R.id.option_check_for_update)
        assertFalse(main.isFinishing)
        // Exit clears the saved token, starts the login screen and finishes the main screen.
        shadowOf(main).clickMenuItem(R.id.option_exit)
        assertEquals("", UserInfo.INSTANCE.token)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun theAppsDialogsUseItsStyleAndTheDialogHelpersWork() {
        val activity = startLauncherActivity()
        // No style is passed here, so the assertion checks that the app set DefaultDialogStyle as
        // DialogX's global style.
        val dialog = MessageDialog.show("t", "m", "ok", "cancel")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.style is DefaultDialogStyle)

        val view = View(activity)
        // Idling the looper lets the view attach before isAttachedToWindow is checked.
        WindowHelper.show(activity, view, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.isAttachedToWindow)
        view.tag = dialog
        WindowHelper.dismiss(view)
        assertFalse(view.isAttachedToWindow)
        // showSafely must attach the same view again after dismiss detached it.
        WindowHelper.showSafely(activity, view, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.isAttachedToWindow)

        var binds = 0
        val custom = object : CustomView<BaseDialog>(R.layout.dialog_add_task_input) {
            override fun bindView(dialogX: BaseDialog, v: View) {
                binds++
            }
        }
        val root = LinearLayout(activity)
        // attachTo runs twice on the same root but bindView only once, and the inflated layout
        // becomes the root's first child.
        custom.attachTo(root, dialog).attachTo(root, dialog)
        assertEquals(1, binds)
        assertTrue(root.getChildAt(0).findViewById<View>(R.id.editTextTextPersonName21) != null)
    }
}
