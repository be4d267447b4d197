package ru.pelraro.interactor

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Answers from the features of the data manager's current account.
 */
class FeatureSupportProviderImpl(
    private val dataManager: CommonDataManager,
    private val context: Context
) : FeatureSupportProvider
