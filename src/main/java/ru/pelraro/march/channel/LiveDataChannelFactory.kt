package ru.pelraro.march.channel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Channels on LiveData: every value reaches the observers on the main thread.
 */
class LiveDataChannelFactory : DataChannelFactory {

    override fun <T> createDataChannel(): DataChannel<T> = LiveDataChannel(null)

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> = LiveDataChannel(comparator)

    private class LiveDataChannel<T>(private val comparator: StateComparator<T>?) : DataChannel<T> {

        private val liveData = MutableLiveData<T>()

        override val value: T?
            get() = liveData.value

        override fun post(value: T) {
            liveData.postValue(value)
        }

        override fun send(value: T) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                post(value)
                return
            }
            val current = liveData.value
            if (comparator != null && current != null && comparator.isSame(current, value)) {
                return
            }
            liveData.value = value
        }

        /**
         * A value held already (an interactor kept over its screen's re-creation) reaches a new
         * observer on the main thread's next turn, not within this call, while the screen that
         * observes is still being built.
         */
        override fun observe(observer: (T) -> Unit) {
            if (liveData.value == null) {
                liveData.observeForever { observer(it) }
            } else {
                Handler(Looper.getMainLooper()).post { liveData.observeForever { observer(it) } }
            }
        }
    }
}
