/*
 * A bottom sheet base with a peek height percent of 100 that looks up a close button and three
 * content containers once its view exists, takes an EmailBinder from the host activity, attaches
 * itself to it and then lets a subclass fill the containers. The close button collapses the sheet,
 * the binder is told when the sheet is hidden, and the binder is detached and dropped when the
 * fragment is destroyed.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.utils.CastUtils

abstract class VKIDBindPromo : BottomDrawerFragment() {

    companion object;

    /**
     * Cache of views keyed by Int, emptied in onDestroyView so no view outlives the layout it came
     * from.
     */
    val views: MutableMap<Int, View> = mutableMapOf()

    protected var emailBinder: EmailBinder? = null
        private set
    protected lateinit var closeButton: ImageView
    protected lateinit var logoContainer: FrameLayout
    protected lateinit var descriptionContainer: FrameLayout
    protected lateinit var buttonContainer: FrameLayout

    fun clearCachedViews() {
        views.clear()
    }

    override fun getLayoutResId() = R.layout.vkid_bind_promo_layout

    override fun getPeekHeightPercent() = 100

    override fun onDestroy() {
        super.onDestroy()
        emailBinder?.detach()
        emailBinder = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.button_close_promo)
        logoContainer = view.findViewById(R.id.logo_view_promo)
        descriptionContainer = view.findViewById(R.id.description_view_promo)
        buttonContainer = view.findViewById(R.id.button_view_promo)
        // Containers are looked up before the binder is attached, and both happen before
        // setupContent, so a subclass can use the containers and emailBinder there.
        bindEmailBinder()
        setupContent()
        setupCloseListener()
    }

    private fun bindEmailBinder() {
        emailBinder = CastUtils.cast(activity, EmailBinderHolder::class.java).getEmailBinder()
        emailBinder?.attach(this)
    }

    private fun setupCloseListener() {
        closeButton.setOnClickListener {
            collapse()
        }
    }

    /**
     * The binder always gets true here, whatever made the sheet hide.
     */
    override fun onSheetHidden() {
        super.onSheetHidden()
        emailBinder?.onPromoHidden(true)
    }

    interface EmailBinderHolder {
        fun getEmailBinder(): EmailBinder
    }

    abstract fun setupContent()
}
