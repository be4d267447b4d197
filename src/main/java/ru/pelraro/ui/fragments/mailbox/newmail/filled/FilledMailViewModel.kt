/*
 * loadContent runs the interactor's load inside execute. bind collects the interactor's results
 * flow and passes each result to the view: first the loading state ends, then the content or an
 * error is shown. Marking goes straight to the mark interactor.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.cmd.database.SelectMailContent.ContentType
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor

/**
 * View model of a letter filled from another one (reply, forward, draft): loads that letter and
 * marks it.
 */
@HiltViewModel
class FilledMailViewModel @Inject constructor(
    private val interactor: FilledMailInteractor,
    private val markOperationsInteractor: MarkOperationsInteractor
) : ViewModel<FilledMailViewModel.View>() {

    interface View {
        fun showLoadingDialog()
        fun onLoadingFinished()
        fun showMessageContent(content: MailMessageContent)
        fun showLoadingError()
        fun showLoadingErrorWithRetry()
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collect(interactor.getResults()) { result ->
            onLoadingFinished()
            when (result) {
                is FilledMailInteractor.Result.Loaded -> showMessageContent(result.content)
                // A letter that is gone cannot be loaded again; any other failure can be retried.
                is FilledMailInteractor.Result.Failed ->
                    if (result.notFound) showLoadingError() else showLoadingErrorWithRetry()
            }
        }
    }

    fun loadContent(headerInfo: HeaderInfo, contentTypes: Array<out ContentType>) {
        // The load returns nothing here; its outcome comes back through the flow collected in
        // bind.
        execute {
            interactor.loadContent(headerInfo, contentTypes)
        }
    }

    fun markMail(editorFactory: EditorFactory, operation: MarkOperation) {
        // No result of the marking is pushed to the view here.
        markOperationsInteractor.mark(editorFactory, operation)
    }
}
