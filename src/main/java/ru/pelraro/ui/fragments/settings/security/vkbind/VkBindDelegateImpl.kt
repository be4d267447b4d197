package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.snackbar.SnackbarUpdater

/**
 * Shows the container only while the view model offers the bind block.
 */
class VkBindDelegateImpl(
    private val snackbarUpdater: SnackbarUpdater,
    private val fragment: Fragment,
    private val container: ViewGroup,
    viewModelObtainer: ViewModelObtainer
) : VkBindDelegate, VkBindViewModel.View {

    init {
        viewModelObtainer.obtain(VkBindViewModel::class.java, this)
    }

    override fun showBindBlock(visible: Boolean) {
        container.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        container.requestLayout()
    }

    override fun onDestroy() {
        container.removeAllViews()
    }
}
