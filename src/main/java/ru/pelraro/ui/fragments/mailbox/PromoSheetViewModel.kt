/*
 * Connects the promo sheet interactor to the mail list. Binding subscribes the view to sheet
 * events and then asks the interactor for a sheet. The view reports a sheet it has displayed back
 * through onPromoSheetShown.
 */
package ru.pelraro.ui.fragments.mailbox

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.promosheet.PromoSheet

/**
 * Shows the mail list the promo sheet that is due, once the list is bound.
 */
@HiltViewModel
class PromoSheetViewModel @Inject constructor(private val interactor: PromoSheetInteractor) :
    ViewModel<PromoSheetViewModel.View>() {

    interface View {
        fun showPromoSheet(promoSheet: PromoSheet)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // This subscription is set up before the request below is made.
        consumer.collect(interactor.getPromoSheetEvents()) {
            showPromoSheet(it)
        }
        execute {
            interactor.requestPromoSheet()
        }
    }

    fun onPromoSheetShown() {
        interactor.onPromoSheetShown()
    }
}
