/*
 * Drives the task-list screen against a CronPanelServer. Each test seeds tasks on the panel, logs
 * in through PanelTest, and then clicks rows, swipe-menu buttons and dialogs. It reads back both
 * the adapter's data and the bound row views. Every wait goes through waitUntil, so panel replies
 * that arrive on other threads reach the UI by idling the main looper. Row actions go through tap,
 * which always answers the confirmation MessageDialog, so a test that expects a request must wait
 * for its toast before asserting. The last test checks BaseFragment's visibility callback with a
 * bare subclass.
 */
package com.solvario.qinglongandroid

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.navigation.NavigationView
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.solvario.qinglongandroid.base.BaseFragment
import com.solvario.qinglongandroid.ui.home.HomeFragment
import com.solvario.qinglongandroid.ui.logdetailes.LogActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : PanelTest() {
    /**
     * Set by open, or by a test that calls home(logIn()) itself; every helper below reads it, so
     * one of those must run first.
     */
    private lateinit var home: HomeFragment

    /** Logs in to a panel with the given tasks and waits for the list. */
    private fun open(vararg names: String) {
        // Tasks are added to the panel before login, so the first fetch already contains them.
        names.forEach { panel.addTask(it, "task $it.js", "0 0 * * *") }
        home = home(logIn())
    }

    private fun row(position: Int): View {
        val list = home.recyclerView!!
        // Scrolling alone does not bind a holder. The wait covers pending adapter updates and the
        // layout pass, after which the holder exists. Positions follow the adapter's current order
        // after sorting or filtering, not the order in which tasks were added.
        list.scrollToPosition(position)
        waitUntil { !list.hasPendingAdapterUpdates() && !list.isLayoutRequested && list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()

    /**
     * Reads the adapter's data rather than the views, so it shows filtering and sorting without
     * waiting for a layout.
     */
    private fun names() = home.adapter!!.data.map { it.name }

    /**
     * Takes the newest running dialog, so it must be called right after the action that shows the
     * confirmation or add dialog; if another kind of dialog is on top, the cast fails.
     */
    private fun dialog() = BaseDialog.getRunningDialogList().last() as MessageDialog

    /** Taps a row's swipe-menu button and answers its question. */
    private fun tap(position: Int, id: Int, confirm: Boolean = true) {
        row(position).findViewById<View>(id).performClick()
        // The click on the dialog's button is synchronous, but the request it starts finishes
        // later, so callers wait for a toast.
        val impl = dialog().getDialogImpl()
        (if (confirm) impl.btnSelectPositive else impl.btnSelectNegative).performClick()
    }

    /**
     * Only the latest toast is compared, so an older toast with the same text would end the wait
     * at once.
     */
    private fun toast(expected: String) = waitUntil { ShadowToast.getTextOfLatestToast() == expected }

    private fun add(name: String) {
        home.addButton!!.performClick()
        home.nameInput!!.setText(name)
        home.commandInput!!.setText("task $name.js")
        home.cronInput!!.setText("5 * * * *")
        // The positive click submits all three fields; waiting for the success toast makes sure
        // the add finished before callers read names().
        dialog().getDialogImpl().btnSelectPositive.performClick()
        toast("添加成功")
    }

    @Test
    fun theListLoadsSortedWithStatusAndTime() {
        panel.addTask("idle", "a", "1 * * * *")
        // addTask returns the created task as JSON; its _id goes straight to the panel's disable
        // and run actions, without going through the app.
        panel.apply("disable", listOf(panel.addTask("off", "b", "2 * * * *")["_id"].asString))
        panel.apply("run", listOf(panel.addTask("busy", "c", "3 * * * *")["_id"].asString))
        // This check runs while the list request is still held back, which is why the loading
        // message is still shown.
        val main = logIn {
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("正在获取任务列表...", WaitDialog.getMessage())
        }
        home = home(main)
        // The tasks were seeded as idle, off, busy but are shown as busy, idle, off: the running
        // task comes first and the disabled one last.
        assertEquals(listOf("busy", "idle", "off"), names())
        assertEquals(listOf("执行中", "空闲中", "已禁用"), (0..2).map { text(it, R.id.tv_task_status) })
        // The running and disabled rows share red status text; the idle row is gray.
        assertEquals(listOf(Color.RED, Color.parseColor("#FF888888"), Color.RED),
            (0..2).map { row(it).findViewById<TextView>(R.id.tv_task_status).currentTextColor })
        // The button labels follow the status: only the running row has a different run-button
        // label, and only the disabled row a different toggle label.
        assertEquals(listOf("停止", "运行", "运行"), (0..2).map { text(it, R.id.tv_task_run_right) })
        assertEquals(listOf("禁用", "禁用", "启用"), (0..2).map { text(it, R.id.tv_task_ct_right) })
        assertEquals("3 * * * *", text(0, R.id.tv_mission_cron))
        // The running task's next time depends on the clock, so only its digit pattern is checked;
        // the idle row shows the fixed placeholder.
        assertTrue(text(0, R.id.tv_nextTime).matches(Regex("\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertEquals("--", text(1, R.id.tv_nextTime))
    }

    @Test
    fun anEmptyPanelShowsTheEmptyView() {
        open()
        // With no tasks, position 0 can only be the empty view's holder; waiting for it makes sure
        // the empty layout is attached.
        waitUntil { home.recyclerView!!.findViewHolderForAdapterPosition(0) != null }
        assertEquals("暂无任务列表", (home.adapter!!.emptyLayout!!.getChildAt(0) as TextView).text)
    }

    @Test
    fun pullToRefreshReloadsAndStopsTheSpinner() {
        open("alpha")
        panel.addTask("beta", "b", "* * * * *")
        val refresh = home.refreshLayout!!
        pull(refresh)
        waitUntil { names().size == 2 && !refresh.isRefreshing }
        // A refresh made while the panel is stopped must still end the spinner, and the failed
        // load must keep the two rows already shown.
        panel.stop()
        pull(refresh)
        waitUntil { !refresh.isRefreshing }
        assertEquals(2, names().size)
    }

    @Test
    fun searchFiltersByNameIgnoringCase() {
        open("alpha", "beta", "Alps")
        val search = home.searchInput!!
        // setText runs the filter at once on the loaded data, with no request, so names() is
        // checked without waiting.
        search.setText("AL")
        assertEquals(setOf("alpha", "Alps"), names().toSet())
        search.setText("ALP")
        // Going from ALP to A must bring beta back, so each filter starts from the full list, not
        // from the previous result.
        search.setText("A")
        assertEquals(3, names().size)
        search.setText("")
        assertEquals(3, names().size)
    }

    @Test
    fun addTaskPutsTheNewTaskOnTop() {
        open("alpha")
        add("new")
        // The added task goes on top, ahead of the existing row, instead of into its sorted place.
        assertEquals(listOf("new", "alpha"), names())
        assertEquals("new", text(0, R.id.tv_task_id))
    }

    @Test
    fun addTaskWithAnEmptyFieldSendsNothing() {
        open("alpha")
        home.addButton!!.performClick()
        home.nameInput!!.setText("new")
        // Only the name is filled in, so the positive click must leave the dialog open; addResult
        // staying null shows that no request was made.
        dialog().getDialogImpl().btnSelectPositive.performClick()
        assertEquals("请填写完毕", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog().isShow)
        assertNull(home.mViewModel.addResult.value)
    }

    @Test
    fun runThenStopTheTappedRow() {
        open("alpha", "beta")
        // Position 1 is tapped, so the check on row 0 afterward shows that only the tapped row
        // changed.
        tap(1, R.id.tv_task_run_right)
        toast("运行成功")
        assertEquals("执行中", text(1, R.id.tv_task_status))
        assertEquals("停止", text(1, R.id.tv_task_run_right))
        assertEquals("空闲中", text(0, R.id.tv_task_status))
        tap(1, R.id.tv_task_run_right)
        toast("停止成功")
        assertEquals("空闲中", text(1, R.id.tv_task_status))
    }

    @Test
    fun cancellingSendsNothing() {
        open("alpha")
        // Answering with the negative button makes no request, so runResult stays null.
        tap(0, R.id.tv_task_run_right, confirm = false)
        assertNull(home.mViewModel.runResult.value)
    }

    @Test
    fun disableThenEnable() {
        open("alpha", "beta")
        tap(0, R.id.tv_task_ct_right)
        toast("禁用成功")
        assertEquals("已禁用", text(0, R.id.tv_task_status))
        assertEquals("启用", text(0, R.id.tv_task_ct_right))
        tap(0, R.id.tv_task_ct_right)
        toast("启用成功")
        assertEquals("空闲中", text(0, R.id.tv_task_status))
        assertEquals("禁用", text(0, R.id.tv_task_ct_right))
    }

    @Test
    fun deleteRemovesTheRowAndTheLastShowsTheEmptyView() {
        open("alpha", "beta")
        tap(1, R.id.tv_task_edit_right)
        toast("删除成功")
        assertEquals(listOf("alpha"), names())
        // Deleting the last row must switch the adapter to its empty view.
        tap(0, R.id.tv_task_edit_right)
        waitUntil { names().isEmpty() }
        assertTrue(home.adapter!!.hasEmptyView())
    }

    @Test
    fun aDeleteAndAnAddWhileSearchingStayWhenTheQueryIsCleared() {
        open("alpha", "beta")
        home.searchInput!!.setText("al")
        // A delete and an add made while filtered must also update the full list, so clearing the
        // query shows new and beta, not the list as first loaded.
        tap(0, R.id.tv_task_edit_right)
        toast("删除成功")
        add("new")
        home.searchInput!!.setText("")
        assertEquals(listOf("new", "beta"), names())
    }

    @Test
    fun backFromAnotherScreenADeleteRemovesOneRow() {
        open("alpha", "beta")
        val main = home.requireActivity()
        main.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.nav_about, 0)
        shadowOf(Looper.getMainLooper()).idle()
        panel.addTask("gamma", "c", "* * * * *") // so that the list fetched on the way back can be told apart
        // Going back fetches the list again, which now has three tasks; a delete afterward must
        // leave exactly two.
        main.onBackPressed()
        waitUntil { names().size == 3 }
        tap(0, R.id.tv_task_edit_right)
        toast("删除成功")
        assertEquals(2, names().size)
    }

    @Test
    fun tappingARowOpensItsLog() {
        open("alpha", "beta")
        row(1).performClick()
        // The row click must start LogActivity with the task's _id under the extra "id", the same
        // extra MainTest passes to LogActivity.
        val started = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(LogActivity::class.java.name, started.component!!.className)
        assertEquals(home.adapter!!.data[1]._id, started.getStringExtra("id"))
    }

    @Test
    fun aPanelErrorShowsItsMessageAndLeavesTheRow() {
        open("alpha")
        val id = home.adapter!!.data[0]._id
        // The task is deleted directly on the panel, so the app's run request fails; the toast
        // must carry the panel's own error text, and the row's status must not change.
        panel.apply("delete", listOf(id))
        tap(0, R.id.tv_task_run_right)
        toast("任务不存在: $id")
        assertEquals("空闲中", text(0, R.id.tv_task_status))
    }

    /** A screen on the app's fragment base that counts what its base tells it. */
    class Counting : BaseFragment<BaseViewModel>() {
        var visible = 0
        override fun layoutId() = R.layout.fragment_gallery
        override fun initView(savedInstanceState: Bundle?) {}
        override fun createObserver() {}
        override fun onVisible() { visible++ }
    }

    @Test
    fun theFragmentBaseTellsAShownScreenItIsVisible() {
        val screen = Counting()
        (startLauncherActivity() as FragmentActivity).supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Resuming may already have called onVisible, so the count is taken here and only the
        // increase caused by userVisibleHint is asserted.
        val resumed = screen.visible
        screen.userVisibleHint = true
        assertEquals(resumed + 1, screen.visible)
    }
}
