package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.pelraro.data.contact.Contact
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.ui.BaseMailActivity

/**
 * Picks a contact of the address book; the result holds its address ("contact_email") and name
 * ("contact_display_name"). Opened with self, the user's own address comes first.
 */
class AddressBookActivity : BaseMailActivity() {

    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView = ListView(this)
        setContentView(listView)
        lifecycleScope.launch {
            val contacts = when (val result = CommonDataManager.getInstance(this@AddressBookActivity).loadContactsAsync().await()) {
                is ExecutionResult.Success -> result.value
                else -> emptyList()
            }
            showContacts(withSelf(contacts))
        }
    }

    private fun withSelf(contacts: List<Contact>): List<Contact> {
        val self = intent.getStringExtra(EXTRA_SELF) ?: return contacts
        return listOf(Contact().apply { setEmail(self) }) + contacts.filter { it.email != self }
    }

    private fun showContacts(contacts: List<Contact>) {
        listView.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            contacts.map { if (it.displayName.isNullOrEmpty()) it.email else "${it.displayName} <${it.email}>" }
        )
        listView.setOnItemClickListener { _, _, position, _ ->
            val contact = contacts[position]
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra(EXTRA_CONTACT_EMAIL, contact.email)
                    .putExtra(EXTRA_CONTACT_DISPLAY_NAME, contact.displayName)
            )
            finish()
        }
    }

    companion object {
        private const val EXTRA_SELF = "extra_self_login"
        const val EXTRA_CONTACT_EMAIL = "contact_email"
        const val EXTRA_CONTACT_DISPLAY_NAME = "contact_display_name"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, AddressBookActivity::class.java)

        @JvmStatic
        fun createIntentWithSelf(context: Context, login: String?): Intent =
            createIntent(context).putExtra(EXTRA_SELF, login)
    }
}
