/*
 * Activity for the mini-apps catalog. start passes the login as the account_login extra, and the
 * base onCreate checks it and calls initPresenter, which builds the catalog presenter with an
 * interactor factory and analytics. When the presenter calls showCatalogContent, the catalog
 * fragment goes into the container, rotation is re-enabled and the credentials exchange starts.
 */
package ru.pelraro.miniapp.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.vk.superapp.apps.SuperappMiniAppsFragment
import ru.pelraro.miniapp.MiniappDependencies
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.InteractorFactoryImpl
import ru.pelraro.miniapp.presentation.MiniAppsCatalogPresenter
import ru.pelraro.miniapp.presentation.MiniAppsCatalogPresenterImpl
import ru.pelraro.miniapp.presentation.VkMiniAppsPresenter

class MiniAppsCatalogActivity : AbstractVkMiniAppsActivity(), MiniAppsCatalogPresenter.View {

  companion object {
    fun start(context: Context, login: String?) {
      val intent = Intent(context, MiniAppsCatalogActivity::class.java)
      intent.putExtra("account_login", login)
      context.startActivity(intent)
    }
  }

  /**
   * Stays null when onCreate finishes early on a missing login.
   */
  private var presenter: MiniAppsCatalogPresenter? = null
  /**
   * Built once, when the activity is constructed, so each showCatalogContent call puts the same
   * fragment instance back.
   */
  private val fragment = SuperappMiniAppsFragment.builder().build() as SuperappMiniAppsFragment

  override fun initPresenter(view: VkMiniAppsPresenter.View, context: Context, mailLogin: String) {
    val factory = InteractorFactoryImpl(this)
    val miniappAnalytics = MiniappDependencies.getMiniappAnalytics(this)
    presenter = MiniAppsCatalogPresenterImpl(this, factory, applicationContext, mailLogin, miniappAnalytics)
  }

  override fun close() {
    this.finish()
  }

  override fun showCatalogContent() {
    // replace removes whatever fragment is in the container, and the tag lets this one be found
    // through the fragment manager.
    supportFragmentManager
        .beginTransaction()
        .replace(R.id.fragment_container, fragment, "MINIAPPS_CATALOG")
        .commit()
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    MiniappDependencies.getCredentialsExchanger(this).exchange()
  }
}
