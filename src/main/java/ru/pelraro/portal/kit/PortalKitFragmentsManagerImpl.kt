package ru.pelraro.portal.kit

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * Puts a tab app's fragment into the container of [activity], tagged with the app's id. The app
 * shown before is hidden, not destroyed, so each app keeps its state; an app's fragment is made
 * when it is first shown.
 */
class PortalKitFragmentsManagerImpl(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int
) : PortalKitFragmentsManager {

    override fun showFragment(appAdapter: TabAppAdapter) {
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        manager.fragments.filter { it.id == containerId && it.tag != appAdapter.appId() && !it.isHidden }
            .forEach { transaction.hide(it) }
        val fragment = manager.findFragmentByTag(appAdapter.appId())
        if (fragment == null) {
            transaction.add(containerId, appAdapter.createFragment(), appAdapter.appId())
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
    }
}
