/*
 * Resolves string resources for callers that hold no Context, by delegating to the wrapped
 * Context.
 */
package ru.pelraro.utils

import android.content.Context

class ContextResourceProvider(private val context: Context) : ResourceProvider {

    override fun getString(resId: Int): String = context.getString(resId)

    override fun getString(resId: Int, vararg args: Any): String = context.getString(resId, *args)

    companion object {

        @JvmStatic
        fun from(context: Context): ResourceProvider = ContextResourceProvider(context.applicationContext)

        @JvmStatic
        fun create(context: Context): ResourceProvider = from(context)
    }
}
