/*
 * Gives each screen of the flow a presenter, made in onCreate and handed the router of the hosting
 * DefaultAuthActivity, and picks up the shared continue button and client icon once the view
 * exists. The presenter outlives the view: the view fields are cleared in onDestroyView, while the
 * presenter is destroyed, and its running requests disposed, only in onDestroy. Subclasses supply
 * the presenter and the statistics screen, may wrap their layout in a scroll view, and may add
 * tracking watchers, which are removed before the view goes away.
 */
package com.vk.auth.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.ui.VkLoadingButton
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Base of the library's screens: makes the presenter and gives it the router of the
 * [DefaultAuthActivity] that hosts the flow; finds the continue button and the client icon.
 */
abstract class BaseAuthFragment<P : BaseAuthPresenter<*>> : Fragment(), AuthView, TrackingFieldsProvider {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: P

    /**
     * Looked up by id in onViewCreated and cleared in onDestroyView, so it is null when the layout
     * lacks the id or no view exists; each use goes through ?.
     */
    protected var continueButton: VkLoadingButton? = null
    protected var clientIconView: ImageView? = null

    abstract fun createPresenter(savedInstanceState: Bundle?): P

    abstract fun getEventScreen(): SchemeStatSak.EventScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before its router is set, and both before any view attaches,
        // because authRouter is lateinit in the presenter.
        presenter = createPresenter(savedInstanceState)
        // The cast throws ClassCastException when the host activity is not a DefaultAuthActivity.
        presenter.authRouter = (requireActivity() as DefaultAuthActivity).signUpRouter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        continueButton = view.findViewById(R.id.continue_btn)
        clientIconView = view.findViewById(R.id.client_icon)
        // Runs after both lookups, so the icon matches the config from the first frame.
        setClientIconVisibleIfNeeded()
    }

    override fun onDestroyView() {
        // Watchers are removed first, while the fields they watch still exist.
        removeTrackingTextWatchers()
        continueButton = null
        clientIconView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Requests are disposed only when the fragment itself ends, not when just its view is torn
        // down, as on the back stack.
        presenter.onDestroy()
        super.onDestroy()
    }

    /** [layoutRes] inflated inside a ScrollView, for screens taller than the keyboard leaves. */
    protected fun makeScrollable(inflater: LayoutInflater, container: ViewGroup?, @LayoutRes layoutRes: Int): View =
        ScrollView(inflater.context).apply {
            // Stretches the child to the viewport, so short layouts still fill the screen.
            isFillViewport = true
            // Inflated against this ScrollView for its layout params but not attached there;
            // addView attaches it once.
            addView(inflater.inflate(layoutRes, this, false))
        }

    /** Shows the client's icon when it has one. */
    protected fun setClientIconVisibleIfNeeded() {
        val icon = AuthLibBridge.config.clientInfo.icon48
        clientIconView?.let {
            if (icon != null) {
                it.setImageDrawable(icon)
                it.setVisible()
            } else {
                it.setGone()
            }
        }
    }

    /** The title sits closer to the top when there is no client icon above it. */
    protected fun updateTitleMargins(titleView: TextView) {
        // Only margin-based params can change; any other kind leaves the title as laid out.
        val lp = titleView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // With an icon, the margin from the layout stays.
        if (AuthLibBridge.config.clientInfo.icon48 == null) lp.topMargin = 0
        titleView.layoutParams = lp
    }

    override fun setUiLocked(locked: Boolean) {
        // Only the continue button is locked; with no view it is null and the call does nothing.
        continueButton?.isEnabled = !locked
    }

    override fun showErrorMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * No tracked fields by default; subclasses list theirs.
     */
    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> = emptyList()

    open fun addTrackingTextWatchers() = Unit

    open fun removeTrackingTextWatchers() = Unit
}
