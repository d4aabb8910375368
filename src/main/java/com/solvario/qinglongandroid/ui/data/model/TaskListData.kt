package com.solvario.qinglongandroid.ui.data.model

/**
 * @Description:    定时任务数据
 */
data class TaskListData(
    val _id: String,
    val command: String,
    val created: Long,
    var isDisabled: Int,
    val isPinned: Int,
    val isSystem: Int,
    val log_path: String,
    val name: String,
    val saved: Boolean,
    val schedule: String,
    var status: Int,      //任务的状态
    val timestamp: String,
    val last_execution_time: String
)
