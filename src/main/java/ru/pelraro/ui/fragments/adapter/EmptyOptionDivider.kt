package ru.pelraro.ui.fragments.adapter

/**
 * An untitled gap between sidebar sections.
 */
class EmptyOptionDivider
