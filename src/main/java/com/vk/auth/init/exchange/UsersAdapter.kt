/*
 * Binds saved accounts to RecyclerView rows and reports taps back to the owner. A row's select or
 * delete click is turned into an index into the adapter's own copy of the list before
 * selectListener or deleteListener is called. The adapter tracks the selected row itself and
 * repaints only the old and new rows when it moves, while setting locked or configuring repaints
 * every row. A selection mark is drawn only when more than one account is listed.
 */
package com.vk.auth.init.exchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R
import com.vk.auth.ui.AuthExchangeUserControlView
import kotlin.properties.Delegates.observable

internal class UsersAdapter(
    private val selectListener: (users: List<UserItem>, index: Int) -> Unit,
    private val deleteListener: (users: List<UserItem>, index: Int) -> Unit,
    private val showCounter: Boolean,
) : RecyclerView.Adapter<UsersAdapter.UserViewHolder>() {

    /**
     * Own copy filled by setUsers; the listeners receive this list, not the caller's.
     */
    private val users = mutableListOf<UserItem>()
    /**
     * NO_POSITION until setUsers supplies a real index.
     */
    private var selectedIndex: Int = RecyclerView.NO_POSITION

    /**
     * Every assignment, even of the same value, rebinds all rows: locked disables the row
     * controller, configuring swaps selection and counter for the delete button.
     */
    var locked: Boolean by observable(false) { _, _, _ -> notifyDataSetChanged() }
    var configuring: Boolean by observable(false) { _, _, _ -> notifyDataSetChanged() }

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // selected is false when there is a single account, so a lone row shows no selection mark.
        holder.bind(users[position], position == selectedIndex && users.size > 1, locked, configuring, showCounter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(parent, { user ->
            val oldSelectedIndex = selectedIndex

            // An id not found in the list falls back to index 0.
            selectedIndex = users.withIndex().find { (_, v) -> v.userId == user.userId }?.index ?: 0
            selectListener(users, selectedIndex)

            if (selectedIndex != oldSelectedIndex) {
                // -1 is NO_POSITION, meaning there is no previously selected row to repaint.
                if (oldSelectedIndex != -1) {
                    notifyItemChanged(oldSelectedIndex)
                }

                notifyItemChanged(selectedIndex)
            }
        }, { user ->
            val oldIndex = users.withIndex().find { (_, v) -> v.userId == user.userId }?.index ?: 0
            deleteListener(users, oldIndex)
        })
    }

    fun setUsers(list: List<UserItem>, selectedIndex: Int) {
        users.clear()
        users.addAll(list)
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    fun updateUser(user: UserItem) {
        // Replaces the row with the same id in place; a user not in the list is ignored.
        users.withIndex().find { (_, v) -> v.userId == user.userId }?.let {
            users[it.index] = user
            notifyItemChanged(it.index)
        }
    }

    class UserViewHolder(
        parent: ViewGroup,
        private val selectListener: (user: UserItem) -> Unit,
        private val deleteListener: (user: UserItem) -> Unit
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.vk_auth_exchange_user_item, parent, false)
    ) {

        /**
         * Set by bind; the click handlers report whichever user was bound last.
         */
        private lateinit var user: UserItem
        private val controller: AuthExchangeUserControlView = itemView.findViewById(R.id.user_controller)
        private val nameView: TextView = itemView.findViewById(R.id.name)

        init {
            controller.setOnClickListener(::onSelectClick)
            controller.deleteButton.setOnClickListener(::onDeleteClick)
        }

        private fun onSelectClick(view: View) {
            selectListener(user)
        }

        private fun onDeleteClick(view: View) {
            deleteListener(user)
        }

        fun bind(user: UserItem, selected: Boolean, locked: Boolean, configuring: Boolean, showCounter: Boolean) {
            this.user = user
            // A disabled controller does not take selection clicks while locked.
            controller.isEnabled = !locked

            val notificationsCount = user.notificationsCount
            controller.setNotificationsCount(notificationsCount)
            // A count of -1 or 0 hides the icon, and it is also hidden while configuring or when
            // showCounter is false.
            controller.setNotificationsIconVisible(notificationsCount > 0 && !configuring && showCounter)
            controller.setSelectionVisible(selected && !configuring)
            controller.setDeleteButtonVisible(configuring)
            controller.load(user.avatar)
            nameView.text = user.name
        }
    }
}
