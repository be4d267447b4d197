package ru.pelraro.march.channel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Channels on LiveData: every value reaches the observers on the main thread. An observer made while
 * a [lifecycleOwner] is set leaves its channel when that owner is destroyed.
 */
class LiveDataChannelFactory : DataChannelFactory {

    /** The screen that obtained the interactor last (InteractorObtainer sets it). */
    var lifecycleOwner: LifecycleOwner? = null

    override fun <T> createDataChannel(): DataChannel<T> = LiveDataChannel(null)

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> = LiveDataChannel(comparator)

    private inner class LiveDataChannel<T>(private val comparator: StateComparator<T>?) : DataChannel<T> {

        private val liveData = MutableLiveData<T>()

        override val value: T?
            get() = liveData.value

        override fun post(value: T) {
            liveData.postValue(value)
        }

        override fun send(value: T) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post { send(value) }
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
            val lifecycle = lifecycleOwner?.lifecycle
            val forever = Observer<T> { observer(it) }
            lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) liveData.removeObserver(forever)
            })
            if (liveData.value == null) {
                liveData.observeForever(forever)
            } else {
                // A screen destroyed before its turn (one restored and replaced at once) gets nothing.
                Handler(Looper.getMainLooper()).post {
                    if (lifecycle?.currentState != Lifecycle.State.DESTROYED) liveData.observeForever(forever)
                }
            }
        }
    }
}
