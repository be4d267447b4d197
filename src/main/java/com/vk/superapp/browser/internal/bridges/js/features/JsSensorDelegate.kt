/*
 * Connects a web page's start and stop requests for one device sensor to a reactive stream that
 * pushes each new reading back to the page as a change event. The companion factories set which
 * sensor to check and read, which method and event types to report under, and how a reading
 * becomes JSON. A start request checks that the sensor exists, validates the optional refresh rate
 * and then subscribes. Every public method hands its work to the UI thread through
 * ThreadUtils.runUiThread, so the single subscription field is only changed there.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context

import androidx.annotation.AnyThread

import com.vk.core.extensions.getIntOrNull
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.utils.sensor.Vector3D
import com.vk.superapp.browser.utils.sensor.hasAccelerometerSensor
import com.vk.superapp.browser.utils.sensor.hasGyroscopeSensor
import com.vk.superapp.browser.utils.sensor.hasOrientationSensor
import com.vk.superapp.browser.utils.sensor.observeAcceleration
import com.vk.superapp.browser.utils.sensor.observeAngularVelocity
import com.vk.superapp.browser.utils.sensor.observeOrientation
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable

import org.json.JSONObject

@AnyThread
internal class JsSensorDelegate<D : Any> private constructor(
    private val bridge: JsVkBrowserCoreBridge,
    private val startMethod: JsApiMethodType,
    private val stopMethod: JsApiMethodType,
    private val changeEvent: JsApiEvent,
    private val hasSensor: (Context) -> Boolean,
    private val observeSensorData: (Context, samplingPeriodUs: Int) -> Flowable<D>,
    private val toJson: D.() -> JSONObject,
) {

    /**
     * Holds the active sensor stream, or null when nothing is being observed.
     */
    private var subscription: Disposable? = null

    private fun observeSensor(context: Context, samplingPeriodMs: Int) {
        // The page gives its rate in milliseconds and the sensor takes microseconds, so 20 ms
        // becomes 20000 µs. onBackpressureLatest drops readings the main thread cannot keep up
        // with. distinctUntilChanged suppresses repeated identical readings.
        val subscription = observeSensorData(context, samplingPeriodMs * 1000)
            .onBackpressureLatest()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { bridge.sendEventInstantly(changeEvent, it.toJson()) }
            .subscribe(::onValue, ::onError)

        // The new stream is subscribed before the old one is disposed, so a second start replaces
        // the first instead of running beside it.
        this.subscription?.dispose()
        this.subscription = subscription
    }

    /**
     * Events are sent in doOnNext, so there is nothing left to do per value here.
     */
    private fun onValue(v: D) {}

    /**
     * Passing an error handler stops RxJava from routing stream errors to its global handler. The
     * page gets no event when this happens.
     */
    private fun onError(throwable: Throwable) {}

    private fun stopObservingInternal() {
        // Setting the field to null after disposing makes a repeated stop or release do nothing.
        subscription?.dispose()
        subscription = null
    }

    fun release() {
        // Unlike stopObserving, this stops the stream without sending any event to the page.
        ThreadUtils.runUiThread { stopObservingInternal() }
    }

    fun startObserving(params: String?) {
        ThreadUtils.runUiThread {
            try {
                // A missing context throws here and is reported through the catch below as a
                // failed start.
                val context = checkNotNull(bridge.context) { "The bridge has no context" }
                when {
                    !hasSensor(context) -> {
                        bridge.sendEventFailed(startMethod, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
                    }
                    else -> {
                        // With no params or no refresh_rate key, this is null and the default is
                        // used. Malformed JSON throws and is reported as a failure.
                        val refreshRate = params?.let { JSONObject(it).getIntOrNull("refresh_rate") }
                        when {
                            // Only a rate that was actually given is checked, so 10 is rejected
                            // here while an absent rate passes.
                            refreshRate != null && !isValidRefreshRate(refreshRate) -> {
                                bridge.sendEventFailed(startMethod, VkAppsErrors.Client.INVALID_PARAMS)
                            }
                            else -> {
                                // The default of 1000 ms becomes 1000000 µs in observeSensor.
                                observeSensor(context, refreshRate ?: 1000)
                                bridge.sendEventSuccess(startMethod, BaseWebBridge.createSuccessData())
                            }
                        }
                    }
                }
            } catch (throwable: Throwable) {
                bridge.sendEventFailed(startMethod, throwable)
            }
        }
    }

    fun stopObserving() {
        ThreadUtils.runUiThread {
            try {
                stopObservingInternal()
                bridge.sendEventSuccess(stopMethod, BaseWebBridge.createSuccessData())
            } catch (throwable: Throwable) {
                bridge.sendEventFailed(stopMethod, throwable)
            }
        }
    }

    companion object {

        /**
         * Accelerometer and gyroscope readings share the same x, y, z JSON shape.
         */
        fun ofAccelerometer(bridge: JsVkBrowserCoreBridge): JsSensorDelegate<Vector3D> {
            return JsSensorDelegate(
                bridge,
                JsApiMethodType.ACCELEROMETER_START,
                JsApiMethodType.ACCELEROMETER_STOP,
                JsApiEvent.ACCELEROMETER_CHANGED,
                Context::hasAccelerometerSensor,
                Context::observeAcceleration,
                { JSONObject().apply { put("x", x); put("y", y); put("z", z) } },
            )
        }

        fun ofGyroscope(bridge: JsVkBrowserCoreBridge): JsSensorDelegate<Vector3D> {
            return JsSensorDelegate(
                bridge,
                JsApiMethodType.GYROSCOPE_START,
                JsApiMethodType.GYROSCOPE_STOP,
                JsApiEvent.GYROSCOPE_CHANGED,
                Context::hasGyroscopeSensor,
                Context::observeAngularVelocity,
                {
                    JSONObject().apply {
                        put("x", x)
                        put("y", y)
                        put("z", z)
                    }
                },
            )
        }

        /**
         * Orientation readings are sent as alpha, beta and gamma, taken from x, y and z in that
         * order.
         */
        fun ofDeviceMotion(bridge: JsVkBrowserCoreBridge): JsSensorDelegate<Vector3D> {
            return JsSensorDelegate(
                bridge,
                JsApiMethodType.DEVICE_MOTION_START,
                JsApiMethodType.DEVICE_MOTION_STOP,
                JsApiEvent.DEVICE_MOTION_CHANGED,
                Context::hasOrientationSensor,
                Context::observeOrientation,
                { JSONObject().apply { put("alpha", x); put("beta", y); put("gamma", z) } },
            )
        }

        // Refresh rate in milliseconds
        private fun isValidRefreshRate(rate: Int) = rate in 20..1000
    }
}
