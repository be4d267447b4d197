package ru.pelraro.ui.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.SettingsItems

/**
 * A settings screen that is a list of rows, each opening a further screen.
 */
abstract class NavigationSettingsFragment : Fragment() {

    /**
     * The title of each row with the navigation its click makes, in the order shown.
     */
    protected abstract fun createRows(): List<Pair<Int, Navigation>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val itemsHolder = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        createRows().forEach { (titleRes, navigation) ->
            itemsHolder.addView(SettingsItems.createNavigationItem(this, navigation, inflater, titleRes))
        }
        return ScrollView(requireContext()).apply { addView(itemsHolder) }
    }
}
