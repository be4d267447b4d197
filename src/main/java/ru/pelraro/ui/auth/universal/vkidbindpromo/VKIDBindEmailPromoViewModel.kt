package ru.pelraro.ui.auth.universal.vkidbindpromo

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor

/**
 * Tells the mailbox screen whether to offer the VK ID bind promo (asked off the main thread, once
 * a view model), and binds from it.
 */
@HiltViewModel
class VKIDBindEmailPromoViewModel @Inject constructor(
    private val interactor: VKIDBindEmailPromoInteractor
) : ViewModel<VKIDBindEmailPromoViewModel.View>() {

    private val promoAvailable = MutableStateFlow(false)
    private val bound = MutableEventFlow<Boolean>()

    init {
        execute { promoAvailable.value = interactor.isPromoAvailable() }
    }

    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collect(promoAvailable) { available -> if (available) showPromo() }
        consumer.collect(bound) { success -> showBindResult(success) }
    }

    fun bindEmailToVkidFromPromo() = execute {
        bound.value = interactor.bindEmailToVkidFromPromo().isSuccess
        if (bound.value) promoAvailable.value = false
    }

    interface View {
        fun showPromo()

        fun showBindResult(success: Boolean)
    }
}
