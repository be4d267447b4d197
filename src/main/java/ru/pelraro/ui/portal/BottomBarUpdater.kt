package ru.pelraro.ui.portal

/**
 * The portal host's bottom bar: the unread counter badge of the mail tab, and attaching the bar
 * again.
 */
interface BottomBarUpdater {

    fun updateBadge(counter: Long)

    fun setupBottomBar()

    /** Same as updateBadge. */
    fun setCounter(counter: Long) = updateBadge(counter)

    /** Same as setupBottomBar. */
    fun updateBottomBar() = setupBottomBar()
}
