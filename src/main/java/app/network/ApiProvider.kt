/*
 * Hands callers the shared client's QingLongApi proxy, aimed at the server URL saved in UserInfo.
 */
package app.network

import com.solvario.qinglongandroid.sp.UserInfo

object ApiProvider {
    /**
     * The server URL is read on every use, so a later URL change takes effect on the next request.
     */
    val api: QingLongApi
        get() = QingLongApiClient.instance.value.getApi(QingLongApi::class.java, UserInfo.INSTANCE.serverUrl)
}
