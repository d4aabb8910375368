package com.solvario.qinglongandroid.ui.data.model

/**
 * @Description:    新增定时任务
 */

data class AddTaskData(
    var name: String,
    var command: String,
    var schedule: String
)
