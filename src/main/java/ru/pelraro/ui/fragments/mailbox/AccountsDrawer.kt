package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.my.mail.R
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

/**
 * Bottom drawer with the accounts of the app; a tap switches the mailbox to that account.
 */
class AccountsDrawer : BottomDrawerFragment() {

    override fun getLayoutResId(): Int = R.layout.accounts_drawer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshAccountChooser()
    }

    /**
     * Shows the accounts as they stand now.
     */
    fun refreshAccountChooser() {
        val list = view?.findViewById<ListView>(R.id.accounts_list) ?: return
        val dataManager = CommonDataManager.getInstance(requireContext())
        val logins = dataManager.getMailboxProfiles().map { it.getLogin() }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, logins)
        list.setOnItemClickListener { _, _, position, _ ->
            dataManager.switchAccount(logins[position])
            collapse()
        }
    }
}
