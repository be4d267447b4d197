/*
 * Shows a bottom sheet where the user picks what the quick action does: read, delete or, when
 * configuration enables it, archive, each with its own preview image. On view creation it reports
 * the opening to analytics and seeds the selection from the stored option. It then attaches a
 * radio-group listener that keeps selectedOption, the bold label and the preview image in step.
 * Save persists and reports the choice only when it differs from the stored option, then collapses
 * the sheet and shows a snackbar if the host activity is a SnackbarUpdater. Hiding the sheet
 * reports a close unless a changed option was saved.
 */
package ru.pelraro.ui.quickactions

import android.graphics.Outline
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.res.ResourcesCompat

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "QuickActions", logLevel = Level.D)
internal class QuickActionDialog : BottomDrawerFragment() {

    /**
     * Each view is looked up once on first access; requireView() throws if that happens before the
     * view exists.
     */
    private val imageView by lazyView<ImageView> { requireView().findViewById(com.vk.qr.R.id.image) }
    private val saveButton by lazyView<Button> { requireView().findViewById(com.my.mail.R.id.button_save) }
    private val closeButton by lazyView<ImageButton> { requireView().findViewById(com.my.mail.R.id.button_close) }
    private val optionsGroup by lazyView<RadioGroup> { requireView().findViewById(com.my.mail.R.id.options) }
    private val readOption by lazyView<RadioButton> { requireView().findViewById(com.my.mail.R.id.option_read) }
    private val deleteOption by lazyView<RadioButton> { requireView().findViewById(com.my.mail.R.id.option_delete) }
    private val archiveOption by lazyView<RadioButton> { requireView().findViewById(com.my.mail.R.id.option_archive) }

    private val optionProvider by lazyView<QuickActionOptionProvider> { QuickActionOptionProvider(requireContext()) }

    /**
     * READ is only a starting value; initOptions replaces it with the stored option unless that
     * option is NONE.
     */
    private var selectedOption = QuickActionOption.READ
    /**
     * The stored option is read from the provider once and cached. initOptions seeds the selection
     * from it, and save compares the selection against it.
     */
    private val currentOption by lazyView<QuickActionOption> { optionProvider.getCurrentOption() }

    /**
     * This is set only when save wrote a changed option, and onSheetHidden checks it to skip the
     * close event.
     */
    private var wasSaved = false

    /**
     * The value is a percentage, so the sheet peeks at its full height.
     */
    override fun getPeekHeightPercent(): Int
        = 100

    override fun getLayoutResId(): Int = com.my.mail.R.layout.quick_action_dialog_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MailAppDependencies.analytics(requireContext()).onQuickActionOptionsDialogOpened()

