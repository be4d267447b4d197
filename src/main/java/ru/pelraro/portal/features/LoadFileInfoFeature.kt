package ru.pelraro.portal.features

/**
 * Loads the description of the cloud files behind a tag.
 */
interface LoadFileInfoFeature {

    /**
     * [callback] gets the files, or null and the error.
     */
    fun load(tag: String, callback: (List<FileInfo>?, Throwable?) -> Unit)

    class FileInfo(val size: Long, val name: String, val path: String, val link: String)
}
