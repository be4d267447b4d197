package ru.pelraro.logic.addressbook

import android.widget.Filterable
import android.widget.ListAdapter

/**
 * An address suggestion adapter that leaves out the addresses excluded from it.
 */
interface ExcludableEmailAdapter : ListAdapter, Filterable {

    fun exclude(email: String)

    fun getExcluded(): Collection<String>
}
