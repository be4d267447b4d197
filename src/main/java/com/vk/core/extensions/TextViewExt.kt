/*
 * Turns a TextWatcher into an RxJava Observable. Each subscription gets its own Watcher, which is
 * both the TextWatcher on the view and the Disposable handed to the observer. Subscribing emits
 * the current text once, then each edit until disposal, and disposal removes the watcher.
 */
package com.vk.core.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

/** The text changes of this view; the current text comes first, unless skipped. */
fun TextView.textChangeEvents(): TextChangeEventObservable = TextChangeEventObservable(this)

/**
 * Emits the view's current text on subscription, then every change, on the main thread.
 * The watcher is removed on dispose.
 */
class TextChangeEventObservable(private val view: TextView) : Observable<TextViewTextChangeEvent>() {

    // Drops the event sent on subscription (offsets all 0), so only real edits come through.
    fun skipInitialValue(): Observable<TextViewTextChangeEvent> = skip(1)

    override fun subscribeActual(observer: Observer<in TextViewTextChangeEvent>) {
        val watcher = Watcher(view, observer)
        // Rx requires onSubscribe before any onNext, and it lets the observer dispose during the
        // first event.
        observer.onSubscribe(watcher)
        view.addTextChangedListener(watcher)
        observer.onNext(TextViewTextChangeEvent(view, view.text, 0, 0, 0))
    }

    private class Watcher(
        private val view: TextView,
        private val observer: Observer<in TextViewTextChangeEvent>
    ) : TextWatcher, Disposable {
        private val disposed = AtomicBoolean()

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Checked because a change may still be dispatched after dispose; such events are
            // dropped.
            if (!isDisposed) observer.onNext(TextViewTextChangeEvent(view, s, start, before, count))
        }

        override fun afterTextChanged(s: Editable?) = Unit

        override fun dispose() {
            // compareAndSet makes dispose run once: a second call leaves the listener list alone.
            if (disposed.compareAndSet(false, true)) view.removeTextChangedListener(this)
        }

        override fun isDisposed(): Boolean = disposed.get()
    }
}
