/*
 * Shows the application settings rows in a vertical list inside a scroll view, driven by
 * SettingsScreen with this fragment's interactor obtainer and an ApplicationSettingsCreator that
 * gets this fragment twice. The fragment also builds the single-choice dialogs the rows ask for.
 * It passes permission results on to its PermissionHost.
 */
package ru.pelraro.ui.fragments.settings.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.screen.SettingsScreen

/**
 * The application settings: a scrolling list of the rows ApplicationSettingsCreator builds. List
 * settings ask for their value in a single-choice dialog. The rows' permission requests (Contact export's
 * READ_CONTACTS) are made by the screen's PermissionHost.
 */
class ApplicationSettingsFragment : Fragment(), DialogProvider {

    /**
     * This is set in onCreateView, so onRequestPermissionsResult depends on the view having been
     * made first.
     */
    private lateinit var permissionHost: PermissionHost

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val itemsHolder = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val root = ScrollView(context).apply { addView(itemsHolder) }
        permissionHost = PermissionHost(this)
        // The rows go into itemsHolder and not into root, because a ScrollView holds only one
        // direct child.
        SettingsScreen.attach(InteractorObtainers.from(this), itemsHolder, ApplicationSettingsCreator(this, this))
        return root
    }

    @Deprecated("The permission requests of the rows report to this fragment")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is how a permission request made through this fragment gets its answer
        // back.
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun showChoiceDialog(titleRes: Int, labels: Array<String>, checkedIndex: Int, onChosen: (Int) -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setSingleChoiceItems(labels, checkedIndex) { dialog, which ->
                onChosen(which)
                // The choice is reported before the dialog closes. Cancelling, or dismissing the
                // dialog any other way, reports nothing.
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