        // The archive option is made visible only when enabled; otherwise the layout's own
        // visibility is kept.
        if (ConfigurationRepository.from(context).getConfiguration().isQuickActionArchiveEnabled()) archiveOption.visibility = View.VISIBLE
        imageView.applyRoundedOutline()
        // initOptions runs before the listener is attached, so checking a radio button there
        // triggers no listener callback.
        initOptions()
        closeButton.setOnClickListener { collapse() }
        saveButton.setOnClickListener { save() }
        // Each known id updates selectedOption and bolds only its own button. An unknown id is
        // only logged, and the preview image is refreshed in every case.
        optionsGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                com.my.mail.R.id.option_read -> {
                    selectedOption = QuickActionOption.READ
                    readOption.updateTypeface()
                }
                com.my.mail.R.id.option_delete -> {
                    selectedOption = QuickActionOption.DELETE
                    deleteOption.updateTypeface()
                }
                com.my.mail.R.id.option_archive -> {
                    selectedOption = QuickActionOption.ARCHIVE
                    archiveOption.updateTypeface()
                }
                else -> {
                    LOG.e("Unexpected option. Current option ${currentOption.name}")
                }
            }
            updateImage()
        }
    }

    override fun onSheetHidden() {
        super.onSheetHidden()

        // A save that changed nothing leaves wasSaved false, so that dismissal is also reported as
        // a close.
        if (!wasSaved) {
            MailAppDependencies.analytics(requireContext()).onQuickActionOptionsDialogClosed()
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these values are meant for single-thread access.
     */
    private fun <T> lazyView(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    private fun initOptions() {
        // If the stored option is DELETE, the selection moves from READ to DELETE; if it is NONE,
        // READ is kept.
        if (currentOption != QuickActionOption.NONE && currentOption != selectedOption) {
            selectedOption = currentOption
        }
        updateImage()
        // Any selection other than READ or DELETE falls into the archive branch, which also
        // normalizes selectedOption to ARCHIVE.
        when (selectedOption) {
            QuickActionOption.READ -> {
                selectedOption = QuickActionOption.READ
                readOption.isChecked = true
                readOption.updateTypeface()
            }
            QuickActionOption.DELETE -> {
                selectedOption = QuickActionOption.DELETE
                deleteOption.isChecked = true
                deleteOption.updateTypeface()
            }
            else -> {
                selectedOption = QuickActionOption.ARCHIVE
                archiveOption.isChecked = true
                archiveOption.updateTypeface()
            }
        }
    }

    private fun View.applyRoundedOutline() {
        // With clipToOutline set, the image is drawn only inside the rounded shape below; the
        // corner radius is reread on every outline request.
        this.clipToOutline = true
        this.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val cornerRadius =
                    requireContext().resources.getDimension(com.my.mail.R.dimen.bottom_sheet_corner_radius)
                // Extends below the view so only the top corners are rounded
                outline.setRoundRect(
                    Rect(0, 0, view.measuredWidth, view.measuredHeight + cornerRadius.toInt()),
                    cornerRadius
                )
            }
        }
    }

    private fun RadioButton.updateTypeface() {
        // The receiver is set bold and the other two normal, so exactly one option label is bold;
        // a null typeface keeps the default family with the given style.
        readOption.setTypeface(null, if (readOption == this) Typeface.BOLD else Typeface.NORMAL)
        deleteOption.setTypeface(null, if (deleteOption == this) Typeface.BOLD else Typeface.NORMAL)
        archiveOption.setTypeface(null, if (archiveOption == this) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun updateImage() {
        // This mirrors initOptions: any selection other than DELETE or READ shows the archive
        // image.
        val imageRes = when (selectedOption) {
            QuickActionOption.DELETE -> ResourcesCompat.getDrawable(
                resources,
                com.my.mail.R.drawable.quick_action_image_delete,
                null
            )
            QuickActionOption.READ -> ResourcesCompat.getDrawable(
                resources,
                com.my.mail.R.drawable.quick_action_image_read,
                null
            )
            else -> ResourcesCompat.getDrawable(
                resources,
                com.my.mail.R.drawable.quick_action_image_archive,
                null
            )
        }
        imageView.setImageDrawable(imageRes)
    }

    private fun save() {
        // For example, if READ is stored and READ is picked, nothing is saved or reported here.
        if (currentOption != selectedOption) {
            optionProvider.saveOption(selectedOption)


            wasSaved = true

            MailAppDependencies.analytics(requireContext())
                .onQuickActionOptionSelected(selectedOption.name)
        }

        // The sheet collapses and the snackbar is shown whether or not the option changed.
        collapse()

        // The snackbar action opens the app settings screen
        val params = SnackbarParams().message(getString(com.my.mail.R.string.quick_action_dialog_message))
            .action(getString(com.my.mail.R.string.quick_action_dialog_undo_label)) {
                Portal.router().navigate(Uri.parse("portal://settings/app"))
            }
            .duration(2750)
        // If the host activity does not implement SnackbarUpdater, no snackbar is shown.
        val updater: SnackbarUpdater? = activity as? SnackbarUpdater
        updater?.showSnackbar(params)
    }

    companion object {
        private val LOG = Log.getLog(QuickActionDialog::class.java)

        @JvmStatic
        fun newInstance(forPromo: Boolean): QuickActionDialog {
            return QuickActionDialog().apply {
                arguments = Bundle(1).apply {
                    putBoolean("QuickActionDialog.arg_for_promo", forPromo)
                }
            }
        }
    }
}
