// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), not served by any registry: runs requests, hands on their state.
package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity
import me.hgj.jetpackmvvm.base.fragment.BaseVmFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.BaseResponse
import me.hgj.jetpackmvvm.state.ResultState

/** Runs [block] in the view model's scope and posts Loading (when asked), then Success or Error. */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    resultState: MutableLiveData<ResultState<T>>,
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    if (isShowDialog) resultState.value = ResultState.Loading(loadingMessage)
    resultState.value = try {
        val response = block()
        if (response.isSucces()) ResultState.Success(response.getResponseData())
        else ResultState.Error(AppException(response.getResponseCode(), response.getResponseMsg()))
    } catch (e: Exception) {
        // Every exception becomes code -1 with its message in this stub, unlike JetpackMvvm, which
        // sorts a failure into its own error kinds, each with its own code, before posting it.
        ResultState.Error(AppException(-1, e.message ?: e.toString()))
    }
}

fun <T> BaseVmActivity<*>.parseState(
    resultState: ResultState<T>, onSuccess: (T) -> Unit, onError: ((AppException) -> Unit)? = null
) = parse(resultState, ::showLoading, ::dismissLoading, onSuccess, onError)

fun <T> BaseVmFragment<*>.parseState(
    resultState: ResultState<T>, onSuccess: (T) -> Unit, onError: ((AppException) -> Unit)? = null
) = parse(resultState, ::showLoading, ::dismissLoading, onSuccess, onError)

private fun <T> parse(
    resultState: ResultState<T>, showLoading: (String) -> Unit, dismissLoading: () -> Unit,
    onSuccess: (T) -> Unit, onError: ((AppException) -> Unit)?
) {
    if (resultState is ResultState.Loading) return showLoading(resultState.loadingMessage)
    dismissLoading()
    if (resultState is ResultState.Success) onSuccess(resultState.data)
    if (resultState is ResultState.Error) onError?.invoke(resultState.error)
}
