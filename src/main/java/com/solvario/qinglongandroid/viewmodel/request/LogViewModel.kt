/*
 * Fetches one task's log by id through request, with a loading text, and exposes it as a String
 * ResultState in logResult.
 */
package com.solvario.qinglongandroid.viewmodel.request

import androidx.lifecycle.MutableLiveData

import app.network.ApiProvider

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

class LogViewModel: BaseViewModel() {
    val logResult = MutableLiveData<ResultState<String>>()

    /**
     * The id goes unchanged to getCronLog.
     */
    fun fetchLog(id: String) {
        request(
            { ApiProvider.api.getCronLog(id) },
            logResult,
            true,
            "正在请求..."
        )
    }
}
