/*
 * Turns home-screen task actions into API requests. Each method passes a suspend call on
 * ApiProvider.api, its own LiveData, a true flag and a loading text to request. The UI observes
 * the fields to learn the outcomes. Batch actions take task ids, while adding sends a JSON body.
 */
package com.solvario.qinglongandroid.viewmodel.request

import androidx.lifecycle.MutableLiveData

import com.solvario.qinglongandroid.ui.data.model.TaskListData

import com.google.gson.JsonObject

import app.network.ApiProvider

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

class HomeViewModel : BaseViewModel() {
    /**
     * Each operation has its own LiveData, so an observer of one action never sees another
     * action's state. Only the list and add results carry typed data; the rest hold the response
     * as Any.
     */
    val taskListResult = MutableLiveData<ResultState<List<TaskListData>>>()

    val disableResult = MutableLiveData<ResultState<Any>>()

    val enableResult = MutableLiveData<ResultState<Any>>()

    val runResult = MutableLiveData<ResultState<Any>>()

    val stopResult = MutableLiveData<ResultState<Any>>()

    val deleteResult = MutableLiveData<ResultState<Any>>()

    val addResult = MutableLiveData<ResultState<TaskListData>>()

    /**
     * 添加任务
     */
    fun addTask(name: String, command: String, schedule: String) {
        // The body is built from the three arguments unchanged; none of them is checked or trimmed
        // here.
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", name)
        jsonObject.addProperty("command", command)
        jsonObject.addProperty("schedule", schedule)

        request(
            { ApiProvider.api.addCron(jsonObject) },
            addResult,
            true,
            "正在添加脚本..."
        )
    }

    /**
     * 删除任务
     */
    fun deleteTasks(ids: ArrayList<String>) {
        request(
            { ApiProvider.api.deleteCrons(ids) },
            deleteResult,
            true,
            "正在删除脚本..."
        )
    }

    /**
     * 禁用任务
     */
    fun disableTasks(ids: ArrayList<String>) {
        request(
            { ApiProvider.api.disableCrons(ids) },
            disableResult,
            true,
            "正在禁用脚本..."
        )
    }

    /**
     * 启用任务
     */
    fun enableTasks(ids: ArrayList<String>) {
        request(
            { ApiProvider.api.enableCrons(ids) },
            enableResult,
            true,
            "正在启用脚本..."
        )
    }

    /**
     * 运行任务
     */
    fun runTasks(ids: ArrayList<String>) {
        request(
            { ApiProvider.api.runCrons(ids) },
            runResult,
            true,
            "正在运行脚本..."
        )
    }

    /**
     * 停止任务
     */
    fun stopTasks(ids: ArrayList<String>) {
        request(
            { ApiProvider.api.stopCrons(ids) },
            stopResult,
            true,
            "正在停止脚本..."
        )
    }

    /**
     * Every call reuses taskListResult, so whichever request finishes last decides what observers
     * see.
     */
    fun fetchTaskList(searchValue: String) {
        request(
            { ApiProvider.api.getCrons(searchValue) },
            taskListResult,
            true,
            "正在获取任务列表..."
        )
    }
}
