// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), not served by any registry: the screens' view model base.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

open class BaseViewModel : ViewModel()

/** The view model class a screen names: the first class type argument met walking up from [type]. */
@Suppress("UNCHECKED_CAST")
fun <VM : BaseViewModel> viewModelClass(type: Class<*>): Class<VM> {
    var current: Class<*> = type
    while (true) {
        val argument = (current.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
        if (argument is Class<*>) return argument as Class<VM>
        current = current.superclass
    }
}
