package ru.pelraro.ui.portal

import ru.pelraro.ui.EditModeTutorialListener

/**
 * The portal host shows no edit mode tutorial.
 */
class EmptyEditModeTutorialListener : EditModeTutorialListener
