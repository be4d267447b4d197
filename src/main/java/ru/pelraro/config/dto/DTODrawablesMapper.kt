package ru.pelraro.config.dto

import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One entry per drawable value, for the size it is given for.
 */
internal class DTODrawablesMapper : DTOMapper<List<DTOConfiguration.Config.Resources.Drawable>, Collection<DrawableResEntry>> {

    override fun map(from: List<DTOConfiguration.Config.Resources.Drawable>): Collection<DrawableResEntry> =
        from.flatMap { drawable -> drawable.values.map { DrawableResEntry(it.key, drawable.size, it.value) } }
}
