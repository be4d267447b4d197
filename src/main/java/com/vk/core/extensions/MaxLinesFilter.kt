/*
 * Limits edited text to maxLines lines by counting the newlines kept from the existing text plus
 * those being inserted. An edit over the limit gets a replacement string instead: surplus inserted
 * newlines become spaces, or the string is empty. Returning null accepts the input as is.
 */
package com.vk.core.extensions

import android.text.InputFilter
import android.text.Spanned

internal class MaxLinesFilter(private val maxLines: Int) : InputFilter {

    private val newline = '\n'
    private val space = ' '

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val s = source.subSequence(start, end).toString()
        // Existing text minus the replaced range, e.g. dest "a\nb" with dstart 1 and dend 2 gives
        // "ab".
        val finalText = "$dest".substring(0, dstart) + "$dest".substring(dend)
        val insertedNewLines = s.fold(0) { acc, c -> if (c == newline) acc + 1 else acc }
        val keptNewLines = finalText.fold(0) { acc, c -> if (c == newline) acc + 1 else acc }
        val lines = insertedNewLines + keptNewLines + 1
        if (lines > maxLines) {
            if (s.length < 2) {
                return ""
            }

            // Newlines the insert may still add, e.g. maxLines 3 with 1 kept newline leaves 1.
            val maxNewLinesLeft = (maxLines - (keptNewLines + 1))
            if (maxNewLinesLeft <= 0) {
                return s.replace(newline, space)
            }

            if (insertedNewLines > 0 && maxNewLinesLeft > 0) {
                // How many inserted newlines to turn into spaces: 3 inserted with 1 allowed gives
                // 2, so the loop below converts the last two and keeps the first.
                var maxReplacedNewLinesLeft = insertedNewLines - maxNewLinesLeft
                val chars = s.toCharArray()
                // Replaces newlines with spaces, walking from the end of the inserted text
                chars.forEachIndexed { index, _ ->
                    if (chars[s.lastIndex - index] == newline) {
                        chars[s.lastIndex - index] = space
                        maxReplacedNewLinesLeft--
                        if (maxReplacedNewLinesLeft <= 0) {
                            return String(chars)
                        }
                    }
                }
                return String(chars)
            }
            return ""
        }
        return null
    }
}
