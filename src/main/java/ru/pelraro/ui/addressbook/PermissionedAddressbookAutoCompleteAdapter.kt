/*
 * Autocomplete adapter for recipient fields. Filtering runs in Filter's background step: it checks
 * the contacts permission, loads all contacts synchronously and keeps those that match the query
 * and are not excluded. publishResults then replaces the suggestion list and notifies the view.
 * The excluded set is shared by the filter step and exclude, so both go through its lock. create
 * starts a first filtering when given a non-empty query.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import ru.pelraro.data.contact.Contact
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.ui.fragments.ShowCounter
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Suggests address book contacts whose name or address contains the typed text, leaving out the
 * excluded addresses (already chosen ones, the sender). Without the contacts permission it
 * suggests nothing; the show counter counts the suggestion lists shown.
 */
@LogConfig(logTag = "PermissionedAddressbookAutoCompleteAdapter")
class PermissionedAddressbookAutoCompleteAdapter private constructor(
    private val context: Context,
    private val showCounter: ShowCounter?,
    private val excluded: MutableSet<String>
) : BaseAdapter(), Filterable, ExcludableEmailAdapter {

    /**
     * Replaced as a whole in publishResults and read by the list callbacks; never modified in
     * place.
     */
    private var suggestions: List<Contact> = emptyList()

    override fun exclude(email: String) {
        // The lock matches the one in performFiltering, which reads the set off the main thread.
        synchronized(excluded) { excluded.add(email) }
    }

    /**
     * Returns the set itself, not a copy, so later exclusions show up in it.
     */
    override fun getExcluded(): Collection<String> = excluded

    override fun getCount(): Int = suggestions.size

    override fun getItem(position: Int): Contact = suggestions[position]

    override fun getItemId(position: Int): Long = getItem(position).id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled TextView is reused; otherwise a one-line dropdown row is inflated.
        val view = convertView as? TextView
            ?: View.inflate(parent.context, android.R.layout.simple_dropdown_item_1line, null) as TextView
        val contact = getItem(position)
        view.text = if (contact.displayName.isNullOrEmpty()) contact.email else "${contact.displayName} <${contact.email}>"
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Surrounding spaces are trimmed, so a blank query suggests nothing without loading
            // contacts.
            val query = constraint?.toString()?.trim().orEmpty()
            // The permission is checked on every filtering, so a grant or revoke takes effect at
            // the next keystroke.
            val found = if (query.isEmpty() || !Permission.READ_CONTACTS.isGranted(context)) {
                emptyList()
            } else {
                val contacts = loadContacts()
                // Contacts without an address are skipped; exclusion compares addresses exactly,
                // while matching ignores case in both name and address. For example, query "an"
                // matches "Ann <a@x>" unless "a@x" is excluded.
                synchronized(excluded) { contacts.filter { it.email != null && it.email !in excluded && it.matches(query) } }
            }
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            suggestions = results?.values as? List<Contact> ?: emptyList()
            // An empty result invalidates the list and is not counted; only non-empty lists
            // increment the show counter.
            if (suggestions.isEmpty()) {
                notifyDataSetInvalidated()
            } else {
                showCounter?.increment()
                notifyDataSetChanged()
            }
        }

        // Choosing a suggestion puts the contact's address into the field; anything else becomes
        // an empty string.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? Contact)?.email ?: ""
    }

    private fun loadContacts(): List<Contact> = try {
        // runBlocking holds the filter thread until the contacts are loaded; a non-success result
        // gives no suggestions.
        when (val result = runBlocking { CommonDataManager.getInstance(context).loadContactsAsync().await() }) {
            is ExecutionResult.Success -> result.value
            else -> emptyList()
        }
    } catch (e: Exception) {
        // Any failure while loading is logged and yields no suggestions instead of failing the
        // filter.
        LOG.w("Contacts are not available", e)
        emptyList()
    }

    private fun Contact.matches(query: String): Boolean =
        email.orEmpty().contains(query, ignoreCase = true) || displayName.orEmpty().contains(query, ignoreCase = true)

    companion object {
        private val LOG = Log.getLog(PermissionedAddressbookAutoCompleteAdapter::class.java)

        /** The sender's own address, when given, is not suggested. */
        @JvmStatic
        @JvmOverloads
        fun create(
            context: Context,
            showCounter: ShowCounter?,
            query: String,
            from: String? = null
        ): PermissionedAddressbookAutoCompleteAdapter =
            PermissionedAddressbookAutoCompleteAdapter(context.applicationContext, showCounter, listOfNotNull(from).toMutableSet())
                .also { if (query.isNotEmpty()) it.filter.filter(query) }
    }
}
