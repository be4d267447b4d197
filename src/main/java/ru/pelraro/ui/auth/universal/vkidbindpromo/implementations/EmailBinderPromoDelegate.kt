package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The email binder of the mailbox screen: its view model says whether the VK ID bind promo is
 * offered, and the promo sheet, while shown, is attached here.
 */
@LogConfig(logLevel = Level.D, logTag = "EmailBinderPromoDelegate")
class EmailBinderPromoDelegate(
    private val activity: FragmentActivity,
    viewModelObtainer: ViewModelObtainer
) : EmailBinder, VKIDBindEmailPromoViewModel.View {

    private var promo: VKIDBindPromo? = null

    init {
        viewModelObtainer.obtain(VKIDBindEmailPromoViewModel::class.java, this)
    }

    override fun showPromo() {
        log.d("VK ID bind promo available for ${activity.javaClass.simpleName}")
    }

    override fun attach(promo: VKIDBindPromo) {
        this.promo = promo
    }

    override fun detach() {
        promo = null
    }

    override fun onPromoHidden(byUser: Boolean) {
        log.d("VK ID bind promo hidden, by user: $byUser")
    }

    private companion object {
        val log: Log = Log.getLog(EmailBinderPromoDelegate::class.java)
    }
}
