package ru.pelraro.portal.kit.navigation.core

/**
 * A stack holding at most [capacity] elements; pushing onto a full stack drops the bottom one.
 * Iteration goes from the bottom to the top.
 */
class Stack<T>(private val capacity: Int) : Iterable<T> {

    private val elements = ArrayList<T>()

    fun push(element: T) {
        if (elements.size >= capacity) {
            elements.removeAt(0)
        }
        elements.add(element)
    }

    fun pop(): T? = if (elements.isEmpty()) null else elements.removeAt(elements.size - 1)

    fun peek(): T? = elements.lastOrNull()

    fun isEmpty(): Boolean = elements.isEmpty()

    override fun iterator(): Iterator<T> = elements.toList().iterator()
}
