/*
 * Shows the task list screen: it fetches tasks through HomeViewModel, orders them, and lets the
 * user run, stop, enable, disable, delete, add and search them. Each list fetch ends in
 * TaskListObserver, which rebuilds displayTasks and makes a new TaskListAdapter. That adapter's
 * row buttons open a confirm dialog and then call the view model. Along with each call, the row's
 * index is stored in selectedPosition, and the result observers in createObserver use that index
 * to patch or remove the row in place without fetching again. The search box switches the adapter
 * between displayTasks and a filtered copy, so the add and delete observers keep displayTasks in
 * step while a copy is shown.
 */
package com.solvario.qinglongandroid.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvario.qinglongandroid.R
import com.solvario.qinglongandroid.base.BaseFragment
import com.solvario.qinglongandroid.ui.adapter.TaskListAdapter
import com.solvario.qinglongandroid.ui.data.model.TaskListData
import com.solvario.qinglongandroid.ui.logdetailes.LogActivity
import com.solvario.qinglongandroid.viewmodel.request.HomeViewModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.state.ResultState
import me.hgj.jetpackmvvm.util.LogUtils

class HomeFragment : BaseFragment<HomeViewModel>() {
    var recyclerView: RecyclerView? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var adapter: TaskListAdapter? = null
    var addButton : ImageView? = null
    /**
     * Index, in the adapter's current list, of the row whose action was confirmed last. The
     * confirm dialogs set it and the result observers read it.
     */
    var selectedPosition = 0
    var nameInput: EditText? = null
    var commandInput:EditText? = null
    var cronInput:EditText? = null
    var searchInput:EditText? = null
    /**
     * Holds the running-first order while a fetch result is sorted. It is rebuilt on each fetch
     * and only used to build displayTasks.
     */
    var tasks = ArrayList<TaskListData>()
    /**
     * Full ordered list that backs the adapter when the search box is empty. Search filters from
     * this list and switches back to it.
     */
    var displayTasks = ArrayList<TaskListData>()
    override fun createObserver() {
        // The view's lifecycle drops these observers with the view, so a new view adds no second set.
        mViewModel.taskListResult.observe(viewLifecycleOwner,TaskListObserver(this))
        mViewModel.disableResult.observe(viewLifecycleOwner, {
            when(it){
                is ResultState.Success<*> -> {
                    // The task is marked disabled in place but not moved, so it keeps its slot
                    // until the next fetch sorts it among the disabled ones.
                    adapter?.data?.get(selectedPosition)?.isDisabled = 1
                    adapter?.notifyItemChanged(selectedPosition)
                    activity?.let { it1 ->
                        Toast.makeText(it1, "禁用成功", Toast.LENGTH_SHORT).show()
                    }
                }
                is ResultState.Error -> {
                    val msg = it.error.errorMsg
                    activity?.let { it1 -> Toast.makeText(it1, msg, Toast.LENGTH_SHORT).show() }
                }
            }
        })
        mViewModel.enableResult.observe(viewLifecycleOwner, {
            when(it){
                is ResultState.Success<*> -> {
                    // As with disable, the row is only redrawn here. Its position changes on the
                    // next fetch.
                    adapter?.data?.get(selectedPosition)?.isDisabled = 0
                    adapter?.notifyItemChanged(selectedPosition)
                    activity?.let { it1 ->
                        Toast.makeText(it1, "启用成功", Toast.LENGTH_SHORT).show()
                    }
                }
                is ResultState.Error -> {
                    val msg = it.error.errorMsg
                    activity?.let { it1 -> Toast.makeText(it1, msg, Toast.LENGTH_SHORT).show() }
                }
            }
        })
        mViewModel.runResult.observe(viewLifecycleOwner, {
            when(it){
                is ResultState.Success<*> -> {
                    // Status 0 is what the fetch sorts first as running, but the row keeps its
                    // place until the list is fetched again.
                    adapter?.data?.get(selectedPosition)?.status = 0
                    adapter?.notifyItemChanged(selectedPosition)
                    activity?.let { it1 ->
                        Toast.makeText(it1, "运行成功", Toast.LENGTH_SHORT).show()
                    }
                }

                is ResultState.Error -> {
                    val msg = it.error.errorMsg
                    activity?.let { it1 -> Toast.makeText(it1, msg, Toast.LENGTH_SHORT).show() }
                }
            }
        })
        mViewModel.stopResult.observe(viewLifecycleOwner, {
            when(it){

                is ResultState.Success<*> -> {
                    // Status 1 moves the task out of the running group on the next fetch.
                    adapter?.data?.get(selectedPosition)?.status = 1
                    adapter?.notifyItemChanged(selectedPosition)
                    activity?.let { it1 ->
                        Toast.makeText(it1, "停止成功", Toast.LENGTH_SHORT).show()
                    }
                }
                is ResultState.Error -> {
                    val msg = it.error.errorMsg
                    activity?.let { it1 -> Toast.makeText(it1, msg, Toast.LENGTH_SHORT).show() }
                }
            }
        })
        mViewModel.deleteResult.observe(viewLifecycleOwner, {
            when(it){

                is ResultState.Success<*> -> {
                    // The row is removed and then notified at the same position. When the last row
                    // goes, the empty view is shown instead of a blank list.
                    // While a search shows a filtered copy, the full list drops the task too.
                    if (adapter?.data !== displayTasks) displayTasks.remove(adapter?.data?.get(selectedPosition))
                    // When the adapter holds displayTasks itself, this one removal updates both
                    // lists. That is why the line above skips that case.
                    adapter?.data?.removeAt(selectedPosition)
                    adapter?.notifyItemRemoved(selectedPosition)
                    if(adapter?.data?.isEmpty() == true){
                        adapter?.showEmptyView()
                    }
                    activity?.let { it1 ->
                        Toast.makeText(it1, "删除成功", Toast.LENGTH_SHORT).show()
                    }
                }
                is ResultState.Error -> {
                    val msg = it.error.errorMsg
                    activity?.let { it1 -> Toast.makeText(it1, msg, Toast.LENGTH_SHORT).show() }
                }
            }
        })
        mViewModel.addResult.observe(viewLifecycleOwner, {
            when(it){
                is ResultState.Success -> {
                    // addData inserts into the adapter's list. If that list is displayTasks, the
                    // task is already in it, so the next line adds it only when a filtered copy is
                    // shown.
                    adapter?.addData(0, it.data)
                    if (adapter?.data !== displayTasks) displayTasks.add(0, it.data)
                    adapter?.notifyItemChanged(0)
                    // New tasks go to the top whatever their status, so scrolling there brings the
                    // new row into view.
                    recyclerView?.scrollToPosition(0)
                    activity?.let { it1 ->
                        Toast.makeText(it1, "添加成功", Toast.LENGTH_SHORT).show()
                    }
                }
                is ResultState.Error -> {
                    val msg = it.error.errorMsg
                    activity?.let { it1 -> Toast.makeText(it1, msg, Toast.LENGTH_SHORT).show() }
                }
            }
        })
    }

