/*
 * Sends the entered credentials to the login API through request, with a loading text. It then
 * publishes the LoggedInUser or the failure in loginResult for observers.
 */
package com.solvario.qinglongandroid.viewmodel.request

import androidx.lifecycle.MutableLiveData

import com.solvario.qinglongandroid.ui.data.model.LoggedInUser

import app.network.ApiProvider

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

class LoginViewModel: BaseViewModel() {
    val loginResult = MutableLiveData<ResultState<LoggedInUser>>()

    fun login(username: String, password: String) {
        request(
            { ApiProvider.api.login(username, password) },
            loginResult,
            true,
            "正在登录中..."
        )
    }
}
