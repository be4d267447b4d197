package ru.pelraro.ui.fragments.mailbox

import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarUpdaterImpl

/**
 * A mail list with ads that shows its snackbars itself, in its coordinator layout and above the
 * anchor view that the subclass names.
 */
abstract class BaseAdvertisingWithSnackBarFragment : BaseAdvertisingFragment(), SnackbarUpdater {

    /**
     * The view the snackbars stand above; set again when that view changes.
     */
    class SnackBarAnchorHolder {
        var anchorViewId: Int = View.NO_ID
            private set

        fun setAnchorViewId(id: Int) {
            anchorViewId = id
        }
    }

    protected val snackBarAnchorHolder = SnackBarAnchorHolder()

    open fun getSnackBarAnchorId(): Int = snackBarAnchorHolder.anchorViewId

    open fun findCoordinatorLayout(rootView: View?): ViewGroup? =
        rootView?.findViewById(R.id.coordinator_layout)

    /**
     * Shown only while the fragment has a view with a coordinator layout.
     */
    override fun showSnackbar(params: SnackbarParams): Boolean {
        val container = findCoordinatorLayout(view) ?: return false
        val anchorId = getSnackBarAnchorId()
        return SnackbarUpdaterImpl(container, layoutInflater, requireContext(),
            if (anchorId == View.NO_ID) null else anchorId).showSnackbar(params)
    }
}
