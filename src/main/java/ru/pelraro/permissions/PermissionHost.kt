/*
 * Connects a screen, either an activity or a fragment, to the PermissionInteractor that the
 * screen's obtainer keeps. Each constructor gets or creates that interactor through
 * PermissionInteractorFactory. It then attaches a requester that asks the platform for permissions
 * on that same screen. Results come back through onRequestPermissionsResult.
 */
package ru.pelraro.permissions

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.interactor.InteractorObtainers

/**
 * Makes the screen's permission requests and hands their results back to the screen's
 * PermissionInteractor. The screen passes its onRequestPermissionsResult here.
 */
class PermissionHost private constructor(private val interactor: PermissionInteractor) {

    constructor(activity: FragmentActivity) : this(
        PermissionInteractorFactory(activity.application, InteractorObtainers.from(activity)).create()
    ) {
        interactor.attachRequester { permissions, requestCode ->
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    /**
     * Fragment.requestPermissions is deprecated; the suppression covers that call.
     */
    @Suppress("DEPRECATION")
    constructor(fragment: Fragment) : this(
        PermissionInteractorFactory(fragment.requireActivity().application, InteractorObtainers.from(fragment)).create()
    ) {
        interactor.attachRequester { permissions, requestCode ->
            fragment.requestPermissions(permissions, requestCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the request code and grant results reach the interactor; the permissions array is
        // not passed on.
        interactor.onResult(requestCode, grantResults)
    }

    /**
     * Same as onRequestPermissionsResult, under another name.
     */
    fun handlePermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
