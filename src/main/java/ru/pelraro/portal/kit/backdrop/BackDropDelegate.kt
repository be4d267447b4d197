package ru.pelraro.portal.kit.backdrop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The backdrop behind the mail list: it is built with the list's view, keeps its state across
 * recreation and can be hidden.
 */
interface BackDropDelegate {

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, list: RecyclerView)

    fun onViewCreated(savedInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle)

    fun hide()
}