    /**
     * Handles each task list result. On success it rebuilds the lists and a new adapter with all
     * row listeners; on error it shows the message.
     */
    class TaskListObserver (private val fragment: HomeFragment):Observer<ResultState<List<TaskListData>>> {
        override fun onChanged(it: ResultState<List<TaskListData>>?) {
            // Runs before the state is parsed, so the refresh spinner stops on success and on
            // error alike.
            fragment.refreshLayout?.isRefreshing = false
            it?.let {
                fragment.parseState(it, { taskListData ->
                    fragment.tasks.clear()
                    fragment.displayTasks.clear()
                    // running, enabled tasks first; disabled tasks always last
                    val (zeroStatus, otherStatus) = taskListData.partition { task -> task.status == 0 && task.isDisabled != 1 }
                    fragment.tasks.addAll(zeroStatus)
                    fragment.tasks.addAll(otherStatus)
                    // Kotlin's partition keeps order, so this second split moves disabled tasks to
                    // the end and leaves the running ones ahead. Example: [X(status 1, disabled),
                    // Y(status 1), Z(status 0)] becomes [Z, X, Y] after the first split and [Z, Y,
                    // X] after this one.
                    val(enableTasks,disableTasks) = fragment.tasks.partition {task -> task.isDisabled != 1 }
                    fragment.displayTasks.addAll(enableTasks)
                    fragment.displayTasks.addAll(disableTasks)
                    // A new adapter wrapping displayTasks is made on every fetch. The listeners
                    // below are set again each time because they belong to that adapter.
                    fragment.adapter = TaskListAdapter(R.layout.item_task_list, fragment.displayTasks)
                    fragment.recyclerView?.adapter = fragment.adapter
                    if (fragment.displayTasks.isEmpty()) fragment.adapter?.showEmptyView()
                    fragment.adapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                        LogUtils.debugInfo("点击的postio是" + position)
                        val intent = Intent(fragment.activity, LogActivity::class.java)


                        // The id is read from the adapter's current list, so it matches the tapped
                        // row even while search shows a filtered copy.
                        val id = fragment.adapter?.data?.get(position)?._id

                        intent.putExtra("id", id)
                        fragment.startActivity(intent)

                    })
                    // Each confirm sends a list with one id and records the row. The matching
                    // observer in createObserver then patches that row when the result arrives.
                    fragment.adapter?.setOnDisableClickListener { id, position ->
                        MessageDialog.show("提示","确定要禁用<<${fragment.adapter?.data?.get(position)?.name}>>脚本?","确定","取消")
                            .setOkButton{ _, _ ->
                                val ids:ArrayList<String> = arrayListOf(id)
                                fragment.mViewModel.disableTasks(ids)
                                fragment.selectedPosition = position
                                // Returning false lets DialogX close the dialog after the click.
                                false
                            }
                    }
                    fragment.adapter?.setOnEnableClickListener { id, position ->
                        MessageDialog.show("提示","确定要启用<<${fragment.adapter?.data?.get(position)?.name}>>脚本?","确定","取消")
                            .setOkButton{ _, _ ->
                                val ids:ArrayList<String> = arrayListOf(id)
                                fragment.mViewModel.enableTasks(ids)
                                fragment.selectedPosition = position
                                false
                            }
                    }
                    fragment.adapter?.setOnRunClickListener { id, position ->
                        MessageDialog.show("提示","确定要运行<<${fragment.adapter?.data?.get(position)?.name}>>脚本?","确定","取消")
                            .setOkButton{ _, _ ->
                                val ids:ArrayList<String> = arrayListOf(id)
                                fragment.mViewModel.runTasks(ids)
                                fragment.selectedPosition = position
                                false
                            }
                    }
                    fragment.adapter?.setOnStopClickListener { id, position ->
                        MessageDialog.show("提示","确定要停止运行<<${fragment.adapter?.data?.get(position)?.name}>>脚本?","确定","取消")
                            .setOkButton{ _, _ ->
                                val ids:ArrayList<String> = arrayListOf(id)
                                fragment.mViewModel.stopTasks(ids)
                                fragment.selectedPosition = position
                                false
                            }
                    }
                    fragment.adapter?.setOnDeleteClickListener { id, position ->
                        MessageDialog.show("提示","确定要删除<<${fragment.adapter?.data?.get(position)?.name}>>脚本?","确定","取消")
                            .setOkButton{ _, _ ->
                                val ids:ArrayList<String> = arrayListOf(id)
                                // The row is removed only when deleteResult reports success. Until
                                // then the list stays as it is.
                                fragment.mViewModel.deleteTasks(ids)
                                fragment.selectedPosition = position
                                false
                            }
                    }

                }, { appException ->
                    val msg = appException.errorMsg
                    fragment.activity?.let { it1 -> Toast.makeText(it1, msg, Toast.LENGTH_SHORT).show() }
                })
            }
        }
    }



    override fun initView(savedInstanceState: Bundle?) {
        // DialogX is set up here, before any MessageDialog this fragment or its adapter listeners
        // show.
        DialogX.init(activity)
        searchInput = requireView().findViewById(R.id.editTextTextPersonName23)
        recyclerView = requireView().findViewById(R.id.recyclerView2)
        refreshLayout = requireView().findViewById(R.id.refreshLayout)
        addButton = requireView().findViewById(R.id.imageView2)
        refreshLayout?.setColorSchemeResources(android.R.color.holo_blue_bright)
        refreshLayout?.setOnRefreshListener {
            // A pull refresh fetches again with an empty argument, as the first load does. The
            // result goes to TaskListObserver, which rebuilds the adapter.
            mViewModel.fetchTaskList("")

        }
        addButton?.setOnClickListener {
            val dialog = MessageDialog.show("新建定时任务","请输入您所要添加的任务信息","确定","取消").apply {
                setCustomView(object : OnBindView<MessageDialog>(R.layout.dialog_add_task_input){
                    override fun onBind(dialog: MessageDialog?, v: View) {
                        // onBind stores the dialog's three input fields in the fragment so the
                        // positive button handler below can read them.
                        nameInput = v.findViewById(R.id.editTextTextPersonName21)
                        commandInput = v.findViewById(R.id.editTextTextPersonName22)
                        cronInput = v.findViewById(R.id.editTextTextPersonName)
                    }
                })
            }
            // Replacing the positive button's handler keeps the dialog open when a field is empty.
            // The dialog is closed by hand only after the check passes.
            dialog.getDialogImpl().btnSelectPositive.setOnClickListener { v: View? ->
                val name:String? = nameInput?.text.toString()
                val command:String? = commandInput?.text.toString()
                val cron:String? = cronInput?.text.toString()
                // All three fields must be non-empty; otherwise a toast asks the user to fill them
                // in and nothing is sent.
                if(name?.isNotEmpty() == true && command?.isNotEmpty() == true && cron?.isNotEmpty() == true){
                    dialog.getDialogImpl().doDismiss(v)
                    if (name != null && command != null && cron != null) {
                        mViewModel.addTask(name, command, cron)
                    }
                }
                else{
                    activity?.let { it1 -> Toast.makeText(it1, "请填写完毕", Toast.LENGTH_SHORT).show() }
                }
            }
        }
        // searchWatcher is a property set up at construction, so it is ready by the time initView
        // runs.
        searchInput?.addTextChangedListener(searchWatcher)
    }


    override fun layoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * First load of the list. Later loads come from pull to refresh.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.fetchTaskList("")
    }
    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                // Filtering always starts from displayTasks, so each keystroke narrows the full
                // list rather than the previous result. Matching ignores case.
                val filteredList = displayTasks.filter { it.name.contains(s, ignoreCase = true) }
                // The filtered copy becomes the adapter's data, so the positions passed to row
                // listeners and read by the result observers refer to it.
                adapter?.setNewInstance(filteredList as? MutableList<TaskListData>)
            } else {
                // Clearing the text gives back displayTasks itself, which the add and delete
                // observers detect by identity.
                adapter?.setNewInstance(displayTasks)
            }
        }
        override fun afterTextChanged(s: Editable) {}
    }



}
