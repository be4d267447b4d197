package ru.pelraro.setup

import ru.pelraro.logic.content.DataManager

/**
 * Caller identification statistics, read through the data manager.
 */
class CallerIdentStatisticDataRepositoryImpl(private val dataManager: DataManager)
