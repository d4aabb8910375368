/*
 * Adapts a server reply's code, message and data to BaseResponse, so the network layer can check
 * and unwrap it.
 */
package com.solvario.qinglongandroid.net

import androidx.annotation.Keep
import me.hgj.jetpackmvvm.network.BaseResponse

@Keep
data class ApiResponse<T>(
    var code: Int, var message: String, var data: T
) : BaseResponse<T>() {
    /**
     * Only code 200 counts as success; even 201 fails.
     */
    override fun isSucces() = code == 200
    override fun getResponseCode() = code
    override fun getResponseMsg() = message
    override fun getResponseData() = data
}
