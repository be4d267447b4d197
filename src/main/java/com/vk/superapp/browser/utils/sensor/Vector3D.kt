package com.vk.superapp.browser.utils.sensor

/** A reading of a three-axis sensor. */
data class Vector3D(val x: Float, val y: Float, val z: Float)
