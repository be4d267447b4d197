package ru.pelraro.logic.folders.interactor

/**
 * Items of a search.
 */
interface SearchItemsInteractor : ItemsListInteractor
