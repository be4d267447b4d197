/*
 * Builds the mails-list prefetcher delay config: a default delay plus per-folder delays keyed by
 * numeric folder id.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PrefetcherDelayConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Folder ids and delays that are not numbers are left out.
 */
internal class DTOPrefetcherDelayMapper : DTOMapper<DTOConfiguration.Config, PrefetcherDelayConfig> {

    override fun map(from: DTOConfiguration.Config): PrefetcherDelayConfig =
        with(from.mailsListPrefetcherDelay) {
            // If two folder ids parse to the same number, the last one is kept, because toMap lets
            // later pairs win.
            PrefetcherDelayConfig(defaultDelay.toLong(), customFolders.mapNotNull { (folder, delay) ->
                val id = folder.toLongOrNull()
                val millis = delay.toLongOrNull()
                // An entry is kept only when both values parse as Long. For example, "12" to "500"
                // gives 12 to 500, while "x" to "500" is dropped.
                if (id != null && millis != null) id to millis else null
            }.toMap())
        }
}
