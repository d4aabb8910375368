/*
 * Collects a server address, username and password, stores them in UserInfo and asks
 * LoginViewModel to log in. LoginResultObserver, registered in createObserver, receives the
 * ResultState from loginResult. On success it saves the returned token and opens MainActivity, and
 * on failure it shows the error message. When a stored token is already non-empty, the form is
 * skipped and MainActivity opens directly. When the token is empty, the fields are prefilled with
 * the last stored credentials.
 */
package com.solvario.qinglongandroid.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.Observer
import com.flyco.roundview.RoundTextView
import com.solvario.qinglongandroid.MainActivity
import com.solvario.qinglongandroid.R
import com.solvario.qinglongandroid.base.BaseActivity
import com.solvario.qinglongandroid.sp.UserInfo.INSTANCE as UserInfo
import com.solvario.qinglongandroid.ui.data.model.LoggedInUser
import com.solvario.qinglongandroid.viewmodel.request.LoginViewModel
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.ext.view.isEmpty
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.state.ResultState

class LoginActivity : BaseActivity<LoginViewModel>() {

    class LoginResultObserver(private val activity : LoginActivity) : Observer<ResultState<LoggedInUser>> {
        override fun onChanged(state: ResultState<LoggedInUser>) {
            // parseState sends a successful state to OnLoginSuccess and a failed one to
            // OnLoginError.
            activity.parseState(state, OnLoginSuccess(this), OnLoginError(this))
        }

        class OnLoginSuccess(private val observer: LoginResultObserver) : (LoggedInUser) -> Unit{
            override fun invoke(it: LoggedInUser) {
                // Saving a non-empty token here is what makes the token check in initView skip
                // this screen later.
                UserInfo.token = it.token
                Toast.makeText(observer.activity,
                    "恭喜登录成功,上次登录的地址为${it.lastaddr}",
                    Toast.LENGTH_SHORT).show()
                observer.activity.startActivity(Intent(observer.activity, MainActivity::class.java))
                // Finishing removes the login screen, so Back from MainActivity does not return to
                // it.
                observer.activity.finish()
            }
        }

        class OnLoginError(private val observer: LoginResultObserver) : (AppException) -> Unit{
            override fun invoke(it: AppException) {
                Toast.makeText(observer.activity,it.errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun createObserver() {
        mViewModel.loginResult.observe(this, LoginResultObserver(this))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val usernameEditText = findViewById<EditText>(R.id.username)
        val passwordEditText = findViewById<EditText>(R.id.password)
        val loginButton = findViewById<RoundTextView>(R.id.login)
        val serverUrlEditText= findViewById<EditText>(R.id.serviseip)

        loginButton.setOnClickListener {
            // All three fields must be non-empty. Only length is checked, so input made of spaces
            // passes.
            if (usernameEditText.text.length > 0 && passwordEditText.text.length > 0 && serverUrlEditText.text.length>0){
                // These values are stored before the request is sent, so they are kept even if the
                // login fails and can prefill the form later.
                UserInfo.serverUrl=serverUrlEditText.text.toString()
                UserInfo.username=usernameEditText.text.toString()
                UserInfo.password=passwordEditText.text.toString()
                mViewModel.login(usernameEditText.text.toString(), passwordEditText.text.toString())
            }else{
                Toast.makeText(this,
                    "密码或者用户名,服务器地址不能为空！！！",
                    Toast.LENGTH_SHORT).show()
            }
        }


        // A non-empty stored token means a login already succeeded, so this screen closes and
        // MainActivity opens without asking again.
        if (UserInfo.token.isNotEmpty()){
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }else{
            // Prefilling happens only when the username field is still empty, so text already in
            // it is not overwritten.
            if (usernameEditText.isEmpty()){
                usernameEditText.setText(UserInfo.username)
                passwordEditText.setText(UserInfo.password)
                serverUrlEditText.setText(UserInfo.serverUrl)
            }
        }

    }

    override fun isImmersive() = false

    override fun layoutId(): Int {
        return R.layout.activity_login
    }
}
