package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.DataManager

/**
 * A use case reports to one listener through the callback given to subscribe; release stops the
 * reports until the next subscribe.
 */
interface UseCase<L> {

    fun subscribe(callback: DataManager.Callback<L>)

    fun release()
}
