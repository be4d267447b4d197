package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.fragments.adapter.OptionSection

/**
 * The list of option sections of a menu: views add their sections to it and show or hide them.
 */
interface SectionHolder {

    fun addSection(section: OptionSection<*>)

    fun showSection(section: OptionSection<*>)

    fun hideSection(section: OptionSection<*>)
}
