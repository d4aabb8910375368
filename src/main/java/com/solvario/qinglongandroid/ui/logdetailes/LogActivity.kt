/*
 * Shows the text of one log, chosen by the "id" intent extra, and lets the user pull to refresh
 * it. initView binds the views, sets up the toolbar and runs the first fetch through loadLog. The
 * view model publishes a ResultState on logResult. LogResultObserver, registered in
 * createObserver, turns that state into either the log text or an error toast, and it stops the
 * refresh spinner in both cases.
 */
package com.solvario.qinglongandroid.ui.logdetailes

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvario.qinglongandroid.R
import com.solvario.qinglongandroid.base.BaseActivity
import com.solvario.qinglongandroid.viewmodel.request.LogViewModel
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.state.ResultState

class LogActivity : BaseActivity<LogViewModel>() {
    /**
     * Kept as fields so the observer can reach these views; both stay null until initView binds
     * them.
     */
    var refreshLayout : SwipeRefreshLayout? = null
    var logTextView : TextView? = null

    class LogResultObserver(private val activity : LogActivity) : Observer<ResultState<String>>{
        override fun onChanged(state: ResultState<String>) {
            // Cleared before parsing so the spinner stops whether the fetch succeeded or failed.
            activity.refreshLayout?.isRefreshing = false
            // parseState routes the state to OnLogLoaded on success or OnLogError on failure.
            activity.parseState(state, OnLogLoaded(this), OnLogError(this))
        }

        class OnLogLoaded(private val observer: LogResultObserver) : (String) -> Unit{
            override fun invoke(it: String) {
                observer.activity.logTextView?.text=it
            }
        }

        class OnLogError(private val observer: LogResultObserver) : (AppException) -> Unit{
            override fun invoke(it: AppException) {
                Toast.makeText(observer.activity,it.errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }
    companion object{
        fun refreshLog(activity: LogActivity) {
            activity.loadLog()
        }
    }

    override fun createObserver() {
        mViewModel.logResult.observe(this, LogResultObserver(this))
    }

    fun loadLog(){
        // Without an "id" extra nothing is fetched, and the text view keeps whatever the layout
        // gives it.
        val id = intent.getStringExtra("id")
        if (id != null) {
            mViewModel.fetchLog(id)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
        logTextView = findViewById<TextView>(R.id.log_text)


        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_app_back)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener(View.OnClickListener { onBackPressed() })

        loadLog()
        refreshLayout?.setColorSchemeResources(android.R.color.holo_blue_bright)
        // Each swipe fetches the same id again through refreshLog, which only delegates to
        // loadLog.
        refreshLayout?.setOnRefreshListener { refreshLog(this) }
    }

    override fun isImmersive() = false

    override fun layoutId(): Int {
        return R.layout.activity_log
    }
}
