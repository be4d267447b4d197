/*
 * Checks that MaxLinesFilter with a limit of three lines lets short input through, drops a typed
 * newline once the limit is reached, and turns pasted newlines that no longer fit into spaces.
 */
package com.vk.core.extensions

import android.app.Application
import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The filter needs no app's start: a plain application. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaxLinesFilterTest {

    private val filter = MaxLinesFilter(3)

    /**
     * Mimics typing the whole of source at the end of dest, where the replaced range is empty.
     */
    private fun insert(dest: String, source: String) =
        filter.filter(source, 0, source.length, SpannedString(dest), dest.length, dest.length)

    @Test
    fun acceptsTextWithinTheLimit() {
        // A null result means the filter accepts the input unchanged.
        assertNull(insert("a\nb", "c"))
    }

    @Test
    fun refusesATypedNewlineOverTheLimit() {
        assertEquals("", insert("a\nb\nc", "\n"))
    }

    @Test
    fun pastedTextKeepsOnlyTheNewlinesThatFit() {
        // "a\nb" already has two lines, so only the first pasted newline fits and the second
        // becomes a space.
        assertEquals("x\ny z", insert("a\nb", "x\ny\nz"))
        assertEquals("x y z", insert("a\nb\nc", "x\ny\nz"))
    }
}
