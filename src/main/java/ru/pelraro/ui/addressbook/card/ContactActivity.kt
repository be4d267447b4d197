package ru.pelraro.ui.addressbook.card

import android.os.Bundle
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.model.ContactInfo

/**
 * Shows the contact card of the "contactInfo" extra; "from" names the screen it was opened from.
 */
class ContactActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val contact = intent.getSerializableExtra(EXTRA_CONTACT_INFO) as ContactInfo
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ContactCardFragment.newInstance(contact, intent.getStringExtra(EXTRA_FROM)))
                .commit()
        }
    }

    private companion object {
        const val EXTRA_CONTACT_INFO = "contactInfo"
        const val EXTRA_FROM = "from"
    }
}
