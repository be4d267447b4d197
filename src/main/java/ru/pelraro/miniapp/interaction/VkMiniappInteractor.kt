/*
 * Decides how the configured mini-app is shown and publishes the result on two channels for a
 * presenter to observe. Work starts in the constructor. Either the configured URL is posted as is
 * for plain display, or it is sent to the superapp API to be resolved. A resolved app is posted
 * with its view URL on the display channel, and a failure goes to the error channel. The pending
 * request is kept so that clearing the interactor disposes it.
 */
package ru.pelraro.miniapp.interaction

import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.disposables.Disposable
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.miniapp.miniappConfiguration

class VkMiniappInteractor : Interactor() {

    /**
     * Sealed, so observers can branch over these two outcomes with an exhaustive when.
     */
    sealed class DisplayData {
        data class Url(val url: String) : DisplayData()
        data class App(val app: WebApiApplication, val url: String) : DisplayData()
    }

    private val displayChannel: DataChannel<DisplayData> = dataChannel()
    fun getDisplayChannel(): DataChannel<DisplayData> = displayChannel
    private val errorChannel: DataChannel<Throwable> = dataChannel()
    fun getErrorChannel(): DataChannel<Throwable> = errorChannel
    private var resolveSubscription: Disposable? = null

    init {
        if (miniappConfiguration().showAsUrl) {
            displayChannel.post(DisplayData.Url(miniappConfiguration().url))
        } else {
            resolve(miniappConfiguration().url)
        }
    }

    private fun resolve(url: String) {
        val handleSuccess = { result: ResolvingResult ->
            getDisplayChannel().post(DisplayData.App(result.app, result.embeddedUrl.viewUrl))
        }
        val handleError = { it: Throwable ->
            getErrorChannel().post(it)
        }
        resolveSubscription = superappApi.app.sendAppResolveByUrl(url).subscribe(
            handleSuccess,
            handleError
        )
    }

    override fun onCleared() {
        resolveSubscription?.dispose()
        super.onCleared()
    }
}
