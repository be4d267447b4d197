package ru.pelraro.ui.quickactions

/**
 * Supplies the look of each quick action of the mail list.
 */
interface QuickActionInfoProvider {
    fun getReadInfo(): QuickActionInfo
    fun getUnreadInfo(): QuickActionInfo
    fun getFlagInfo(): QuickActionInfo
    fun getUnflagInfo(): QuickActionInfo
    fun getDeleteInfo(): QuickActionInfo
    fun getArchiveInfo(): QuickActionInfo
    fun getSpamInfo(): QuickActionInfo
    fun getUnspamInfo(): QuickActionInfo
    fun getMoveInfo(): QuickActionInfo
    fun getTabsInfo(): QuickActionInfo
    fun getCloseInfo(): QuickActionInfo
    fun getSettingsInfo(): QuickActionInfo

    /** The mark-read action of a meta thread. */
    fun markReadAction(): QuickActionInfo = getReadInfo()

    /** The delete action of a meta thread. */
    fun deleteAction(): QuickActionInfo = getDeleteInfo()

    /** Closes a banner. */
    fun getCloseActionInfo(): QuickActionInfo = getCloseInfo()

    /** Opens the debug information of a banner. */
    fun getDebugActionInfo(): QuickActionInfo = getSettingsInfo()
}
