/*
 * Syncs the thread grouping checkbox with the server. After the base class handles the click, the
 * new value is logged, sent to analytics and pushed through the data manager on the attached
 * executor. A failed update flips the checkbox back and posts an error message. A successful one
 * marks grouping as changed and cancels the account's sync.
 */
package ru.pelraro.ui.fragments.settings.appearance.threads

import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ThreadsInteractor")
internal class ThreadsInteractor(
    sharedPref: SharedPreferences,
    prefKey: String, defaultValue: Boolean,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {
    init {
        // Binds the executor to this interactor's scope before any click can schedule work on it.
        executor.attach(scope)
    }

    override fun onCheckboxClicked() {
        super.onCheckboxClicked()

        // Read after the base call, so it holds the value the click just produced.
        val newState: Boolean = isChecked()

        log.i("Changing threads state to $newState")

        analytics.threadsCheckboxState(newState)

        executor.execute { _, _ ->
            val s: String? = dataManager.getAuthToken()
            val application = dataManager.getApplication()
            val storage = MailGroupingChangeLocalStorage(application)

            dataManager.updateHelperState(s, newState, object : HelpersRepository.UpdateOperationListener {
                override fun onError() {
                    log.e("State change error, rollback to ${!newState} state")

                    // Reverts to the pre-click value; for example, a failed switch to true sets it
                    // back to false.
                    setChecked(!newState)
                    getErrorMessage().post(R.string.thread_preference_sync_fail)
                }

                override fun onSuccess() {
                    log.i("State has been changed")

                    // The grouping flag is keyed by token, so it is skipped without one, while
                    // cancelAccountSync still receives the token whether or not it is null.
                    if (s != null) {
                        storage.setGroupingChanged(s, true)
                    }
                    dataManager.cancelAccountSync(s)
                }
            })
        }
    }

    companion object {
        private val log: Log = Log.getLog(ThreadsInteractor::class.java)
    }
}
