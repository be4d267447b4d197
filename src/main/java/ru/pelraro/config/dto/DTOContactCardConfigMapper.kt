package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ActionsConfig
import ru.pelraro.config.Configuration.ContactCardConfig
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.addressbook.model.Action

/**
 * Actions are parsed by ActionsConfig.parseAction; an unknown or missing main or secondary action
 * gives null, unknown others are dropped.
 */
internal class DTOContactCardConfigMapper : DTOMapper<DTOConfiguration.Config.ContactCard, ContactCardConfig> {

    override fun map(from: DTOConfiguration.Config.ContactCard): ContactCardConfig =
        with(from.contactCardActions) {
            ContactCardConfig(ActionsConfig(action(main), action(secondary), additional.mapNotNull { action(it) }, moreOptions.mapNotNull { action(it) }))
        }

    private fun action(name: String?): Action? = name?.let { ActionsConfig.parseAction(it) }
}
