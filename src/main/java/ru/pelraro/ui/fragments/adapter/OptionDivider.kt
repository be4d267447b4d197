package ru.pelraro.ui.fragments.adapter

/**
 * A titled divider between groups of sidebar sections.
 */
class OptionDivider(val title: String)
