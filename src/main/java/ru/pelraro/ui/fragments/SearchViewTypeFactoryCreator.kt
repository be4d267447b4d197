package ru.pelraro.ui.fragments

/**
 * The view types of search results: like a folder's list, with a one-line snippet.
 */
class SearchViewTypeFactoryCreator : CommonViewTypeFactoryCreator() {

    override val snippetLines: Int = 1
}
