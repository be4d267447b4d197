/*
 * Binds the popular contacts to rows of the "+" drawer, each row showing a name or, where there is
 * none, the address. setContacts replaces the whole list and rebinds every row. A tap hands the
 * contact and its current adapter position to the listener.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.popup.email.ContactModel

/**
 * The row of popular contacts in the "+" drawer; a tap on one starts a letter to it.
 */
class ContactsSectionAdapter(
    context: Context,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<ContactsSectionAdapter.ContactHolder>() {

    interface ItemClickListener {
        fun onContactSelected(contact: ContactModel, position: Int)

        /**
         * The user asked for more than the popular contacts (the address book).
         */
        fun onExpandClick()
    }

    private val inflater = LayoutInflater.from(context)
    private var contacts: List<ContactModel> = emptyList()
    private var emailToMyselfStyle: EmailToMyselfStyle? = null

    /**
     * The style is kept with the list, and no diff is computed: notifyDataSetChanged redraws every
     * row.
     */
    fun setContacts(contacts: List<ContactModel>, emailToMyselfStyle: EmailToMyselfStyle) {
        this.contacts = contacts
        this.emailToMyselfStyle = emailToMyselfStyle
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = contacts.size

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder =
        ContactHolder(inflater.inflate(R.layout.new_action_contact_item, parent, false))

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        val contact = contacts[position]
        // A null or empty name falls back to the address: a contact with name "" and address a@b
        // shows a@b.
        holder.name.text = if (contact.name.isNullOrEmpty()) contact.email else contact.name
        // The position is read at tap time, so it follows moves made since binding. It can be
        // NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { listener.onContactSelected(contact, holder.bindingAdapterPosition) }
    }

    class ContactHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.contact_name)
    }
}
