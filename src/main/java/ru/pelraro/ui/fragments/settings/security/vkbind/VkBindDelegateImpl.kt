package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.my.mail.R
import com.vk.auth.main.VkClientAuthActivity
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater

/**
 * Fills the container with the bind block while the view model offers it: the VK ID the account
 * is bound to, or the button that binds it (opening the com.vk sign-in first when no VK user is
 * on the device). A failed bind is told in a snackbar.
 */
class VkBindDelegateImpl(
    private val snackbarUpdater: SnackbarUpdater,
    private val fragment: Fragment,
    private val container: ViewGroup,
    viewModelObtainer: ViewModelObtainer
) : VkBindDelegate, VkBindViewModel.View {

    private val block: View = LayoutInflater.from(container.context).inflate(R.layout.vk_bind_block, container, true)
    private val viewModel: VkBindViewModel

    init {
        viewModel = viewModelObtainer.obtain(VkBindViewModel::class.java, this)
        block.findViewById<View>(R.id.vk_bind_button).setOnClickListener { viewModel.onBindClicked() }
    }

    override fun showBindBlock(visible: Boolean) {
        container.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showBindState(name: String) {
        block.findViewById<TextView>(R.id.vk_bind_state).text = if (name.isEmpty()) {
            fragment.getString(R.string.vk_bind_not_bound)
        } else {
            fragment.getString(R.string.vk_bind_bound, name)
        }
        block.findViewById<View>(R.id.vk_bind_button).visibility = if (name.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun openVkSignIn() {
        fragment.startActivity(Intent(fragment.requireContext(), VkClientAuthActivity::class.java))
    }

    override fun showBindError() {
        snackbarUpdater.showSnackbar(SnackbarParams().setMessage(fragment.getString(R.string.vk_bind_error)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        container.requestLayout()
    }

    override fun onDestroy() {
        container.removeAllViews()
    }
}
