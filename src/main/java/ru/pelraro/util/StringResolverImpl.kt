/*
 * Resolves string resource ids through the given Context's getString.
 */
package ru.pelraro.util

import android.content.Context

class StringResolverImpl(private val context: Context) : StringResolver {

    override fun getString(resId: Int): String = context.getString(resId)
}
