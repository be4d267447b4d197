/*
 * Base activity for the mini-app screens. onCreate applies the theme from the styled base context,
 * sets the shared layout, reads the account login from the intent extras and passes it to the
 * subclass's initPresenter, or finishes when the login is absent. The presenter then drives the
 * activity through the View callbacks. showLogin reads a cached auth token for the same login,
 * hands it to CredentialsExchanger and opens the fast-login bottom sheet.
 */
package ru.pelraro.miniapp.view

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.superapp.utils.styledSak
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.presentation.VkMiniAppsPresenter
import ru.pelraro.util.log.Log

abstract class AbstractVkMiniAppsActivity : AppCompatActivity(), VkMiniAppsPresenter.View {

  companion object {
    private val log = Log.getLog(AbstractVkMiniAppsActivity::class.java)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The theme resource is taken from the wrapper and applied before setContentView, so the
    // layout is inflated with it.
    val themeContext = baseContext.styledSak() as ContextThemeWrapper
    setTheme(themeContext.themeResId)

    setContentView(R.layout.activity_vk_mini_apps)

    val mailLogin = intent.extras?.getString("account_login")
    // A null, empty or whitespace-only login ends the activity before initPresenter runs, so no
    // presenter is created.
    if (mailLogin.isNullOrBlank()) {
      log.e("ACCOUNT_LOGIN is nullOrBlank")
      close()
      return
    }

    this.initPresenter(this, applicationContext, mailLogin)
  }

  abstract fun initPresenter(view: VkMiniAppsPresenter.View, context: Context, mailLogin: String)

  override fun showMessage(@StringRes id: Int) {
    // do nothing
  }

  override fun close() {
    this.finish()
  }

  override fun showLogin() {
    val mailLogin = intent.extras?.getString("account_login")
    if (mailLogin.isNullOrBlank()) return

    // peekAuthToken only reads an already stored token and fetches nothing. With no login or no
    // token the method returns without showing anything.
    val token = AccountManager.get(baseContext)
        .peekAuthToken(Account(mailLogin, "com.my.mail"), "ru.pelraro.oauth2.access")
    if (token.isNullOrBlank()) return

    CredentialsExchanger.setAccessToken(token)

    // Rotation is locked while the bottom sheet is up. The subclasses switch back to
    // SCREEN_ORIENTATION_SENSOR when they show content.
    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
    VkFastLoginBottomSheetFragment.Builder()
        .setDismissOnComplete(true)
        .show(supportFragmentManager, "vkc")
  }
}
