package ru.pelraro.config.dto

/**
 * Turns one section of the configuration DTO into the value the app reads from Configuration.
 */
interface DTOMapper<From, To> {
    fun map(from: From): To
}
