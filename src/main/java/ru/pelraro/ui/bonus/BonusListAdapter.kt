/*
 * Shows each bonus as a two-line row, using the platform's simple_list_item_2 layout, and reports
 * clicks on rows. Every row gets its click listener once, when its holder is created, built from
 * that holder and this adapter. onBonusClick maps a holder to the bonus at its current position
 * and passes it to the listener.
 */
package ru.pelraro.ui.bonus

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.bonus.model.Bonus

/**
 * The bonuses as a list of rows (title, description); a click on a row opens its card.
 */
class BonusListAdapter(
    private val bonuses: List<Bonus>,
    private val listener: BonusListFragment.BonusClickListener
) : RecyclerView.Adapter<BonusListAdapter.BonusViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonusViewHolder {
        // Inflated with no parent, so the row has no layout params and gets RecyclerView ones on
        // the next line.
        val view = View.inflate(parent.context, android.R.layout.simple_list_item_2, null)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The click listener is set once per holder, not on each bind, so the bonus is looked up
        // by position at click time.
        return BonusViewHolder(view).also { view.setOnClickListener(BonusViewHolderClickListener(it, this)) }
    }

    override fun onBindViewHolder(holder: BonusViewHolder, position: Int) {
        val bonus = bonuses[position]
        holder.title.text = bonus.title
        holder.description.text = bonus.description
    }

    override fun getItemCount(): Int = bonuses.size

    class BonusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(android.R.id.text1)
        val description: TextView = itemView.findViewById(android.R.id.text2)
    }

    companion object {
        @JvmStatic
        fun onBonusClick(viewHolder: BonusViewHolder, adapter: BonusListAdapter, view: View) {
            // The position is NO_POSITION while the row is being removed or its layout is pending,
            // and the click is then ignored.
            val position = viewHolder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener.openBonusCard(adapter.bonuses[position])
            }
        }
    }
}
