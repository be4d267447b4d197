package ru.pelraro.calleridentification.setup

import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component

/**
 * Gives the caller identification of the app.
 */
interface CallerIdentComponent : Component {

    val callerIdentification: AppProvider<CallerIdentification>
}
