/*
 * Opens a single web app or URL in a VkBrowserFragment, as directed by the presenter built in
 * initPresenter. showApp and showUrl each create a new fragment. showBrowser then swaps it into
 * the container, re-enables rotation and routes the fragment's close events to
 * presenter.handleClose. Messages appear as long toasts, and hideProgress does nothing.
 */
package ru.pelraro.miniapp.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.widget.Toast
import androidx.annotation.StringRes
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.ui.VkBrowserFragment
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.InteractorFactoryImpl
import ru.pelraro.miniapp.presentation.MiniappPresenter
import ru.pelraro.miniapp.presentation.MiniappPresenterImpl
import ru.pelraro.miniapp.presentation.VkMiniAppsPresenter

/**
 * Hosts all vk webapps
 */
class MiniappActivity : AbstractVkMiniAppsActivity(), MiniappPresenter.View {

  /**
   * Assigned only in showApp or showUrl. showBrowser reads it, so it must be called after one of
   * them.
   */
  private lateinit var fragment: VkBrowserFragment
  /**
   * Set in initPresenter, which the base onCreate calls only after it finds a non-blank login.
   */
  private lateinit var presenter: MiniappPresenter

  override fun initPresenter(view: VkMiniAppsPresenter.View, context: Context, mailLogin: String) {
    val factory = InteractorFactoryImpl(this)
    presenter = MiniappPresenterImpl(this, factory, applicationContext, mailLogin)
  }

  override fun showApp(app: WebApiApplication, url: String) {
    fragment = VkBrowserFragment.newInstance(app, url)

    showBrowser()
  }

  override fun showUrl(url: String) {
    fragment = VkBrowserFragment.newInstance(url)
    showBrowser()
  }

  override fun showMessage(@StringRes id: Int) {
    Toast.makeText(this, this.getString(id), Toast.LENGTH_LONG).show()
  }

  override fun close() {
    this.finish()
  }

  override fun hideProgress() {
    // do nothing
  }

  private fun showBrowser() {
    supportFragmentManager
        .beginTransaction()
        .replace(R.id.fragment_container, fragment)
        .commit()
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

    // The closer is attached to each newly created fragment, so the presenter receives close
    // events from whichever browser is current.
    fragment.setCloser { presenter.handleClose(it) }
  }
}
