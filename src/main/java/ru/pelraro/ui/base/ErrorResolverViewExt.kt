package ru.pelraro.ui.base

import android.app.Activity
import androidx.fragment.app.Fragment
import ru.pelraro.auth.AccountManagerWrapper

/**
 * The host answers the access processor asks for, built from what the resolver view offers.
 */

/**
 * Ready once the data manager is initialized: the accesses waiting for it may then be retried.
 */
fun ErrorResolverView.isReady(): Boolean = getDataManager().isInitialized

/**
 * Destroyed means the activity is gone for good; a finishing activity is checked apart.
 */
fun ErrorResolverView.isHostDestroyed(): Boolean = getActivity().isDestroyed

/**
 * Active means the app and this very activity are in the foreground.
 */
fun ErrorResolverView.checkActivityActive(activity: Activity): Boolean =
    isAppInForeground() && isActivityInForeground(activity)

/**
 * An access error the user cannot resolve (PIN input cancelled) leaves the screens: the task is
 * cleared and the app starts again from the splash screen.
 */
fun ErrorResolverView.resolveAccessError() = restartWithClearTask()

fun ErrorResolverView.getAccountManager(): AccountManagerWrapper = getAccountManagerWrapper()

fun ErrorResolverView.showFragment(fragment: Fragment, tag: String?) = addFragment(fragment, tag)
