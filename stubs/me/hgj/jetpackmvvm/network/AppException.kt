// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), not served by any registry: a failed request.
package me.hgj.jetpackmvvm.network

class AppException(val errorCode: Int, val errorMsg: String) : Exception(errorMsg)
