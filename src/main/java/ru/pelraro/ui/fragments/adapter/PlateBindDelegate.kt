/*
 * Binds one plate view model onto a plate holder's views: colors, three text fields, an image, two
 * text buttons and a close button. bind is the entry point and runs each step in turn; each step
 * either fills and shows its views or hides them, so one holder can be reused for another plate.
 * Subclasses can override bindImage and formatText. Plate images come in three kinds: a URL
 * fetched with the account token, an avatar built from an address, or a drawable held by the
 * model. Button clicks run the button's action against the presenter given to the constructor.
 */
package ru.pelraro.ui.fragments.adapter

import android.accounts.Account
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.my.mail.R
import ru.pelraro.auth.Authenticator
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.HtmlFormatter
import ru.pelraro.logic.content.ParsedAddress
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.view.ScalableRoundDrawable
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.ui.presentation.PlatePresenter.ImageInfo
import ru.pelraro.ui.presentation.PlatePresenter.PlateViewModel
import ru.pelraro.ui.presentation.PlatePresenter.PlateViewModel.CloseButton
import ru.pelraro.ui.presentation.PlatePresenter.PlateViewModel.TextButton
import ru.pelraro.ui.presentation.PlatePresenter.PlateViewModel.TextInfo
import ru.pelraro.util.TrustedUrlsMatcher
import ru.pelraro.utils.Locator
import ru.pelraro.utils.UriUtils
import ru.pelraro.utils.setMargins

abstract class PlateBindDelegate(private val presenter: PlatePresenter) {

    /**
     * Picks the image source from plate.imageInfo. Any other value, null included, loads no image
     * and changes the button row's margins instead.
     */
    open fun bindImage(image: ImageView, plate: PlateViewModel, llButtons: LinearLayout) {
        when (plate.imageInfo) {
            ImageInfo.URL -> loadImageUrl(image, plate.imageUrl)
            ImageInfo.AVATAR -> loadAvatar(image, plate.avatarEmail)
            ImageInfo.DRAWABLE -> image.setImageDrawable(plate.image)
            else -> updateButtonMargins(llButtons)
        }
    }

    /**
     * Uses a separate top margin for the button row when there is no image above it, and the main
     * margin on the other three sides.
     */
    private fun updateButtonMargins(llButtons: LinearLayout) {
        val resources = llButtons.context.resources
        val topMargin = resources.getDimension(R.dimen.plate_buttons_top_margin_without_image).toInt()
        val otherMargins = resources.getDimension(R.dimen.plate_buttons_main_margin).toInt()
        llButtons.setMargins(otherMargins, topMargin, otherMargins, otherMargins)
    }

    /**
     * Every view is set on each call, whether shown or hidden, so nothing from a plate bound
     * earlier to the same holder is left behind.
     */
    fun bind(holder: PlateHolder, plate: PlateViewModel) {
        setButtonType(plate.type, holder.primaryButton)
        setCardColor(holder.cardView, plate.cardColor)
        bindText(holder.headerView, plate.header)
        bindText(holder.textView, plate.text)
        bindText(holder.accentTextView, plate.accentText)
        bindImage(holder.imageView, plate, holder.layButtons)
        bindTextButton(holder.primaryButton, plate.primaryButton)
        bindTextButton(holder.secondaryButton, plate.secondaryButton)
        bindCloseButton(holder.closeButtonView, holder.crossIcon, plate.closeButton)
    }

    private fun setCardColor(cardView: CardView, color: Int) {
        cardView.setCardBackgroundColor(color)
    }

    /**
     * Without a close button the view is hidden; otherwise its background and the cross icon are
     * tinted from the model.
     */
    private fun bindCloseButton(mainView: View, crossView: ImageView, closeButton: CloseButton?) {
        if (closeButton != null) {
            bindButton(mainView, closeButton)
            crossView.getDrawable().setTint(closeButton.iconColor)
        } else {
            hideView(mainView)
        }
    }

    /**
     * Nothing is requested when there is no auth token. The image loader is created for that
     * token, and the image is requested at the view's current width and height.
     */
    private fun loadImageUrl(view: ImageView, url: String?) {
        val context = view.context.getApplicationContext()
        val token = CommonDataManager.from(context).authToken
        if (token != null) {
            val trustedUrlExtraParamProvider = TrustedUrlExtraParamProvider(context)
            val trustedUrl = trustedUrlExtraParamProvider.appendTokenToUrl(token, url)
            Locator.locate(context, ImageLoaderRepository::class.java).getImageLoader(token).loadImage(trustedUrl, BaseBitmapDownloadedCallback(view), view.width, view.height, context, null)
        }
    }

    /**
     * Stores the plate type as a tag on the primary button, under R.id.plate_type_tag_key.
     */
    private fun setButtonType(type: String, button: Button) {
        button.setTag(R.id.plate_type_tag_key, type)
    }

