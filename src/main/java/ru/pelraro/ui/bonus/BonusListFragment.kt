/*
 * Shows the bonuses saved for the current account's login in a list, then asks the server for them
 * and shows the saved ones again once it answers. onResume runs both steps each time the screen
 * comes back, and a tap on the empty text runs the fetch alone. A fetch result reaches the list
 * only while the fragment is still added. Taps on a row go to the host activity through
 * BonusClickListener.
 */
package ru.pelraro.ui.bonus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.utils.Locator

/**
 * The bonuses of the current account: the saved ones at once, then those the server answers. A
 * tap on the empty text asks the server again.
 */
class BonusListFragment : Fragment() {

    /** The host opens the card of a bonus. */
    interface BonusClickListener {
        fun openBonusCard(item: Bonus)
    }

    /**
     * Both views are made in onCreateView, so showBonuses may run only after it, as onResume and
     * the fetch callback do.
     */
    private lateinit var list: RecyclerView
    private lateinit var emptyView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        emptyView = TextView(context).apply {
            setText(com.my.mail.R.string.bonus_offline_toolbar_title)
            setOnClickListener(BonusListFragmentClickListener(this@BonusListFragment))
        }
        return FrameLayout(context).apply {
            addView(list)
            addView(emptyView)
        }
    }

    override fun onResume() {
        super.onResume()
        showBonuses()
        fetchBonuses()
    }

    private fun fetchBonuses() {
        val app = requireContext().applicationContext
        BonusFetchingCommandGroup(app, CommonDataManager.getInstance(app).mailboxContext, true)
            .execute(Locator.locate(app, RequestArbiter::class.java))
            .observe(Schedulers.mainThread(), object : SuccessObserver<CommandStatus<*>>() {
                override fun onDone(value: CommandStatus<*>?) {
                    // The answer can arrive after the fragment has left its activity, where
                    // requireContext would throw, so it is dropped then.
                    if (isAdded) showBonuses()
                }
            })
    }

    private fun showBonuses() {
        val context = requireContext()
        // With no profile the method stops here, and the list and empty text keep what they showed
        // before.
        val login = CommonDataManager.getInstance(context).mailboxContext.profile?.login ?: return
        val bonuses = BonusManager.from(context).getBonuses(login)
        // The host activity must implement BonusClickListener, or this cast throws.
        list.adapter = BonusListAdapter(bonuses, requireActivity() as BonusClickListener)
        emptyView.visibility = if (bonuses.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun onViewClick(fragment: BonusListFragment, view: View) {
            fragment.fetchBonuses()
        }
    }
}
