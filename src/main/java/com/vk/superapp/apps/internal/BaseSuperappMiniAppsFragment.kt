package com.vk.superapp.apps.internal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.apps.R
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.browser.ui.VkBrowserFragment

/**
 * A catalog screen: the toolbar of [createToolbarView] over the list of apps, paged by the
 * presenter of [presenterProvider]. The hosting activity may take the opening of apps by being a
 * [SuperappCatalogCallback]; otherwise apps open in the kit's browser.
 */
abstract class BaseSuperappMiniAppsFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), SuperappMiniAppsContract.View {

    abstract val presenterProvider: (String?, SuperappCatalogCallback?) -> SuperappMiniAppsContract.Presenter

    private lateinit var presenter: SuperappMiniAppsContract.Presenter

    protected val appsAdapter = SuperappAppsAdapter(
        onAppClick = { presenter.onAppClick(requireContext(), it) },
        onSectionClick = { showSection(it.section.id, it.section.title) },
    )

    /** Title of the section shown, from the arguments; null on the main page. */
    protected val sectionTitle: String? get() = arguments?.getString(KEY_TITLE)

    private val sectionId: String? get() = arguments?.getString(KEY_SECTION_ID)

    abstract fun createToolbarView(contentView: ViewGroup): View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view as ViewGroup
        contentView.addView(createToolbarView(contentView))
        val recycler = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = appsAdapter
        }
        contentView.addView(recycler, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        presenter = presenterProvider(sectionId, activity as? SuperappCatalogCallback)
        presenter.attach(this)
        presenter.createPaginationHelper().buildAndBindToRecycler(recycler)
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun showError() {
        Toast.makeText(requireContext(), R.string.vk_auth_error, Toast.LENGTH_SHORT).show()
    }

    override fun showSection(sectionId: String, title: String?) = Unit

    override fun openApp(app: WebApiApplication) {
        val url = app.webViewUrl ?: return
        val args = VkBrowserFragment.newInstance(app, url).requireArguments()
        startActivity(VkBrowserActivity.createIntent(requireContext(), VkBrowserFragment::class.java, args))
    }

    /** Back from a section to the screen before it, or out of the catalog. */
    protected fun onNavigateBack() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
        else activity?.onBackPressed()
    }

    /** Shows [fragment] in place of this one; back returns here. */
    protected fun switchToFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .replace(id, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Makes a catalog screen, of a section when one is set. */
    abstract class Builder {
        abstract val fragmentSupplier: () -> BaseSuperappMiniAppsFragment

        private var sectionId: String? = null
        private var title: String? = null

        fun setSectionId(sectionId: String) = apply { this.sectionId = sectionId }

        fun setTitle(title: String?) = apply { this.title = title }

        fun build(): Fragment = fragmentSupplier().apply {
            arguments = Bundle().apply {
                putString(KEY_SECTION_ID, sectionId)
                putString(KEY_TITLE, title)
            }
        }
    }

    private companion object {
        const val KEY_SECTION_ID = "section_id"
        const val KEY_TITLE = "title"
    }
}
