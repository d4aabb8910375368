// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), not served by any registry: a request's state.
package me.hgj.jetpackmvvm.state

import me.hgj.jetpackmvvm.network.AppException

/** Open, so that the screens' `when` over it needs no branch for every state. */
abstract class ResultState<out T> {
    data class Loading(val loadingMessage: String) : ResultState<Nothing>()
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val error: AppException) : ResultState<Nothing>()
}
