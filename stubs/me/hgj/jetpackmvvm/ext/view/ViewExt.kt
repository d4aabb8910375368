// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), not served by any registry: view helpers.
package me.hgj.jetpackmvvm.ext.view

import android.widget.EditText

fun EditText.isEmpty() = text.toString().trim().isEmpty()
