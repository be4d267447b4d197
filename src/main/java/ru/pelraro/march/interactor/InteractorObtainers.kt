package ru.pelraro.march.interactor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Obtainers bound to a fragment's or an activity's view model store.
 */
object InteractorObtainers {

    @JvmStatic
    fun from(fragment: Fragment): InteractorObtainer = InteractorObtainer(fragment)

    @JvmStatic
    fun from(activity: FragmentActivity): InteractorObtainer = InteractorObtainer(activity)

    @JvmStatic
    fun fromFragment(fragment: Fragment): InteractorObtainer = from(fragment)

    @JvmStatic
    fun fromActivity(activity: FragmentActivity): InteractorObtainer = from(activity)

    @JvmStatic
    fun forActivity(activity: FragmentActivity): InteractorObtainer = from(activity)

    /**
     * Obtainers for screens of the UI layer.
     */
    object UI {

        @JvmStatic
        fun obtainer(activity: FragmentActivity): InteractorObtainer = from(activity)
    }
}
