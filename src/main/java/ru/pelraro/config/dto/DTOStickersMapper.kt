package ru.pelraro.config.dto

import github.ankushsachdeva.emojicon.Sticker
import github.ankushsachdeva.emojicon.StickersGroup
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One sticker group per pack, with its stickers' image URLs. A pack without an icon URL gets none.
 */
internal class DTOStickersMapper : DTOMapper<List<DTOConfiguration.Config.StickerPack>, List<StickersGroup>> {

    override fun map(from: List<DTOConfiguration.Config.StickerPack>): List<StickersGroup> =
        from.map { pack -> StickersGroup(pack.name, pack.iconUrl.ifEmpty { null }, pack.stickers.map { Sticker(it.imageUrl) }) }
}
