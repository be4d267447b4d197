package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread

/**
 * Told what the user does with a meta thread (a folder-like group of letters) in the list: open
 * it, or swipe to its quick actions and use or close them.
 */
interface MetaThreadActionListener {

    fun openMetaThreadFolder(metaThread: MetaThread)

    fun onQaShowAction(metaThread: MetaThread)

    fun onQaDeleteAction(metaThread: MetaThread)

    fun onQaMarkAction(metaThread: MetaThread)

    fun onQaClosed(metaThread: MetaThread)
}
