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
 * offered, which is then shown; the promo sheet, while shown, is attached here and its button
 * binds through the view model.
 */
@LogConfig(logLevel = Level.D, logTag = "EmailBinderPromoDelegate")
class EmailBinderPromoDelegate(
    private val activity: FragmentActivity,
    viewModelObtainer: ViewModelObtainer
) : EmailBinder, VKIDBindEmailPromoViewModel.View {

    private var promo: VKIDBindPromo? = null
    private val viewModel = viewModelObtainer.obtain(VKIDBindEmailPromoViewModel::class.java, this)

    override fun showPromo() {
        log.d("VK ID bind promo available for ${activity.javaClass.simpleName}")
        val fragments = activity.supportFragmentManager
        if (fragments.findFragmentByTag(PROMO_TAG) == null && !fragments.isStateSaved) {
            VKIDBindEmailPromo().show(fragments, PROMO_TAG)
        }
    }

    override fun bindEmailToVkidFromPromo() {
        viewModel.bindEmailToVkidFromPromo()
    }

    override fun showBindResult(success: Boolean) {
        log.d("VK ID bound from the promo: $success")
        (promo as? VKIDBindEmailPromo)?.showBindResult(success)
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
        const val PROMO_TAG = "vkid_bind_promo"
    }
}
