/*
 * Lets an activity hand its status bar icon manager to bottom drawers.
 */
package ru.pelraro.ui.bottomsheet

interface StatusBarIconManagerResolver {
    fun getStatusBarIconManager(): StatusBarIconManager

    fun resolveStatusBarIconManager(): StatusBarIconManager = getStatusBarIconManager()
}
