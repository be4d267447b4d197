package ru.pelraro.ui.quickactions.folders

/**
 * Told whether every archive folder of the account is a system folder; the read quick action is
 * enabled only then.
 */
interface OnArchiveFoldersListener {

    fun onArchiveFoldersChanged(isAllArchiveSystem: Boolean) {
        setAllArchiveSystem(isAllArchiveSystem)
    }

    fun setAllArchiveSystem(isAllArchiveSystem: Boolean) {}
}
