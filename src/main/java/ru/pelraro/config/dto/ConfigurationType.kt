package ru.pelraro.config.dto

/**
 * Where a raw configuration came from: the stored copy of an earlier answer or the answer the
 * config server has just given.
 */
enum class ConfigurationType {
    STORED,
    ACTUAL
}
