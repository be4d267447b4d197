package ru.pelraro.pin

/**
 * A PIN as entered on the num pad: its digits. toString does not show them.
 */
class PinCode(val code: String) {

    override fun equals(other: Any?): Boolean = other is PinCode && other.code == code

    override fun hashCode(): Int = code.hashCode()

    override fun toString(): String = "PinCode(length=${code.length})"
}
