package ru.pelraro.portal.kit.navigation.bottomsheet

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Adds the sheets into the host's bottom sheet container, each as a back stack entry named by its
 * tag, so back closes it. The commit allows state loss: a sheet shown after the state was saved is
 * not restored.
 */
class BottomSheetNavigatorImpl(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int
) : BottomSheetNavigator {

    override fun show(fragment: Fragment, tag: String) {
        if (findByTag(tag) != null) {
            return
        }
        activity.supportFragmentManager.beginTransaction()
            .addToBackStack(tag)
            .add(containerId, fragment, tag)
            .commitAllowingStateLoss()
    }

    override fun findByTag(tag: String): Fragment? = activity.supportFragmentManager.findFragmentByTag(tag)

    override fun close(tag: String) {
        activity.supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
