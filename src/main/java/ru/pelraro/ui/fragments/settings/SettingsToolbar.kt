/*
 * Configures a settings screen's toolbar inside a given root view. It sets the title and takes the
 * navigation icon from the theme that ToolbarConfigurator applies to the toolbar and its shadow.
 * It then makes navigation finish the activity and applies the status bar setup.
 */
package ru.pelraro.ui.fragments.settings

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator

object SettingsToolbar {

    fun setupToolbarWithTitleId(activity: FragmentActivity,
                                rootView: View,
                                titleId: Int) {
        // The title id is resolved with getText, so styled text is kept.
        setupToolbar(activity, rootView, activity.getText(titleId))
    }

    fun setupToolbar(activity: FragmentActivity,
                     rootView: View,
                     title: CharSequence) {
        val toolbarShadow = rootView.findViewById<View>(R.id.action_bar_shadow)
        // The R.id.toolbar view must be a CustomToolbar, or this cast throws.
        val toolbar = rootView.findViewById<View>(R.id.toolbar) as CustomToolbar
        toolbar.title = title
        toolbar.setNavigationIcon(ToolbarConfigurator()
                .configure(activity, toolbar, toolbarShadow).getTheme()
                .getNavigationIcon())
        toolbar.setNavigationOnClickListener { activity.finish() }
        StatusBarConfigurator.configure(activity)
    }

    /**
     * Navigation closes the whole activity.
     */
    @JvmStatic
    fun onToolbarClick(activity: FragmentActivity, view: View) {
        activity.finish()
    }
}
