package com.solvario.qinglongandroid.ui.data.model

/**
 * @Description:    登录成功的用户信息
 */

data class LoggedInUser(
    val lastaddr: String,
    val lastip: String,
    val lastlogon: Long,
    val platform: String,
    val retries: Int,
    val token: String
)
