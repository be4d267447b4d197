/*
 * Wraps the platform's motion sensors in RxJava streams and checks whether the device has them.
 * Each public observe function goes through the private observe: on subscription it registers a
 * listener with the SensorManager, maps every event to a Vector3D and unregisters when the
 * subscriber cancels. The has checks look for a default sensor of the same three types the streams
 * read.
 */
package com.vk.superapp.browser.utils.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

/**
 * False when the sensor service is missing or the device has no default sensor of that type.
 */
private fun Context.hasSensor(type: Int): Boolean =
    (getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.getDefaultSensor(type) != null

fun Context.hasAccelerometerSensor(): Boolean = hasSensor(Sensor.TYPE_ACCELEROMETER)

fun Context.hasGyroscopeSensor(): Boolean = hasSensor(Sensor.TYPE_GYROSCOPE)

/**
 * Orientation is checked through the rotation-vector sensor, which is the one observeOrientation
 * reads.
 */
fun Context.hasOrientationSensor(): Boolean = hasSensor(Sensor.TYPE_ROTATION_VECTOR)

/** Readings of the sensor of [type], every [samplingPeriodUs] microseconds, while subscribed. */
private fun Context.observe(type: Int, samplingPeriodUs: Int, map: (SensorEvent) -> Vector3D): Flowable<Vector3D> =
    Flowable.create({ emitter ->
        val manager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Each subscription creates and registers its own listener.
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) = emitter.onNext(map(event))

            // Accuracy changes are ignored; only readings are emitted.
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        manager.registerListener(listener, manager.getDefaultSensor(type), samplingPeriodUs)
        // Disposing the subscription unregisters the listener and stops the sensor, and with
        // LATEST a slow consumer gets only the newest reading.
        emitter.setCancellable { manager.unregisterListener(listener) }
    }, BackpressureStrategy.LATEST)

/** Acceleration in m/s² along x, y, z. */
fun Context.observeAcceleration(samplingPeriodUs: Int): Flowable<Vector3D> =
    observe(Sensor.TYPE_ACCELEROMETER, samplingPeriodUs) { Vector3D(it.values[0], it.values[1], it.values[2]) }

/** Rotation speed in rad/s around x, y, z. */
fun Context.observeAngularVelocity(samplingPeriodUs: Int): Flowable<Vector3D> =
    observe(Sensor.TYPE_GYROSCOPE, samplingPeriodUs) { Vector3D(it.values[0], it.values[1], it.values[2]) }

/** Orientation in radians: azimuth, pitch and roll. */
fun Context.observeOrientation(samplingPeriodUs: Int): Flowable<Vector3D> =
    observe(Sensor.TYPE_ROTATION_VECTOR, samplingPeriodUs) { event ->
        val matrix = FloatArray(9)
        // Turns the rotation vector into a 3x3 rotation matrix; getOrientation then fills and
        // returns the array as azimuth, pitch and roll.
        SensorManager.getRotationMatrixFromVector(matrix, event.values)
        val angles = SensorManager.getOrientation(matrix, FloatArray(3))
        Vector3D(angles[0], angles[1], angles[2])
    }
