/*
 * Loads the signed-in user's identity card once the view exists and shows it as a flat list of
 * rows in a RecyclerView. onViewCreated starts the request; on success items() turns the card into
 * rows and hands them to the private adapter, and on failure the error is logged and a toast is
 * shown. The subscription is kept in a field and disposed in onDestroyView. Each row carries its
 * view type, which the adapter inflates directly as a layout id.
 */
package com.vk.superapp.browser.internal.ui.identity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.internal.requests.identity.IdentityGetCard
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.identity.items.IdentityAdapterItem
import com.vk.superapp.browser.internal.ui.identity.items.IdentityAdapterItemField
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The signed-in user's identity card (identity.getCard): a title over its phones, over its e-mails
 * and over its addresses, each shown with its label. An empty card says that it is empty.
 */
class IdentityCardFragment : Fragment() {

    /**
     * Belongs to the fragment, not the view, so the same adapter is attached again whenever the
     * view is recreated.
     */
    private val adapter = IdentityCardAdapter()

    /**
     * The running card request, kept so that onDestroyView can dispose it and neither callback
     * runs after the view is gone.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualifier is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@IdentityCardFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new view starts a fresh request, and a success replaces all rows at once.
        disposable = IdentityGetCard().toUiObservable().subscribe({ adapter.setItems(items(it)) }) {
            WebLogger.e(it)
            // On failure the rows already shown are kept, and there are none on the first load.
            Toast.makeText(requireContext(), R.string.vk_auth_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Sections come in a fixed order: phones, e-mails, addresses. For a card with 2 phones, no
     * e-mails and 1 address this gives 5 rows: the phones title, phone 1, phone 2, the addresses
     * title and the address.
     */
    private fun items(card: WebIdentityCardData): List<IdentityAdapterItem> {
        val fields = listOf(
            Triple(IdentityAdapterItemField.PHONE_NUMBER, R.string.vk_identity_phones, card.phones.map { it.label to it.number }),
            Triple(IdentityAdapterItemField.EMAIL, R.string.vk_identity_emails, card.emails.map { it.label to it.email }),
            Triple(IdentityAdapterItemField.ADDRESS, R.string.vk_identity_addresses, card.addresses.map { it.label to it.fullAddress }),
        )
        // Filtering comes before flatMap so that a section with no values gets no title either.
        val items = fields.filter { it.third.isNotEmpty() }.flatMap { (name, title, values) ->
            listOf(IdentityAdapterItemField(name, getString(title), IdentityAdapterItem.TYPE_TITLE)) +
                values.map { (label, value) -> CardItem(label, value) }
        }
        // A card with all three lists empty yields a single TYPE_DESC row built from the base item
        // class.
        return items.ifEmpty { listOf(IdentityAdapterItem(IdentityAdapterItem.TYPE_DESC)) }
    }

    /** One phone, e-mail or address of the card, under its label. */
    private class CardItem(val label: WebIdentityLabel, val value: String) : IdentityAdapterItem(TYPE_CARD)

    /** The rows of the card: the view types are the layout ids of their holders. */
    private class IdentityCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<IdentityAdapterItem> = emptyList()

        fun setItems(items: List<IdentityAdapterItem>) {
            this.items = items
            // The whole list is replaced with no diff, so every row is rebound.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * The item's type is passed unchanged to inflate, so every type must be a valid layout
         * resource id.
         */
        override fun getItemViewType(position: Int) = items[position].type

        /**
         * The holder caches no child views, so onBindViewHolder looks them up on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // Rows of any other class, such as the description row, get no binding and show their
            // layout as inflated.
            when (val item = items[position]) {
                is IdentityAdapterItemField -> view.findViewById<TextView>(R.id.vk_identity_title).text = item.fieldTitle
                is CardItem -> {
                    view.findViewById<TextView>(R.id.vk_identity_label).text = item.label.name
                    view.findViewById<TextView>(R.id.vk_identity_value).text = item.value
                }
            }
        }
    }
}
