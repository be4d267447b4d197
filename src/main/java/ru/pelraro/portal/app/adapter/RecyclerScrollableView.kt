package ru.pelraro.portal.app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose scrolling the portal host follows (to hide and show its bars).
 */
class RecyclerScrollableView(val recyclerView: RecyclerView)
