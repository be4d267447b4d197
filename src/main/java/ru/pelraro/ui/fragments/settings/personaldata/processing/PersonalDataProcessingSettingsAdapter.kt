/*
 * Displays one list row per mailbox account with three consent checkboxes, and reports the user's
 * changes to a single listener. updateAccounts replaces the row data and redraws every row. Each
 * holder fills its views from its row's PersonalDataProcessingInfo. Checkbox changes, including
 * those made by tapping a title, go through the holder to the adapter's toggleListener together
 * with the row's MailboxProfile. Until setToggleListener is called, changes only update the
 * checkbox on screen and nothing is notified.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile

internal class PersonalDataProcessingSettingsAdapter :
    RecyclerView.Adapter<PersonalDataProcessingSettingsAdapter.SettingsViewHolder>() {

    /**
     * Owned by the adapter and only changed through updateAccounts, so the caller's list is never
     * shared with it.
     */
    private val accounts: ArrayList<PersonalDataProcessingInfo> = arrayListOf()
    /**
     * Read when each change happens, not when a row is bound, so a listener set after binding
     * still gets events from rows already shown.
     */
    private var toggleListener: OnItemToggleListener? = null

    /**
     * Both callbacks get the checkbox's new state and the profile of the row it belongs to.
     */
    interface OnItemToggleListener {
        fun onNewsletterToggled(isChecked: Boolean, profile: MailboxProfile)
        fun onDataProcessingToggled(isChecked: Boolean, profile: MailboxProfile)
    }

    override fun getItemCount(): Int = accounts.size

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(accounts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pref_item_expaned_container, null)
        return SettingsViewHolder(view, this)
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not affect the rows. An empty list leaves no rows. notifyDataSetChanged rebinds every
     * visible row.
     */
    fun updateAccounts(accounts: List<PersonalDataProcessingInfo>) {
        this.accounts.clear()
        this.accounts.addAll(accounts)
        notifyDataSetChanged()
    }

    fun setToggleListener(listener: OnItemToggleListener) {
        this.toggleListener = listener
    }

    /**
     * Holds the adapter so that it can read the adapter's current toggleListener at the moment a
     * checkbox changes.
     */
    class SettingsViewHolder(view: View, private val adapter: PersonalDataProcessingSettingsAdapter) :
        RecyclerView.ViewHolder(view) {
        /**
         * Fills the row's account title and its three checkbox sections from one info object.
         * Views are reused across positions, so every call resets all the state that depends on
         * the profile.
         */
        fun bind(profile: PersonalDataProcessingInfo) {
            bindCategory(profile)
            bindMutableCheckbox(profile)
            bindImmutableCheckbox()
            bindNewsletters(profile)
        }

        private fun bindCategory(profile: PersonalDataProcessingInfo) {
            val category: ViewGroup = itemView.findViewById(R.id.category)
            category.findViewById<TextView>(android.R.id.title).text = profile.getMailboxProfile().login
        }

        private fun bindMutableCheckbox(profile: PersonalDataProcessingInfo) {
            val container = itemView.findViewById<View>(R.id.mutable_checkbox)
            val title: TextView = container.findViewById(android.R.id.title)
            val checkbox: CheckBox = container.findViewById(android.R.id.checkbox)

            // Computed once and applied to both the checkbox and its title, so the two cannot
            // disagree about whether they can be changed.
            val enabled = profile.canChangeDataProcessing()
            // Detach the listener so restoring the state does not notify it
            checkbox.setOnCheckedChangeListener(null)
            // A checked box means processing is allowed, the opposite of the stored deny flag:
            // deny=true shows unchecked, deny=false shows checked.
            checkbox.isChecked = !profile.getMailboxProfile().isDenyPersonalDataProcessing
            checkbox.isEnabled = enabled
            // The new lambda captures this row's profile and replaces any listener left over from
            // the position this view showed before.
            checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                onMutableChecked(profile, buttonView, isChecked)
            }
            title.setText(R.string.prefs_personal_data_mutable_checkbox)
            // toggle() flips the box, which fires the checkbox listener, so tapping the title
            // reports the same as tapping the box. Android does not deliver clicks to a disabled
            // view, so a disabled title does nothing when tapped.
            title.setOnClickListener { toggleMutableBox(checkbox, it) }
            title.isEnabled = enabled
        }

        /**
         * Shows a consent that is always checked and cannot be changed. It does not depend on the
         * profile and has no listener, so it never notifies anyone.
         */
        private fun bindImmutableCheckbox() {
            val container = itemView.findViewById<View>(R.id.immutable_checkbox)
            val title: TextView = container.findViewById(android.R.id.title)
            val checkbox: CheckBox = container.findViewById(android.R.id.checkbox)

            title.isEnabled = false
            container.isEnabled = false
            checkbox.isEnabled = false

            checkbox.isChecked = true
            title.setText(R.string.prefs_personal_data_immutable_checkbox)
        }

        private fun bindNewsletters(profile: PersonalDataProcessingInfo) {
            val enabled = profile.canChangeNewsletters()
            val container: ViewGroup = itemView.findViewById(R.id.receive_newsletters_checkbox)
            val title: TextView = container.findViewById(android.R.id.title)
            val checkbox: CheckBox = container.findViewById(android.R.id.checkbox)

            // Detach the listener so restoring the state does not notify it
            checkbox.setOnCheckedChangeListener(null)
            // Checked means the account receives newsletters. The enabled state comes separately
            // from canChangeNewsletters.
            checkbox.isChecked = profile.isReceiveNewsletters()
            checkbox.isEnabled = enabled
            checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                onNewsletterChecked(profile, buttonView, isChecked)
            }
            // The title is two localized strings joined by a line break.
            title.text = itemView.context.getString(R.string.license_tick_below) + "\n" +
                    itemView.context.getString(R.string.license_contact_you)
            title.isEnabled = enabled
            title.setOnClickListener { toggleNewsletterBox(checkbox, it) }
        }

        /**
         * toggle() triggers the listener set in bindMutableCheckbox, which forwards the new state.
         */
        private fun toggleMutableBox(checkbox: CheckBox, view: View) {
            checkbox.toggle()
        }

        /**
         * toggle() triggers the listener set in bindNewsletters.
         */
        private fun toggleNewsletterBox(checkbox: CheckBox, view: View) {
            checkbox.toggle()
        }

        private fun onNewsletterChecked(
                profile: PersonalDataProcessingInfo,
                button: CompoundButton,
                isChecked: Boolean
        ) {
            // If no listener is set, the change is dropped silently.
            adapter.toggleListener?.onNewsletterToggled(isChecked, profile.getMailboxProfile())
        }

        private fun onMutableChecked(
                profile: PersonalDataProcessingInfo,
                button: CompoundButton,
                isChecked: Boolean
        ) {
            // Sends the box's checked state, which is the inverse of the deny flag, so true means
            // processing is allowed.
            adapter.toggleListener?.onDataProcessingToggled(isChecked, profile.getMailboxProfile())
        }

        companion object {

            /** The consent to the processing of the data of the row's account was toggled. */
            @JvmStatic
            fun onProcessingCheckedChange(adapter: PersonalDataProcessingSettingsAdapter,
                    info: PersonalDataProcessingInfo, button: CompoundButton, isChecked: Boolean) {
                adapter.toggleListener?.onDataProcessingToggled(isChecked, info.getMailboxProfile())
            }

            /** The newsletters of the row's account were toggled. */
            @JvmStatic
            fun onInfoCheckedChange(adapter: PersonalDataProcessingSettingsAdapter,
                    info: PersonalDataProcessingInfo, button: CompoundButton, isChecked: Boolean) {
                adapter.toggleListener?.onNewsletterToggled(isChecked, info.getMailboxProfile())
            }

            /** A tap on the title flips its box. */
            @JvmStatic
            fun onCheckBoxClick(checkBox: CheckBox, view: View) {
                checkBox.toggle()
            }

            /** A tap on the newsletters text flips its box. */
            @JvmStatic
            fun onDetailClick(checkBox: CheckBox, view: View) {
                checkBox.toggle()
            }
        }
    }

}
