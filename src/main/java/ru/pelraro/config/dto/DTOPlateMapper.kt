package ru.pelraro.config.dto

import ru.pelraro.config.StorageProvider
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.utils.TimeProvider

/**
 * Plates are promo plates of the configuration; none is built from a section this mapper does not
 * know.
 */
internal class DTOPlateMapper(private val storageProvider: StorageProvider, private val timeProvider: TimeProvider) : DTOMapper<List<DTOConfiguration.Config.Promo.PromoPlate>, Collection<Plate>> {

    override fun map(from: List<DTOConfiguration.Config.Promo.PromoPlate>): Collection<Plate> =
        emptyList()
}
