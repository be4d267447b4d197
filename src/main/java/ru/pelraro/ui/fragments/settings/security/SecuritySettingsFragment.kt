/*
 * Builds the login and security screen. onCreateView inflates the layout, sets the toolbar title,
 * attaches a SettingsScreen driven by SecuritySettingsCreator, and shows the Kaspersky logo only
 * when that integration is available. onViewCreated then builds a VkBindDelegate from the host
 * activity's snackbar updater. Configuration changes and onDestroy are forwarded to that delegate.
 */
package ru.pelraro.ui.fragments.settings.security

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.viewmodel.createViewModelObtainer
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.fragments.settings.KasperskyIntegrator
import ru.pelraro.ui.fragments.settings.SettingsToolbar
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindDelegate
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindDelegateImpl
import ru.pelraro.utils.CastUtils

@AndroidEntryPoint
class SecuritySettingsFragment : Hilt_SecuritySettingsFragment() {

    /**
     * Assigned in onViewCreated. onConfigurationChanged and onDestroy assume it is already set,
     * and Kotlin throws if it is not.
     */
    private lateinit var vkBindDelegate: VkBindDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val settingsContainerId = R.layout.security_settings_mail_fragment
        val root: View = inflater.inflate(settingsContainerId, null)
        SettingsToolbar.setupToolbarWithTitleId(requireActivity(), root, R.string.login_and_security)
        // This container id comes from the com.vk.qr R class, not from the app's R.
        val screenHolder = root.findViewById<ViewGroup>(com.vk.qr.R.id.container)
        val interactorObtainer = InteractorObtainers.from(this)
        // The interactor obtainer is scoped to this fragment. The creator receives the fragment so
        // it can inflate rows and open navigation targets.
        SettingsScreen.attach(interactorObtainer, screenHolder, SecuritySettingsCreator(this))
        val kaspersky = KasperskyIntegrator.get(requireContext())
        val kasperskyLogo = root.findViewById<ImageView>(R.id.kaspersky_logo)
        // When the integration is unavailable, the logo is GONE and takes no space.
        if (kaspersky.isAvailable()) {
            kasperskyLogo.visibility = View.VISIBLE
            kasperskyLogo.setOnClickListener { onKasperskyLogoClick(kaspersky, it) }
        } else {
            kasperskyLogo.visibility = View.GONE
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vkBindContainer: ViewGroup = view.findViewById(R.id.vk_bind_container)
        // The host activity must implement SnackBarUpdaterHolder, or the cast fails.
        // SecuritySettingsActivity implements it and sets its updater in onCreate.
        val snackbarUpdater = CastUtils.cast(requireActivity(), SnackBarUpdaterHolder::class.java).getSnackBarUpdater()
        val viewModelObtainer = createViewModelObtainer(this)
        vkBindDelegate = VkBindDelegateImpl(snackbarUpdater, this,
                vkBindContainer, viewModelObtainer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        vkBindDelegate.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        vkBindDelegate.onDestroy()
    }

    /**
     * Always opens the link with the fixed "security" argument, whichever view was clicked.
     */
    private fun onKasperskyLogoClick(integrator: KasperskyIntegrator, view: View) {
        integrator.openKasperskyLink("security")
    }

    companion object
}
