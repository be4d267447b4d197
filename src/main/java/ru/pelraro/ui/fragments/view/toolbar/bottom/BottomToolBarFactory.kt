/*
 * Builds the bottom bar of a mailbox screen, handing BottomToolBar the drawer delegate, which may
 * be null.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.navigation.DrawerDelegate

/**
 * Builds the bottom bar of a mailbox screen.
 */
class BottomToolBarFactory(private val activity: Activity?) {

    /**
     * Each call makes a new BottomToolBar; the factory keeps nothing between calls.
     */
    fun create(
        accountSelectionListener: AccountSelectionListener,
        fadeListener: FadeListener,
        presenterFactory: PresenterFactory,
        drawerDelegate: DrawerDelegate?,
        lifecycleOwner: LifecycleOwner
    ): BottomToolBar = BottomToolBar(drawerDelegate)
}
