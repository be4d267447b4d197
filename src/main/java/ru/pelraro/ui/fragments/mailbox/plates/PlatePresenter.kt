/*
 * Defines the contract around one payment plate. The presenter follows lifecycle and visibility
 * events, restores and saves its state in bundles, and reacts to clicks, retry, cancel and
 * finished payments. It drives a View and reads message data from an InfoProvider.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.os.Bundle
import androidx.annotation.StringRes
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel

interface PlatePresenter {
    val view: View
    val account: String

    /**
     * Takes a non-null Bundle, whereas the delegate's onCreate accepts null.
     */
    fun restoreState(state: Bundle)
    fun onStartPresenter()
    fun onResume()
    fun onPause()
    fun onStopPresenter()
    fun onViewCreated()
    fun onDestroyView()
    fun saveState(out: Bundle)
    fun onShowPlate()
    fun onHidePlate()
    fun onActualShowingChanged(isActualShowing: Boolean)
    fun setCurrentIndex(index: Int)
    fun isSkinSupported(skin: String): Boolean
    fun getStaticMapUrl(mapWidth: Int, mapHeight: Int): String
    fun canShowMeta(meta: MailPaymentsMeta): Boolean
    fun onPaymentDone()
    /**
     * It takes the same arguments in the same order as PaymentMetaInteractor.requestMeta.
     */
    fun loadPaymentMeta(messageId: String, folderId: Long, threadId: String?)
    fun onPlateClick()
    fun onRetry()
    fun onCancel()

    interface View {

        fun showMessage(@StringRes msg: Int)
        fun openUrl(url: String)
        fun openGeoUrl(geoUrl: String)
        fun showProgress()
        fun hideProgress()
        fun isAttached(): Boolean
        // With the default index of 0, the first photo of the list is opened.
        fun openPhotos(photos: List<String>, index: Int = 0)
        fun isActive(): Boolean
        fun canShowDialog(): Boolean
        fun bindModel(model: RedesignViewModel)
    }

    /**
     * Supplies the message a plate belongs to. The thread id, sender, subject and payment meta may
     * be null, while the folder id and message id are always present.
     */
    interface InfoProvider {
        fun refresh()

        val folderId: Long
        val messageId: String
        val threadId: String?
        val sender: String?
        val subject: String?

        val mailPaymentsMeta: MailPaymentsMeta?
    }
}
