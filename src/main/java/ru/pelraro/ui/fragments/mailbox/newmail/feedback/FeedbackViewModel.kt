/*
 * Connects the feedback screen's View to FeedbackInteractor. bind subscribes the view to both
 * interactor event flows, and the two public actions only trigger interactor work, whose results
 * come back through those subscriptions. makeDebugDataZipArchive passes along the
 * InteractorAccessInvoker held as this ViewModel's data.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

@HiltViewModel
class FeedbackViewModel @Inject constructor(private val interactor: FeedbackInteractor) :
    ViewModelWithData<FeedbackViewModel.View, InteractorAccessInvoker>() {

    /**
     * These are the callbacks the screen implements; bind invokes them from its collect blocks.
     */
    interface View {
        fun hideProgress()
        fun showMessage(message : String)
        fun showDebugInfoCreating(cancelable: Cancelable) // TODO move this method from view to interactor or other
        fun showDebugInfoFile(file: File)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        with (consumer) {
            collect(interactor.getDebugInfoCreatingEvents()) {
                // Creating only hands the Cancelable to the view. Progress is hidden on both
                // Created and CreatingError, so either outcome ends the progress state.
                when (it) {
                    is FeedbackInteractor.DebugInfoCreatingEvent.Creating -> {
                        showDebugInfoCreating(it.cancelable) // TODO move this method from view to interactor or other
                    }
                    is FeedbackInteractor.DebugInfoCreatingEvent.Created -> {
                        showDebugInfoFile(it.debugInfoFile)
                        hideProgress()
                    }
                    FeedbackInteractor.DebugInfoCreatingEvent.CreatingError -> {
                        hideProgress()
                    }
                }
            }
            // MessageInitialized is currently the only message event, so every emission reaches
            // showMessage.
            collect(interactor.getMessageInitializationEvents()) {
                when (it) {
                    is FeedbackInteractor.MessageInitializationEvent.MessageInitialized -> {
                        showMessage(it.message)
                    }
                }
            }
        }
    }

    fun initMessage() {
        // execute runs the suspending interactor call. The built text is delivered through the
        // MessageInitialized collector, not through a return value.
        execute {
            interactor.initMessage()
        }
    }

    fun makeDebugDataZipArchive() {
        // getData supplies the InteractorAccessInvoker that the interactor runs the archive job
        // under.
        interactor.makeDebugDataZipArchive(this.getData())
    }
}
