package ru.pelraro.logic.content.impl.ad.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.BannersContent

/**
 * Keeps the ads of a location that may show in the folder: those whose location names no folders,
 * and those that name this one.
 */
class AdLocationFolderCollectionFilter(private val folderId: Long?) : CollectionFilter<BannersContent> {

    override fun filterCollection(collection: Collection<BannersContent>): List<BannersContent> =
        collection.filter { content ->
            val folders = content.location.filter
            folders.isNullOrEmpty() || (folderId != null && folders.contains(folderId))
        }
}
