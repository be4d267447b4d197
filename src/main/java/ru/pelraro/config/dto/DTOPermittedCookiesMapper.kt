/*
 * Converts the configuration's permitted-cookie entries into PermittedCookie values, in the same
 * order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PermittedCookie
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One permitted cookie per entry.
 */
internal class DTOPermittedCookiesMapper : DTOMapper<List<DTOConfiguration.Config.PermittedCookies>, List<PermittedCookie>> {

    /**
     * Duplicates are kept as they come, and an empty list gives an empty list.
     */
    override fun map(from: List<DTOConfiguration.Config.PermittedCookies>): List<PermittedCookie> =
        from.map { PermittedCookie(it.domain, it.cookieName) }
}
