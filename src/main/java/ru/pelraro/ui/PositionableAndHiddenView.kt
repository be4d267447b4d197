package ru.pelraro.ui

/**
 * A positionable bar that is a view of the list's layout and can be hidden.
 */
interface PositionableAndHiddenView : PositionableView
