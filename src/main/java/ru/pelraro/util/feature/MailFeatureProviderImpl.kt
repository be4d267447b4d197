/*
 * Implements the empty MailFeatureProvider, only keeping the data manager and context it is given.
 */
package ru.pelraro.util.feature

import android.content.Context
import ru.pelraro.logic.content.DataManager

class MailFeatureProviderImpl(
    private val dataManager: DataManager,
    private val context: Context
) : MailFeatureProvider
