package ru.pelraro.ui.settings

import android.os.Bundle
import android.widget.ListView
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.FiltersSettingsAdapter
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * The mail filters of the current account, as the data manager keeps them; the list is read
 * again whenever the screen comes back.
 */
class FiltersSettingsActivity : BaseSettingsActivity() {

    private lateinit var adapter: FiltersSettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = FiltersSettingsAdapter(this)
        setContentView(ListView(this).apply { adapter = this@FiltersSettingsActivity.adapter })
    }

    override fun onResume() {
        super.onResume()
        val dataManager = CommonDataManager.getInstance(this)
        val login = dataManager.authToken ?: return
        adapter.setFilters(dataManager.getFilters(login))
    }
}
