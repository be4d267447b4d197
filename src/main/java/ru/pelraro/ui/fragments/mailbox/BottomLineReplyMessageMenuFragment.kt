/*
 * Bottom-line reply menu that shows reply-all only when the current mail view has multiple
 * recipients. The mail view is reached through the activity, which is kept from onAttach until
 * onDetach.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.utils.CastUtils

open class BottomLineReplyMessageMenuFragment : BottomLineReplyMenuFragment() {

    private val mailViewFragment: MailViewFragment?
        get() = currentMailViewFragmentInterface?.getCurrentMailViewFragment()

    override val isReplyAllAvailable: Boolean
        get() = mailViewFragment?.hasMultipleRecipients() ?: false

    private var currentMailViewFragmentInterface: CurrentMailViewFragmentInterface? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        currentMailViewFragmentInterface = CastUtils.safeCast(activity, CurrentMailViewFragmentInterface::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        currentMailViewFragmentInterface = null
    }

}
