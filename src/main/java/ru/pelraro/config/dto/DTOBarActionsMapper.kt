package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.BarActionsOrder
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.fragments.mailbox.ActionMenu

/**
 * The order of the actions bar inside a thread, by place; action names are matched ignoring case
 * and unknown ones dropped.
 */
internal class DTOBarActionsMapper : DTOMapper<DTOConfiguration.Config.BarActions, Map<BarPlace, BarActionsOrder>> {

    override fun map(from: DTOConfiguration.Config.BarActions): Map<BarPlace, BarActionsOrder> =
        BarPlace.values().filter { it.name.equals("messages_in_thread", ignoreCase = true) }
            .associateWith { with(from.messagesInThread) { BarActionsOrder(actions(alwaysShown), actions(ifRoom), actions(alwaysHidden)) } }

    private fun actions(names: List<String>): List<ActionMenu.Action> =
        names.mapNotNull { name -> ActionMenu.Action.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }
}
