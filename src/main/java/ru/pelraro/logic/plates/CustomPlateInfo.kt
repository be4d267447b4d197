package ru.pelraro.logic.plates

/**
 * A plate the configuration describes: its texts and its two buttons, each with the action it runs.
 */
data class CustomPlateInfo(
    val id: String,
    val title: String?,
    val text: String?,
    val primaryButton: Button?,
    val secondaryButton: Button?
) {
    data class Button(val text: String?, val payload: Payload?)

    data class Payload(val action: CustomPlateButtonAction, val value: String?)
}
