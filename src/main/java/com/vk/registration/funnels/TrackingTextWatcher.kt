/*
 * Counts edits of a sign-up text field: each completed change of its text reports one interaction
 * of [element] to the tracker, while the two earlier callbacks stay empty.
 */
package com.vk.registration.funnels

import android.text.Editable
import android.text.TextWatcher

/** Reports typing into the field of [element] to [tracker]. */
class TrackingTextWatcher(
    private val element: TrackingElement.Registration,
    private val tracker: RegistrationElementsTracker
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        tracker.trackInteraction(element)
    }
}
