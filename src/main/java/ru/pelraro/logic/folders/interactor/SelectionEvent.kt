/*
 * The two bulk selection events: all items selected or all unselected.
 */
package ru.pelraro.logic.folders.interactor

enum class SelectionEvent {
    SELECT_ALL,
    UNSELECT_ALL
}
