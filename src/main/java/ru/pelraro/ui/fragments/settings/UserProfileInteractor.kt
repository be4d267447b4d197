/*
 * Runs an avatar upload for a login and publishes its course on two channels. The first carries
 * load states: an initial zero progress, upload progress, then Finished. The second carries the
 * final ChangeAvatarResult. The launched job is kept so cancelAvatarChange can stop it, and
 * Finished is sent before the result, so observers can close the progress before handling it.
 */
package ru.pelraro.ui.fragments.settings

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.logic.profile.UserProfileManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class UserProfileInteractor(
    private val userProfileManager: UserProfileManager
) : Interactor() {

    /**
     * Holds only the latest job: a second changeAvatar overwrites it, so cancelling then stops
     * only the newer upload.
     */
    private var changeAvatarJob: Job? = null
    private val loadStateChannel = createStateChannel<LoadState>()
    private val avatarResultChannel = createDataChannel<ChangeAvatarResult>()

    fun getAvatarResultChannel(): DataChannel<ChangeAvatarResult> {
        return avatarResultChannel
    }

    fun getLoadStateChannel(): DataChannel<LoadState> {
        return loadStateChannel
    }

    fun cancelAvatarChange() {
        // Does nothing before the first upload starts.
        changeAvatarJob?.cancel()
    }

    fun changeAvatar(login: String, filePath: String) {
        execute {
            changeAvatarJob = launch {
                // A 0-of-0 state is sent first so the view can show progress before the manager
                // reports any sizes.
                reportProgress(0, 0)
                val result = userProfileManager.changeAvatar(
                    login,
                    filePath,
                    { progressResult ->
                        reportProgress(
                            progressResult.progress,
                            progressResult.totalSize
                        )
                    })
                loadStateChannel.send(LoadState.Finished)
                avatarResultChannel.send(result)
            }
        }
    }

    private fun reportProgress(finished: Long, total: Long) {
        loadStateChannel.send(LoadState.InProgress(finished, total))
    }

    sealed class LoadState {
        /**
         * Finished is a singleton object, so a single instance marks every completed upload.
         */
        object Finished : LoadState()
        class InProgress(
            private val progress: Long,
            private val totalSize: Long
        ) : LoadState() {

            fun getProgress(): Long {
                return progress
            }

            fun getTotalSize(): Long {
                return totalSize
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is InProgress) {
                    return false
                }
                return progress == other.progress && totalSize == other.totalSize
            }

            override fun hashCode(): Int {
                // Combines both fields with the usual 31 multiplier, matching the fields compared
                // in equals.
                var result = progress.hashCode()
                result = 31 * result + totalSize.hashCode()
                return result
            }

            override fun toString(): String {
                return "InProgress(progress=$progress, totalSize=$totalSize)"
            }
        }
    }
}
