package ru.pelraro.logic.addressbook

/**
 * An address suggestion adapter that leaves out the addresses excluded from it.
 */
interface ExcludableEmailAdapter {

    fun exclude(email: String)

    fun getExcluded(): Collection<String>
}
