// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), not served by any registry: debug logging.
package me.hgj.jetpackmvvm.util

import android.util.Log

object LogUtils {
    fun debugInfo(message: String) {
        Log.d("JetpackMvvm", message)
    }
}
