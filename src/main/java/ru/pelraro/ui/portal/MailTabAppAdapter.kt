package ru.pelraro.ui.portal

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.ui.fragments.mailbox.MailsFragment

/**
 * The mail app as a tab of the portal, its home: the mails list, under the mail app adapter's id.
 */
class MailTabAppAdapter(context: Context) : TabAppAdapter {

    private val context = context.applicationContext

    override fun appId(): String = context.getString(R.string.mail_app_adapter_id)

    override fun appName(): String = context.getString(R.string.app_name)

    override fun createFragment(): Fragment = MailsFragment()
}
