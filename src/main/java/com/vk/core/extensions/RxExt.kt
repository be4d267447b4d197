package com.vk.core.extensions

import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

fun Disposable.addTo(disposables: CompositeDisposable): Disposable = also { disposables.add(it) }

/** Subscribes for the value only; an error is logged, not thrown. */
fun <T : Any> Single<T>.subscribeSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { WebLogger.e(it) })

/** Subscribes for the values only; an error is logged, not thrown. */
fun <T : Any> Observable<T>.subscribeSuccess(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { WebLogger.e(it) })
