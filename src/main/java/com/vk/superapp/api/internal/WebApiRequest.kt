package com.vk.superapp.api.internal

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.core.SuperappApiCore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * A request of the kit to one API [method]: subclasses add parameters with [param] and read the
 * answer (the whole JSON object, with its "response") in [parse].
 */
abstract class WebApiRequest<T : Any>(private val method: String) : ApiCommand<T>() {

    private val params = LinkedHashMap<String, String>()

    fun param(name: String, value: String?) = apply { if (value != null) params[name] = value }

    fun param(name: String, value: Int) = apply { params[name] = value.toString() }

    fun param(name: String, value: Long) = apply { params[name] = value.toString() }

    abstract fun parse(responseJson: JSONObject): T

    override fun onExecute(manager: VKApiManager): T = manager.execute(method, params) { parse(JSONObject(it)) }

    /** Runs the request on a background thread; the result comes on the main thread. */
    fun toUiObservable(): Observable<T> = toObservable().observeOn(AndroidSchedulers.mainThread())

    /** Runs the request on a background thread with the kit's API manager. */
    fun toObservable(): Observable<T> =
        Observable.fromCallable { execute(SuperappApiCore.apiManager) }.subscribeOn(Schedulers.io())
}
