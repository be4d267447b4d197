package ru.pelraro.ui.fragments.mailbox.pull

import android.view.View

/**
 * The views that pull-for-action measures: the screen's root view and the height of the bottom bar.
 */
class ViewData(val rootView: View, val bottomBarHeight: Int)
