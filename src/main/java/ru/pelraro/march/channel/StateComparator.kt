/*
 * Tells whether a new state counts as the same as the old one.
 */
package ru.pelraro.march.channel

fun interface StateComparator<T> {

    fun isSame(old: T, new: T): Boolean
}
