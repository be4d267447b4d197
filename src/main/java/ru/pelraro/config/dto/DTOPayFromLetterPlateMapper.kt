package ru.pelraro.config.dto

import ru.pelraro.logic.content.PayFromLetterPlate

/**
 * One plate per known plate name; unknown names are dropped.
 */
internal class DTOPayFromLetterPlateMapper : DTOMapper<List<String>, List<PayFromLetterPlate>> {

    override fun map(from: List<String>): List<PayFromLetterPlate> =
        from.mapNotNull { PayFromLetterPlate.from(it) }
}
