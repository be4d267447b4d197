/*
 * Runs the kit's library calls against a local server on port 8080. Before each test, the setup
 * registers one account, starts the server and waits until the configuration load has reported,
 * and the test afterwards stops the server. A login signs in through the auth helper, then the
 * permission, animation and money services run against data the server holds. The blocking calls
 * run on the io scheduler, while the await helpers keep draining the main looper so that results
 * posted there arrive.
 */
package com.vk.superapp

import android.os.Looper
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.AuthHelper
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.api.generated.money.MoneyService
import com.vk.superapp.api.generated.superApp.SuperAppService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URL
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.MailApplication
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.stubserver.MailApiStubServer

@RunWith(RobolectricTestRunner::class)
class LibraryCallsTest : MailAppTest() {

    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val server = MailApiStubServer()

    /**
     * Tries at most 500 rounds, about five seconds of sleeping, and returns silently on a timeout,
     * so the caller's assertion is what fails.
     */
    private fun await(done: () -> Boolean) {
        for (i in 1..500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Keeps whatever value or error arrived last. If none arrived before the timeout, result!!
     * throws a NullPointerException.
     */
    private fun <T : Any> Observable<T>.await(): T {
        var result: Result<T>? = null
        subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        await { result != null }
        return result!!.getOrThrow()
    }

    @Before
    fun startWithTheServer() {
        server.addAccount("vk@example.com", "secret")
        // The account is added before the server starts, so it already exists for the first
        // request.
        server.start(8080)
        // Heard after the start's own listeners, SetUpSuperAppKit's among them.
        var loaded = false
        InitConfigurationRepoManager.from(app).addListener { loaded = true }
        await { loaded }
    }

    @After
    fun stopTheServer() = server.stop()

    @Test
    fun theKitSetUpAtTheStartSignsInAndRunsTheGeneratedServicesOnTheServer() {
        // Shows that the setup pointed the kit at the local server.
        assertEquals("http://127.0.0.1:8080/method", superappApi.endpoint)
        AuthHelper.auth(app, VkAuthState.byLogin("vk@example.com", "secret")).await()
        assertTrue(VkClientAuthLib.isLoggedIn())
        // Grants "location" to app 7, and the following read returns exactly that permission.
        assertTrue(superappApi.permission.sendAppsSetDevicePermissionsRequest(7, "location").await())
        assertEquals(listOf("location"), superappApi.permission.sendAppsGetDevicePermissionsRequest(7).await().grantedPermissions)

        // The generated services of payments and animations, on what the server holds.
        server.addAnimation("confetti", "{\"v\": \"5.7\"}")
        server.addAnimation("stars", "{\"v\": \"5.7\"}")
        // The generated call's execute runs a blocking request, so it moves to the io scheduler
        // while await runs the main looper.
        val animations = Observable.fromCallable { SuperAppService().superAppGetAnimations().execute() }.subscribeOn(Schedulers.io()).await()
        assertEquals(2, animations.count)
        // Each item is a URL on the server whose body is the JSON the server stored for that
        // animation.
        assertEquals("{\"v\": \"5.7\"}", URL(animations.items[1]).readText())
        val money = Observable.fromCallable { MoneyService().moneyGetAuthData().execute() }.subscribeOn(Schedulers.io()).await()
        // The auth data is Base64 that decodes to JSON holding the signed-in email.
        assertTrue(String(Base64.getDecoder().decode(money.authData)).contains("\"email\":\"vk@example.com\""))
        assertEquals(64, money.authSign.length)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        // A wrong password fails the login, and the error names the auth.auth method.
        val refusal = assertThrows(VKApiExecutionException::class.java) {
            AuthHelper.auth(app, VkAuthState.byLogin("vk@example.com", "wrong")).await()
        }
        assertEquals("auth.auth", refusal.apiMethod)
    }
}
