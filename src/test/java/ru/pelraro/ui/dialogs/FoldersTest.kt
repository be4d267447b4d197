package ru.pelraro.ui.dialogs

import android.accounts.Account
import android.accounts.AccountManager
import android.app.AlertDialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.settings.FoldersSettingsActivity
import java.net.HttpURLConnection
import java.net.URL

/** A call of the stand-in server's mail API, as the app makes it; the answer's JSON. */
internal fun api(method: String, params: JSONObject, token: String? = null): JSONObject {
    val connection = URL("http://127.0.0.1:8080/api/v1/$method").openConnection() as HttpURLConnection
    connection.doOutput = true
    token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
    connection.outputStream.use { it.write(params.toString().toByteArray()) }
    val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
    return JSONObject(stream.reader().readText())
}

/** The account [login] of the server (with its own [folders]), signed in on this device as the sign-in leaves it; its token. */
internal fun signIn(server: MailApiStubServer, login: String = "user@mail.ru", folders: List<String> = emptyList()): String {
    server.addAccount(login, "secret")
    val token = api("auth/token", JSONObject().put("login", login).put("password", "secret"))
            .getJSONObject("body").getString("access_token")
    folders.forEach { api("folders/create", JSONObject().put("name", it), token) }
    val app = RuntimeEnvironment.getApplication()
    AccountManager.get(app).addAccountExplicitly(Account(login, "com.my.mail"), "secret",
            Bundle().apply { putString("ru.pelraro.oauth2.access", token) })
    val profile = MailboxProfile(login, "secret")
    CommonDataManager.getInstance(app).apply { saveProfile(profile); setProfileHidden(profile, true) }
    return token
}

/** Idles the main looper until [done] holds (the data manager's commands run on their own threads). */
internal fun await(done: () -> Boolean): Boolean {
    for (i in 1..300) {
        ShadowLooper.idleMainLooper()
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

@RunWith(RobolectricTestRunner::class)
class FoldersTest : MailAppTest() {

    @Test
    fun aFolderCreatedInTheFolderSettingsIsCreatedOnTheServer() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val token = signIn(server)
            val screen = Robolectric.buildActivity(FoldersSettingsActivity::class.java).setup().get()
            ((screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)).performClick()
            val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            (shadowOf(ask).view as EditText).setText("Work")
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(await {
                api("folders", JSONObject(), token).getJSONObject("body").getJSONArray("folders").toString().contains("\"Work\"")
            })
        } finally {
            server.stop()
        }
    }
}