    /**
     * A missing TextInfo or empty text hides the view; otherwise it is filled, colored and shown.
     */
    private fun bindText(textView: TextView, textInfo: TextInfo?) {
        if (textInfo == null || TextUtils.isEmpty(textInfo.text)) {
            textView.setVisibility(View.GONE)
        } else {
            textView.text = formatText(textInfo.text, textInfo.formattedText)
            textView.setTextColor(textInfo.textColor)
            textView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Prefers formattedText. If it is HTML, it is parsed into styled text, in compact mode on
     * Android N and later. If it is not HTML but is non-empty, it is returned as it is. Otherwise
     * plainText is returned, which may be null.
     */
    open fun formatText(plainText: String?, formattedText: String?): CharSequence? {
        return if (HtmlFormatter.isHtml(formattedText)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(formattedText, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(formattedText)
            }
        } else if (!TextUtils.isEmpty(formattedText)) {
            formattedText
        } else {
            plainText
        }
    }

    private fun bindTextButton(buttonView: Button, plateButton: TextButton?) {
        if (plateButton != null) {
            bindButton(buttonView, plateButton)
            buttonView.text = plateButton.title
            buttonView.setTextColor(plateButton.textColor)
        } else {
            hideView(buttonView)
        }
    }

    /**
     * Clearing the click listener as well stops a hidden button on a reused holder from running an
     * earlier plate's action.
     */
    private fun hideView(button: View) {
        button.setVisibility(View.GONE)
        button.setOnClickListener(null)
    }

    /**
     * Tints the button background with the fill color, shows the button and, on click, runs the
     * button's action with the presenter.
     */
    private fun bindButton(buttonView: View, plateButton: PlateViewModel.Button) {
        buttonView.background.setTint(plateButton.fillColor)
        buttonView.setVisibility(View.VISIBLE)
        buttonView.setOnClickListener { plateButton.action.execute(presenter) }
    }

    /**
     * The address string is parsed, its email selects the avatar loader and its name is passed to
     * the loader. The loaded bitmap is wrapped in a round drawable with a radius of half its
     * width, for example 48 for a 96-pixel bitmap, and sized to a square of avatar_plate_size.
     */
    private fun loadAvatar(view: ImageView, avatarEmail: String) {
        view.setScaleType(ImageView.ScaleType.CENTER)
        val imageLoaderRepository = Locator.locate(view.context, ImageLoaderRepository::class.java)
        val address = ParsedAddress(avatarEmail)
        imageLoaderRepository.getAvatarImageLoader(address.email).loadAvatar(view, address.name, view.context, { bitmap ->
            val drawable = ScalableRoundDrawable(bitmap, bitmap.width / 2)
            val resources = view.resources
            val rectSide = resources.getDimensionPixelSize(R.dimen.avatar_plate_size)
            drawable.setBounds(0, 0, rectSide, rectSide)
            drawable
        }, null)
    }

    /**
     * Finds each plate view once, by id, when the holder is built. The image background view is
     * found but is not part of PlateHolder.
     */
    open class BasePlateHolder(val itemView: View) : PlateHolder {
        override val cardView: CardView = itemView.findViewById(R.id.plateCardView)
        override val headerView: TextView = itemView.findViewById(R.id.plateHeader)
        override val textView: TextView = itemView.findViewById(R.id.plate_text)
        override val accentTextView: TextView = itemView.findViewById(R.id.plateTextAccent)
        override val imageView: ImageView = itemView.findViewById(R.id.plate_image)
        private val imageBackgroundView: ImageView = itemView.findViewById(R.id.plateImageBackground)
        override val layButtons: LinearLayout = itemView.findViewById(R.id.plateButtons)
        override val primaryButton: Button = itemView.findViewById(R.id.platePrimaryButton)
        override val secondaryButton: Button = itemView.findViewById(R.id.plateSecondaryButton)
        override val closeButtonView: View = itemView.findViewById(R.id.plateCloseButton)
        override val crossIcon: ImageView = itemView.findViewById(R.id.plateCrossIcon)
    }

    /**
     * Adds auth query parameters to image URLs that TrustedUrlsMatcher recognizes.
     */
    private class TrustedUrlExtraParamProvider(private val context: Context) {

        fun hasTrustedUrl(url: String?): Boolean {
            return TrustedUrlsMatcher(context).findMatch(url) != null
        }

        /**
         * Reads the cached token from the account manager for the given account name;
         * peekAuthToken does not request a new token.
         */
        fun getAuthToken(account: String): String {
            return Authenticator.getAccountManagerWrapper(context).peekAuthToken(Account(account, "com.my.mail"), "ru.pelraro.mpop.token")
        }

        // Only trusted urls get the account's token and e-mail as query parameters
        fun appendTokenToUrl(account: String, oldUrl: String?): String? {
            var url: String? = oldUrl
            val builder = Uri.Builder()
            if (hasTrustedUrl(url)) {
                builder.appendQueryParameter("token", getAuthToken(account))
                builder.appendQueryParameter("email", account)
                url = UriUtils.addQueryParameters(Uri.parse(url), builder.build()).toString()
            }
            return url
        }
    }
}
