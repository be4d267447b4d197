/*
 * Translates a letter body away from the view and hands the result over through results. translate
 * runs the interactor call inside execute and puts the string it returns, or null, into results.
 * bind then turns null into showTranslationError and any string into showTranslation.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor

/**
 * View model of the translate section of a letter: translates the body on request.
 */
@HiltViewModel
class TranslateSectionViewModel @Inject constructor(
    private val interactor: TranslateLetterInteractor
) : ViewModel<TranslateSectionViewModel.View>() {

    interface View {
        fun showTranslation(translatedHtml: String)
        fun showTranslationError()
    }

    private val results = MutableEventFlow<String?>()

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collect(results) { translated ->
            if (translated == null) showTranslationError() else showTranslation(translated)
        }
    }

    fun translate(mailId: String, html: String) {
        execute {
            // Whatever the interactor returns is passed on as it is; a null leads to the error
            // view.
            results.value = interactor.translate(mailId, html)
        }
    }
}
