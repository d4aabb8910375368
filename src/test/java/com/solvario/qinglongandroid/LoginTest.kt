/*
 * Checks the login screen and the network layer against a CronPanelServer. It covers the startup
 * wiring, successful and failed logins, what is saved in UserInfo, the shortcut taken when a token
 * is already saved, and how requests carry the cookie and token and react to a 401. PanelTest
 * clears UserInfo before each test, so values set here don't carry over.
 */
package com.solvario.qinglongandroid

import android.content.Intent
import cronpanel.CronPanelServer
import app.network.ApiProvider
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.WaitDialog
import com.solvario.qinglongandroid.net.ApiResponse
import com.solvario.qinglongandroid.sp.UserInfo
import com.solvario.qinglongandroid.ui.login.LoginActivity
import com.solvario.qinglongandroid.viewmodel.request.LoginViewModel
import dialog.style.DefaultDialogStyle
import android.widget.EditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : PanelTest() {
    /**
     * A getter, so each use reads the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun appAndLauncherStartAsTheManifestDeclares() {
        val login = startLauncherActivity()
        assertTrue(login is LoginActivity)
        // App.getInstance must return exactly the application Robolectric created from the
        // manifest.
        assertSame(app, App.getInstance())
        assertTrue(DialogX.globalStyle is DefaultDialogStyle)
    }

    @Test
    fun logInSavesTheTokenAndOpensTheTaskList() {
        val login = startLauncherActivity()
        typeLogin(login, panel.url())
        // This is checked right after the click, while the wait dialog is still up and the reply
        // is not yet handled.
        assertEquals("正在登录中...", WaitDialog.getMessage())
        waitUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // Only the token's length is checked, since the panel chooses its value.
        assertTrue(UserInfo.INSTANCE.token.length == 32)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("恭喜登录成功,上次登录的地址为"))
        // The URL, user and password typed are all saved; the login screen fills its fields from
        // them, as withoutATokenTheSavedFieldsAreFilledIn shows.
        assertEquals(listOf(panel.url(), "admin", "secret"), UserInfo.INSTANCE.run { listOf(serverUrl, username, password) })
    }

    @Test
    fun anEmptyFieldSendsNothing() {
        val login = startLauncherActivity() as LoginActivity
        typeLogin(login, "")
        assertEquals("密码或者用户名,服务器地址不能为空！！！", ShadowToast.getTextOfLatestToast())
        // loginResult staying null shows that the empty URL stopped the login before the view
        // model was used.
        assertNull(login.mViewModel.loginResult.value)
    }

    @Test
    fun aWrongPasswordShowsThePanelsMessage() {
        val login = startLauncherActivity() as LoginActivity
        typeLogin(login, panel.url(), "wrong")
        // The Error case of the result is matched by its simple class name.
        waitUntil { login.mViewModel.loginResult.value?.javaClass?.simpleName == "Error" }
        assertEquals("错误的用户名密码，请重试", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        // A failed login leaves the token empty.
        assertEquals("", UserInfo.INSTANCE.token)
    }

    @Test
    fun aSecondTryReachesTheCorrectedAddress() {
        val login = startLauncherActivity() as LoginActivity
        // The server is stopped at once, so nothing listens at its URL and the first login fails
        // to connect.
        val closed = CronPanelServer(0, "admin", "secret").apply { stop() }
        typeLogin(login, closed.url())
        waitUntil { login.mViewModel.loginResult.value?.javaClass?.simpleName == "Error" }
        // Passing here shows that the client built for the first, closed URL is not reused for the
        // second one.
        typeLogin(login, panel.url())
        waitUntil { login.isFinishing }
    }

    @Test
    fun aSavedTokenGoesStraightToTheTaskList() {
        // Any non-empty token makes the launcher finish at once, without asking the panel whether
        // the token is valid.
        UserInfo.INSTANCE.token = "saved"
        val login = startLauncherActivity()
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutATokenTheSavedFieldsAreFilledIn() {
        UserInfo.INSTANCE.run { serverUrl = "http://example.test:5700"; username = "me"; password = "pw" }
        val login = startLauncherActivity()
        val texts = listOf(R.id.serviseip, R.id.username, R.id.password).map { login.findViewById<EditText>(it).text.toString() }
        assertEquals(listOf("http://example.test:5700", "me", "pw"), texts)
    }

    @Test
    fun a401ClearsTheTokenAndOpensTheLoginScreen() {
        UserInfo.INSTANCE.run { serverUrl = panel.url(); token = "unknown" }
        // The panel rejects the unknown token with 401. The call may throw, hence runCatching, but
        // the token must still be cleared and the login screen started from the application.
        runCatching { runBlocking { ApiProvider.api.getCrons("") } }
        assertEquals("", UserInfo.INSTANCE.token)
        val opened: Intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun theLoginCookieComesBackAndTheTokenOnlyWhenThereIsOne() {
        logIn()
        runBlocking { ApiProvider.api.getCrons("") }
        // After logIn the client sends back the session cookie the panel set, and the saved token
        // as a Bearer header.
        assertTrue(panel.lastHeaders.getFirst("Cookie").startsWith("session="))
        assertTrue(panel.lastHeaders.getFirst("Authorization").startsWith("Bearer "))
        UserInfo.INSTANCE.token = ""
        runCatching { runBlocking { ApiProvider.api.getCrons("") } }
        // With the token emptied, the Authorization header is left out entirely rather than sent
        // empty.
        assertFalse(panel.lastHeaders.containsKey("Authorization"))
    }

    @Test
    fun onlyCode200IsSuccess() {
        // Code 200 is success; 400 is a failure even though a body is present.
        assertTrue(ApiResponse(200, "", Unit).isSucces())
        assertFalse(ApiResponse(400, "", Unit).isSucces())
    }
}
