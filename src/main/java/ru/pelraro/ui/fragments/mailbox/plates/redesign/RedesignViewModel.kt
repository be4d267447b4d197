package ru.pelraro.ui.fragments.mailbox.plates.redesign

/**
 * What the redesigned payment plate shows: its title and text, the photos of the order and the
 * labels of its two buttons.
 */
class RedesignViewModel(
    val title: String,
    val description: String?,
    val photos: List<String>,
    val firstButtonText: String?,
    val secondButtonText: String?
)
