package ru.pelraro.ui.auth.universal.vkidbindpromo

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor

/**
 * Tells the mailbox screen whether to offer the VK ID bind promo.
 */
@HiltViewModel
class VKIDBindEmailPromoViewModel @Inject constructor(
    private val interactor: VKIDBindEmailPromoInteractor
) : ViewModel<VKIDBindEmailPromoViewModel.View>() {

    private val promoAvailable = MutableStateFlow(interactor.isPromoAvailable())

    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collect(promoAvailable) { available -> if (available) showPromo() }
    }

    interface View {
        fun showPromo()
    }
}
