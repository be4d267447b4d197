package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.InternalApiHandler

/**
 * Keeps the URLs whose handler name is a known handler, matched by name ignoring case.
 */
internal class DTOInternalApiUrlsMapper : DTOMapper<Map<String, String>, Map<String, InternalApiHandler>> {

    override fun map(from: Map<String, String>): Map<String, InternalApiHandler> =
        from.mapNotNull { (url, handler) -> InternalApiHandler.values().firstOrNull { it.name.equals(handler, ignoreCase = true) }?.let { url to it } }.toMap()
}
