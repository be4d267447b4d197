package com.vk.superapp.apps.internal

/**
 * Where an item sits in its block, for the rounded corners of the first and last.
 */
enum class Placement {
    TOP,
    MIDDLE,
    BOTTOM,
}
