/*
 * Base bottom-drawer fragment for promo sheets built on the promo_sheet layout. onViewCreated
 * binds the close and agree buttons, title, subtitle and logo container, then fills them from
 * abstract members that subclasses supply. It also tints the container and buttons from
 * overridable colour resources. Close collapses the sheet, and agree calls onAgree, which
 * collapses by default. onResume posts a call that sets the navigation bar to the sheet background
 * colour, and onDestroyView puts the bar colour back through the same NavigationBarColorManager
 * before emptying viewCache.
 */
package ru.pelraro.ui.promosheet

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.bottomsheet.NavigationBarColorManager
import ru.pelraro.utils.SdkUtils

abstract class PromoSheet : BottomDrawerFragment() {
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Created on first use because requireContext only works once the fragment is attached; every
     * highlight built here then shares this one span instance.
     */
    private val foregroundSpanLazy = lazy { ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.promo_sheet_accent)) }

    protected lateinit var closeButton: ImageView
    protected lateinit var agreeButton: Button
    private lateinit var title: TextView
    protected lateinit var subtitle: TextView

    protected val foregroundSpan: ForegroundColorSpan by foregroundSpanLazy

    /**
     * Read only in onViewCreated, after attach, so implementations may build it with
     * buildHighlightedText.
     */
    abstract val titleText: Spannable
    abstract val subtitleText: Spannable
    /**
     * String resource id for the agree button label, resolved in onViewCreated.
     */
    abstract val buttonTextRes: Int

    private val navigationBarColorManager = NavigationBarColorManager()

    override fun getPeekHeightPercent() = 100

    override fun getLayoutResId() = R.layout.promo_sheet

    @ColorRes
    protected open fun getBackgroundColor(): Int {
        return R.color.promo_sheet_background
    }

    @ColorRes
    protected open fun getCloseButtonColorRes(): Int {
        return R.color.promo_sheet_accent
    }

    @ColorRes
    protected open fun getAgreeButtonColorRes(): Int {
        return R.color.promo_sheet_accent
    }

    /**
     * Colours only the first occurrence of the highlight string inside the main string; if it is
     * absent, the plain text is returned. Example: main "Try the new inbox" with highlight "new
     * inbox" gives indexOf 8 and end 8 + 9 = 17, so [8, 17) is coloured. EXCLUSIVE_INCLUSIVE means
     * text inserted at index 17 takes the colour, while text inserted at 8 does not.
     */
    protected fun buildHighlightedText(
            @StringRes highlightingTextResourceId: Int,
            @StringRes mainTextResourceId: Int
    ): SpannableStringBuilder {
        val text = requireActivity().getString(mainTextResourceId)
        val highlightText = requireActivity().getString(highlightingTextResourceId)
        val startIndex = text.indexOf(highlightText)
        val result = SpannableStringBuilder(text)
        if (startIndex != -1) {
            val endIndex = startIndex + highlightText.length
            result.setSpan(foregroundSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        return result
    }

    /**
     * Overrides that do not call super leave the sheet open after agree is tapped.
     */
    open fun onAgree()  {
        collapse()
    }

    /**
     * Runs from a posted callback, by which time the fragment may have been detached; without the
     * isAdded check, requireActivity would throw.
     */
    private fun addNavigationSystemBarColorListener() {
        if (isAdded) {
            val activity: FragmentActivity = requireActivity()
            val backgroundColor = ContextCompat.getColor(activity, getBackgroundColor())
            navigationBarColorManager.setNavigationBarColor(backgroundColor, activity)
        }
    }

    private fun applyContainerTint(rootFragmentView: View) {
        val backgroundColor = ContextCompat.getColor(requireContext(), getBackgroundColor())
        val container = rootFragmentView.findViewById<View>(R.id.container)
        applyTint(container, backgroundColor)
    }

    /**
     * SRC_IN keeps the drawable's shape and alpha but replaces its colours. The view must already
     * have a background drawable.
     */
    private fun applyTint(view: View, color: Int) {
        if (SdkUtils.isAtLeastQ()) {
            view.background.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            view.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Tints the agree button background, not a cancel button, and gives its text the colour that
     * reads on it in the theme.
     */
    private fun applyCancelButtonTint() {
        val backgroundColor = ContextCompat.getColor(requireContext(), getAgreeButtonColorRes())
        applyTint(agreeButton, backgroundColor)
        agreeButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.promo_sheet_button_text))
    }

    private fun applyCloseButtonTint() {
        val closeButtonColor = ContextCompat.getColor(requireContext(), getCloseButtonColorRes())
        // ImageView.setColorFilter(int) tints the image itself using SRC_ATOP.
        closeButton.setColorFilter(closeButtonColor)
    }

    /**
     * Called last in onViewCreated with the logo_view container, after texts and tints are set.
     */
    protected abstract fun setupLogo(logoContainer: ViewGroup)

    override fun onDestroyView() {
        // Undoes the colour applied in onResume while the activity is still reachable, before the
        // view is torn down.
        navigationBarColorManager.restoreNavigationBarColor(requireActivity())
        super.onDestroyView()
        clearCachedViews()
    }

    companion object {}

    override fun onResume() {
        super.onResume()
        // Posting defers the colour change until pending main-thread work has run, and it is
        // redone on every resume.
        Handler(Looper.getMainLooper()).post { addNavigationSystemBarColorListener() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The views must be bound first, because the tint helpers and click listeners read these
        // lateinit fields.
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.button_close)
        agreeButton = view.findViewById(R.id.button_agree)
        title = view.findViewById(R.id.title)
        subtitle = view.findViewById(R.id.subtitle)
        agreeButton.text = getString(buttonTextRes)
        applyContainerTint(view)
        applyCancelButtonTint()
        applyCloseButtonTint()
        closeButton.setOnClickListener { collapse() }
        agreeButton.setOnClickListener { onAgree() }
        title.text = titleText
        subtitle.text = subtitleText
        setupLogo(view.findViewById(R.id.logo_view))
    }

    fun clearCachedViews() {
        viewCache.clear()
    }
}
