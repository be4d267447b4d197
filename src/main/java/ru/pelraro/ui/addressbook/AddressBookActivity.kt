/*
 * Loads the contacts asynchronously, prepends the user's own address when the intent carries it,
 * and lists each as a name with address, or a bare address. A touch either returns the contact as
 * a result or opens its card, depending on whether a caller waits for a result. The companion
 * holds the result keys and builds the intents; the self address can be set only through
 * createIntentWithSelf.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.my.mail.R
import kotlinx.coroutines.launch
import ru.pelraro.data.contact.Contact
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.fragments.settings.SettingsToolbar

/**
 * The address book. Opened for a result, it picks a contact: the result tells what was touched
 * ("user_action": "contact_chosen", or "mail_to_myself_clicked" for the user's own address, which
 * comes first when opened with self) with its address ("contact_email") and name
 * ("contact_display_name"). Opened as the portal's service, a touch opens the contact's card.
 */
class AddressBookActivity : BaseMailActivity() {

    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.address_book_activity)
        SettingsToolbar.setupToolbarWithTitleId(this, window.decorView, R.string.option_address_book)
        listView = findViewById(R.id.contacts_list)
        // Loading runs in the lifecycle scope; any result other than Success shows an empty list,
        // though the self row is still added.
        lifecycleScope.launch {
            val contacts = when (val result = CommonDataManager.getInstance(this@AddressBookActivity).loadContactsAsync().await()) {
                is ExecutionResult.Success -> result.value
                else -> emptyList()
            }
            showContacts(withSelf(contacts))
        }
    }

    /**
     * For example, self "a@x" with contacts [b@x, a@x] gives [a@x, b@x]: the self row goes first
     * and any contact with the same address is dropped. Without the extra the list is unchanged.
     */
    private fun withSelf(contacts: List<Contact>): List<Contact> {
        val self = intent.getStringExtra(EXTRA_SELF) ?: return contacts
        return listOf(Contact().apply { setEmail(self) }) + contacts.filter { it.email != self }
    }

    private fun showContacts(contacts: List<Contact>) {
        // A contact with a display name shows as "Ann <a@x>"; without one, only the address.
        listView.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            contacts.map { if (it.displayName.isNullOrEmpty()) it.email else "${it.displayName} <${it.email}>" }
        )
        listView.setOnItemClickListener { _, _, position, _ ->
            val contact = contacts[position]
            // With no calling activity the screen was not started for a result, so the touch opens
            // the contact's card and returns nothing.
            if (callingActivity == null) {
                startActivity(Intent(this, ContactActivity::class.java)
                    .putExtra("contactInfo", ContactInfo(contact.email, contact.displayName))
                    .putExtra("from", "AddressBook"))
                return@setOnItemClickListener
            }
            // The touched contact is reported as the user's own address when it equals the self
            // extra.
            val self = contact.email == intent.getStringExtra(EXTRA_SELF)
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra(EXTRA_USER_ACTION, if (self) "mail_to_myself_clicked" else "contact_chosen")
                    .putExtra(EXTRA_CONTACT_EMAIL, contact.email)
                    .putExtra(EXTRA_CONTACT_DISPLAY_NAME, contact.displayName)
            )
            finish()
        }
    }

    companion object {
        /**
         * Private, so only createIntentWithSelf sets it; a null login leaves getStringExtra null
         * and no self row.
         */
        private const val EXTRA_SELF = "extra_self_login"
        const val EXTRA_USER_ACTION = "user_action"
        const val EXTRA_CONTACT_EMAIL = "contact_email"
        const val EXTRA_CONTACT_DISPLAY_NAME = "contact_display_name"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, AddressBookActivity::class.java)

        @JvmStatic
        fun createIntentWithSelf(context: Context, login: String?): Intent =
            createIntent(context).putExtra(EXTRA_SELF, login)
    }
}
