package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread

/**
 * For lists that show no meta threads (search results, the letters of the read screen): every
 * action is ignored.
 */
class StubMetaThreadActionListener : MetaThreadActionListener {

    override fun openMetaThreadFolder(metaThread: MetaThread) {
    }

    override fun onQaShowAction(metaThread: MetaThread) {
    }

    override fun onQaDeleteAction(metaThread: MetaThread) {
    }

    override fun onQaMarkAction(metaThread: MetaThread) {
    }

    override fun onQaClosed(metaThread: MetaThread) {
    }
}
