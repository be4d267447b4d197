/*
 * Runs the mailbox search screen: a search field with suggestions, tabs that choose which field of
 * a mail the text matches, a collapsible panel of advanced filters, and a list of results driven
 * by SearchMessagesController. Typing, picking a suggestion, switching tabs or changing a filter
 * all lead to runSearch, which builds a MailboxSearch from the selected tab's SearchFactory and
 * the filter panel, hands it to the controller and saves it as a recent search. The list is
 * covered by a darkening layer while the user is editing the query, and the first touch on that
 * layer dismisses it. The query, tab, filter panel state and darkening survive recreation through
 * the saved instance state. Edit mode with a mass operations toolbar, quick actions and analytics
 * events sit on top of the base mail list fragment.
 */
package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.EmptyCallHandler
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator
import ru.pelraro.logic.content.impl.SearchAnalyticBase
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.folders.SearchMessagesController
import ru.pelraro.logic.usecase.StateForBottomBar
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.portal.PortalManager
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.AdvancedFiltersPickersActivity
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomSearchToolbar
import ru.pelraro.ui.EditModeListener
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.PositionableAndHiddenView
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView
import ru.pelraro.ui.advancedfiltersview.ExpandableViewGroup
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter
import ru.pelraro.ui.fragments.adapter.PeopleSearchSuggestionsAdapter
import ru.pelraro.ui.fragments.adapter.RecentSearchesAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.SectionedSearchSuggestionsAdapter
import ru.pelraro.ui.fragments.adapter.SimpleSearchSuggestionsAdapter
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsContract
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsPresenter
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchSuggestionResult
import ru.pelraro.ui.fragments.view.DarkenLayerTypeProperty
import ru.pelraro.ui.fragments.view.SlidingTabLayout
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider
import ru.pelraro.ui.fragments.view.toolbar.hidden.HiddenViewProvider
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfigurationSearch
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import java.io.Serializable
import java.util.Arrays
import java.util.Date
import kotlin.math.roundToInt

/**
 * Search screen fragment; it is its own controller callback, tab listener, snackbar updater and
 * hidden view provider, so most of its interface methods are reached from the controller and views
 * rather than called here.
 */
@LogConfig(logLevel = Level.D, logTag = "SearchMailsFragment")
class SearchMailsFragment : MailsAbstractFragment(), SearchMailsContract.View,
	BaseMessagesController.OnRefreshControllerCallback,
	BaseMessagesController.BottomBarStateCallback,
	ExpandableViewGroup.ExpandableViewListener,
	SlidingTabLayout.OnTabClickListener,
	SnackbarUpdater, HiddenViewProvider {

	companion object {
		/**
		 * Logger tagged through the class's LogConfig annotation.
		 */
		private val LOG = Log.getLog(SearchMailsFragment::class.java)
	}

	private lateinit var rootView: View

	private lateinit var toolbarLayout: View

	private lateinit var toolbar: CustomSearchToolbar

	private lateinit var advancedFiltersView: AdvancedFiltersView

	private lateinit var controller: SearchMessagesController

	private lateinit var tabsLayout: View
	private lateinit var tabs: SlidingTabLayout

	private lateinit var searchTypeAdapter: SearchTypeAdapter

	private var peopleSuggestions: List<PeopleSearchSuggestion>? = null

	private var recentSearches: List<RecentMailboxSearch>? = null

	/**
	 * Set once by the first global layout in onResume; toolbar edit mode state is only changed
	 * after this point.
	 */
	private var toolbarLaidOut: Boolean = false

	/**
	 * Guards handleCloseSearch so that repeated close requests start the slide-up animation only
	 * once.
	 */
	private var toolbarAnimated: Boolean = false

	/**
	 * True only when the fragment was created without saved state; it picks the slide-in entrance
	 * and the animated exit, and onBackPressed may clear it.
	 */
	private var firstLaunch: Boolean = false

	private lateinit var showAdvancedSearchButton: ImageButton

	private var darkenAnimator: ObjectAnimator? = null

	/**
	 * Current darkening state; setDarkenEnabled compares against it so that animations and
	 * listeners are not started twice for the same state.
	 */
	private var darkenEnabled: Boolean = false

	private var touchInterceptor: DarkScreenTouchItemInterceptor? = null

	private lateinit var snackbarUpdater: SnackbarUpdaterImpl

	private lateinit var toolbarManager: ToolbarManager

	private lateinit var presenter: SearchMailsContract.Presenter

	private var massOperationsToolbar: PositionableView? = null

	private lateinit var analyticsHandler: SearchAnalyticsHandler

	/**
	 * Cleared in onDestroyView so that no view from a destroyed hierarchy is kept.
	 */
	val viewCache: MutableMap<Int, View> = LinkedHashMap()

	/**
	 * Current query; replaced by every runSearch and written to the saved state under
	 * "extra_search_query".
	 */
	private var searchQuery = MailboxSearch.createSearchForText("")

	/**
	 * Remembers the last reported search so that the same query is not reported twice as a user
	 * started search.
	 */
	private val startSearchAnalytic = StartSearchAnalytic()

	private val clickListener: View.OnClickListener = View.OnClickListener { v -> onSearchIconClick(v) }

	/**
	 * Where the current query came from; set by suggestion clicks and the keyboard action, then
	 * passed to the controller with each search.
	 */
	private var querySource: QuerySource = QuerySource.USER

	/**
	 * Must run after initToolbar, because the icon resource comes from the toolbar manager's
	 * configuration.
	 */
	private fun initAdvancedSearchViews() {
		showAdvancedSearchButton = rootView.findViewById(R.id.advanced_search)
		showAdvancedSearchButton.setImageResource(getToolbarManager().getToolbarConfiguration().getAdvancedSearchIconRes())
		advancedFiltersView = rootView.findViewById(R.id.advanced_search_view)
	}

	private fun applyStatusBarStyle() {
		StatusBarConfigurator.configure(requireActivity())
	}

	private fun initTabs() {
		tabs = rootView.findViewById(R.id.tabs)
		tabsLayout = rootView.findViewById(R.id.tabs_layout)
		searchTypeAdapter = SearchTypeAdapter()
		// Every tab is inflated from tab_item and its title is bound by
		// SearchTypeAdapter.bindTitle.
		tabs.setCustomTabView(R.layout.tab_item, com.vk.qr.R.id.text)
		tabs.setTabColorizer(SimpleColorizer())
		tabs.setAdapter(searchTypeAdapter)
		tabs.setOnTabClickListener(this)
	}

	private fun initToolbar() {
		toolbarLayout = rootView.findViewById(R.id.toolbar_layout)
		toolbar = rootView.findViewById(R.id.toolbar)
		val compatActivity = activity as? AppCompatActivity
		compatActivity?.setSupportActionBar(toolbar)

		// The configuration built here supplies the menu, navigation icons and advanced search
		// icon used later through toolbarManager.
		val toolbarConfiguration = ThemeConfigToolbarConfigurationCreator(context).create()
		toolbarManager = ToolbarManagerFactory().create(requireActivity(), toolbarConfiguration, toolbar)
		getToolBar().inflateMenu(toolbarConfiguration.getMenuRes())
		toolbarManager.setDivider(rootView.findViewById<View>(R.id.toolbar_divider))
		toolbarManager.setRootView(rootView)
	}

	fun getToolBar(): CustomSearchToolbar = toolbar

	private fun isAdvancedFiltersExpanded() = advancedFiltersView.isExpanded()

	private fun isMetaThreadMode() = getConfiguration().isMetaThreadsEnabled()

	/**
	 * On a first launch the toolbar slides up before the navigator closes search; after recreation
	 * the search closes at once.
	 */
	private fun handleCloseSearch() {
		if(firstLaunch) {
			if(!toolbarAnimated) {
				toolbarAnimated = true
				hideToolbarLayout()
			}
		} else {
			getNavigator().closeSearch()
		}
	}

	/**
	 * The current dates range is passed so that the picker opens on the chosen range; the result
	 * comes back through onRequestResult.
	 */
	private fun openDatesPicker() {
		startActivityForRequest(AdvancedFiltersPickersActivity.createDatePickerIntent(requireContext(),
			getBeginDate(), getEndDate(), null),
			RequestCode.ADVANCED_SEARCH_DATES_RANGE)
	}

	private fun openFolderPicker() {
		startActivityForRequest(AdvancedFiltersPickersActivity.createFolderPickerIntent(requireContext(), null),
			RequestCode.ADVANCED_SEARCH_FOLDER)
	}

	/**
	 * Nothing changes when the result carries no folder.
	 */
	private fun applyFolderResult(data: Intent) {
		AdvancedFiltersPickersActivity.getFolder(data)?.run {
			advancedFiltersView.setFolderData(AdvancedFiltersView.FolderData(`id`.toLong(), getName(activity)))
		}
	}

	/**
	 * Focus is requested only for an empty field so that an existing query is not selected or
	 * edited by the focus change.
	 */
	private fun refreshSuggestions() {
		if(isAdded) {
			if(getSearchView().text.isEmpty()) {
				getToolBar().requestSearchFocus()
			}
			showRecentSearchesDropdown()
		}
	}

	private fun openTransactionPicker() {
		startActivityForRequest(AdvancedFiltersPickersActivity.createTransactionPickerIntent(requireContext(),
			getTransactionCategory(), null), RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY)
	}

	/**
	 * A category without transaction info leaves the filter unchanged; the data id is the
	 * category's enum name, which getTransactionCategory turns back with valueOf.
	 */
	private fun applyTransactionResult(data: Intent) {
		AdvancedFiltersPickersActivity.getTransactionCategory(data)?.let { category ->
			category.transactionInfo?.let { transactionInfo ->
				advancedFiltersView.setTransactionData(AdvancedFiltersView.TransactionData(category.name,
					requireContext().getString(transactionInfo.nameResId)))
			}
		}
	}

	/**
	 * No-op until onCreateView has found the mass operations toolbar; the same flag is passed
	 * twice to updateState.
	 */
	private fun updateMassOperationsToolbar(hasEmails: Boolean, unreadContent: Boolean) {
		val uiAction = massOperationsToolbar?: return
		val actions = ToolbarConfigurationSearch().withEditMode(isEditModeEnabled()).build(getConfiguration(), unreadContent)
		uiAction.updateState(getToolbarAnimator(), isMetaThreadMode(), hasEmails, hasEmails, actions)
	}

	/**
	 * Reads the keys written by onSaveInstanceState, or the fragment arguments on a first launch;
	 * valueOf throws for a tab name that is not a SearchType constant, and a missing name falls
	 * back to TEXT.
	 */
	private fun restoreState(bundle: Bundle) {
		searchTypeAdapter.setSelectedPosition(SearchType::class.java.getEnumConstants().indexOf(
			SearchType.valueOf(bundle.getString("extra_search_type", SearchType.TEXT.toString()))))
		// The query may be absent from the bundle, in which case the text field and button are
		// left untouched.
		searchQuery = bundle.getSerializable("extra_search_query") as MailboxSearch?
		if(bundle.getBoolean("extra_advanced_search_visible")) {
			advancedFiltersView.expandImmediately()
		}
		// Seeds the analytic with the restored query so that re-running it does not count as a new
		// user search.
		startSearchAnalytic.setInitialSearch(searchQuery)
		searchQuery?.run {
			// Saved field text wins over the text extracted from the query, so a half typed edit
			// is restored as typed.
			getSearchView().setText(bundle.getString("extra_action_bar_text")
				?: getSearchFactory().extractSearchString(searchQuery))
			updateAdvancedButtonState()
		}
		querySource = bundle.getSerializable("extra_query_source") as QuerySource? ?: querySource
	}

	/**
	 * Copies the current query's flags, dates, folder and transaction category into the filter
	 * panel; a dates range is applied only when both ends are set, and a category without
	 * transaction info is dropped.
	 */
	fun restoreFiltersConfig() {
		val unread: Boolean = searchQuery.unread ?: false
		val flagged: Boolean = searchQuery.flagged ?: false
		val withAttachments: Boolean = searchQuery.withAttachments ?: false
		val datesRange = if(searchQuery.beginDate != null && searchQuery.endDate != null)
			AdvancedFiltersView.DatesRange(MailboxSearch.copyDate(searchQuery.beginDate.date),
				MailboxSearch.copyDate(searchQuery.endDate.date))
		else null
		val transactionCategory = searchQuery.transactionCategory?.let { category ->
			category.transactionInfo?.let { info ->
				AdvancedFiltersView.TransactionData(category.name, requireContext().getString(info.nameResId))
			}
		}
		val folderData = searchQuery.mailBoxFolder?.let { folder ->
			AdvancedFiltersView.FolderData(folder.id.toLong(), folder.getName(activity))
		}
		val filtersConfig = AdvancedFiltersView.FiltersConfig(withAttachments,
			flagged,
			unread,
			folderData,
			datesRange,
			transactionCategory
		)
		advancedFiltersView.applyConfig(filtersConfig)
	}

	private fun initAdvancedFilters() {
		showAdvancedSearchButton.setOnClickListener(ToggleAdvancedSearchListener())

		advancedFiltersView.setExpandableViewListener(this)
		advancedFiltersView.setListener(object: AdvancedFiltersView.AdvancedFiltersListener {
			override fun onDatesClick() {
				openDatesPicker()
			}

			override fun onFolderClick() {
				openFolderPicker()
			}

			// Every filter change runs a new search at once and refreshes the highlighted state of
			// the toggle button.
			override fun onFiltersChanged() {
				runSearch(true)
				updateAdvancedButtonState()
			}

			override fun onTransactionClick() {
				openTransactionPicker()
			}
		})
	}

	/**
	 * The controller is switched first so that item count and unread state read by the toolbar
	 * update reflect the new mode.
	 */
	private fun setEditMode(isEditMode: Boolean, updatingDataSetAllowed: Boolean) {
		val toolbar = getToolBar()
		getMessagesController().applyEditMode(isEditMode, updatingDataSetAllowed)
		updateMassOperationsToolbar(getAdapter().getItemCount() > 0, hasUnreadMessages())
		// Toolbar icons are touched only after the first layout and while the search field is
		// expanded.
		if(toolbarLaidOut && getToolBar().isSearchExpanded()) {
			toolbar.setEditModeState(isEditModeEnabled())
			if(isEditModeEnabled()) {
				getToolBar().setNavigationIcon(toolbarManager.getToolbarConfiguration().getEditModeNavigationIconRes())
				getToolBar().getEditModeContainer().visibility = View.VISIBLE
				updateToolbar()
			} else {
				getToolBar().setNavigationIcon(toolbarManager.getToolbarConfiguration().getNavigationIconRes())
			}
		}
		if (isEditModeEnabled()) {
			updateEditModeTitle()
		}
		(getActivity() as? EditModeListener)?.onEditModeChanged(isEditMode)
	}

	/**
	 * Sections are added in a fixed order: recent searches, people, then text in letters; the
	 * people section starts empty and the full people list goes to the sectioned adapter.
	 */
	private fun setupSuggestions() {
		val activity = getActivity()
		val adapter = SectionedSearchSuggestionsAdapter(activity, peopleSuggestions, getDataManager().mailboxContext)
		val recentSearchesSection = RecentSearchesAdapter(activity, recentSearches)
		adapter.addSection(SectionedListAdapter.Section(recentSearchesSection))
		val peopleSection = PeopleSearchSuggestionsAdapter(activity, ArrayList<PeopleSearchSuggestion>())
		adapter.addSection(SectionedListAdapter.Section(resources.getString(R.string.search_suggestions_people), peopleSection))
		adapter.addSection(SectionedListAdapter.Section(resources.getString(R.string.search_suggestions_in_letters), SimpleSearchSuggestionsAdapter(activity)))
		getSearchView().setAdapter(adapter)
		// Re-applies the current edit mode so that toolbar and list state match after the adapter
		// is replaced.
		setEditMode(isEditModeEnabled(), true)
	}

	private fun initSearchView() {
		val searchView = getSearchView()
		searchView.setSelectAllOnFocus(false)
		searchView.setOnItemClickListener(SuggestClickListener())
		// Any touch on the field darkens the list; returning false lets the field handle the touch
		// normally.
		searchView.setOnTouchListener(View.OnTouchListener {
			_, _ ->
				setDarkenEnabled(true)
				return@OnTouchListener false
		})
		addSearchTextWatcher()
		// Proceeds on the keyboard search action or on any key-down event such as Enter; every
		// other editor action is passed back unhandled.
		searchView.setOnEditorActionListener { _, actionId, event ->
			if(actionId != EditorInfo.IME_ACTION_SEARCH &&
				(event == null || event.action != KeyEvent.ACTION_DOWN)) {
				return@setOnEditorActionListener false
			}
			querySource = QuerySource.USER
			runSearch(true)
			updateMassOperationsToolbar(getAdapter().getItemCount() > 0, hasUnreadMessages())
			// With the filter panel open the start of search is reported when the panel is closed
			// instead, in ToggleAdvancedSearchListener.
			if(!isAdvancedFiltersExpanded()) {
				startSearchAnalytic.trackStartSearch(getContext(), searchQuery!!)
			}
			searchView.dismissDropDown()
			hideSoftKeyboard()
			true
		}
	}

	/**
	 * Moves the layout by its own height relative to where it is; on a first launch onResume
	 * places it at minus its height, so a 168 px layout slides from -168 to 0 when expanding and
	 * back to -168 when collapsing.
	 */
	private fun animateToolbarLayout(expand: Boolean, onAnimationEnd: Runnable) {
		val yOffset = toolbarLayout.height
		toolbarLayout.animate().translationYBy((if (expand) yOffset else -yOffset).toFloat())
			.setDuration(400)
			.setInterpolator(FastOutSlowInInterpolator())
			.setListener(object: AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					onAnimationEnd.run()
				}
			}).start()
	}

	private fun applyDates(builder: MailboxSearch.Builder) {
		builder.setBeginDate(getBeginDate())
		builder.setEndDate(getEndDate())
	}

	/**
	 * Each edit darkens the list and strips character styles, so pasted or suggested text carries
	 * no formatting into the query.
	 */
	private fun addSearchTextWatcher() {
		getSearchView().addTextChangedListener(object: TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable) {
				setDarkenEnabled(true)
				clearSpans(s)
			}
		})
	}

	/**
	 * The folder is looked up by the id kept in the filter panel; with no folder chosen the
	 * builder gets null.
	 */
	private fun applyFolder(builder: MailboxSearch.Builder) {
		builder.setFolder(advancedFiltersView.getFolderData()?.run {
			getDataManager().getFoldersRepository().findFolder(AccessCallBackHolder(getAccessErrorDelegate(), null), id)
		})
	}

	private fun setAdvancedFiltersExpanded(show: Boolean) {
		if(show) {
			advancedFiltersView.expand()
		} else {
			advancedFiltersView.collapse()
		}
	}

	private fun applyTransactionCategory(builder: MailboxSearch.Builder) {
		builder.setTransactionCategory(getTransactionCategory())
	}

	/**
	 * Navigation click: in edit mode it clears the selection, otherwise it leaves search and hides
	 * the keyboard.
	 */
	private fun onSearchIconClick(view: View) {
		if (isEditModeEnabled()) {
			getAdapter().unselectAll()
		} else {
			handleCloseSearch()
			hideSoftKeyboard()
		}
	}

	private fun showRecentSearchesDropdown() {
		// Returns early when a real query is shown; a text tab query of "*" counts as empty, since
		// TextSearchFactory stores "*" for empty input.
		if(getToolBar().isSearchExpanded()) {
			// the recent searches are offered only while there is no real query yet
			if(searchQuery != null && "*" != searchQuery.getSearchText()) {
				if(searchQuery.getSearchText().isNotEmpty()) {
					return
				}
			}
			val activity = getActivity()
			// The dropdown is shown only when its anchor view is in the activity's layout and
			// there is at least one recent search.
			if(isAdded && activity != null &&
				activity.findViewById<View>(getSearchView().getDropDownAnchor()) != null &&
				!recentSearches.isNullOrEmpty()) {
				getSearchView().showDropDown()
				MailAppDependencies.analytics(getContext()).searchRecentView()
			}
		}
	}

	/**
	 * Asks PortalManager whether the query text is one of its phrases and, on a match, lets it
	 * apply that phrase.
	 */
	private fun checkSecretPhrase(input: String) {
		LOG.i("Checking for secret phrases match...")
		val manager = Locator.from(getContext()).locate(PortalManager::class.java)
		if(manager.isSecretPhrase(input)) {
			LOG.i("Secret phrase match!")
			manager.applySecretPhrase()
		}
	}

	/**
	 * Removes every CharacterStyle span over the whole text; other span types stay.
	 */
	private fun clearSpans(s: Spannable) {
		val spans = s.getSpans(0, s.length, CharacterStyle::class.java)
		spans.forEach {
			s.removeSpan(it)
		}
	}

	/**
	 * With the filter panel collapsed the field loses focus, the caret moves to the end and the
	 * darkening is removed; with the panel open the user keeps editing filters.
	 */
	private fun executeSearch() {
		if (!advancedFiltersView.isExpanded()) {
			getSearchView().clearFocus()
			getSearchView().setSelection(getSearchView().getText().length)
			hideSoftKeyboard()
			setDarkenEnabled(false)
		}
		searchQuery = buildSearchQuery()
		// The query is rebuilt first so that the phrase check, the controller and the recent
		// search entry all see the same MailboxSearch.
		checkSecretPhrase(searchQuery!!.getSearchText())
		controller.startSearch(searchQuery, querySource)
		// The recent search is saved through the access processor as a SaveSearchResult event.
		getAccessProcessor().process(SaveSearchResult(this, searchQuery))
		MailAppDependencies.analytics(context).searchEvent("Results", getCurrentType())
	}

	/**
	 * Closes search only after the slide-up animation ends, and only if a navigator is still
	 * there.
	 */
	private fun hideToolbarLayout() {
		animateToolbarLayout(false, object: Runnable {
			override fun run() {
				if (getNavigator() != null) {
					getNavigator().closeSearch()
				}
			}
		})
	}

	/**
	 * Single entry point for searching; edit mode is left first so that selection does not carry
	 * over to the new results.
	 */
	private fun runSearch(isUserPerspectiveNewSearch: Boolean) {
		if (isEditModeEnabled()) {
			setEditMode(false, true)
			disableEditMode()
		}
		val hasInput = hasSearchInput()
		if (hasInput) {
			executeSearch()
			// Performance traces for results and rendering start only for searches with input.
			analyticsHandler.onSearchStarted(searchQuery!!.getSearchText(), querySource.alias, isUserPerspectiveNewSearch)
			val monitor = PerformanceMonitor.from(requireContext().applicationContext)
			monitor.getSearchResultsTrace().start()
			monitor.getSearchRenderTrace().start()
		} else {
			// With no text and no active filter the controller gets a query with empty text.
			searchQuery = MailboxSearch.Builder()
				.setSearchText("")
				.build()
			controller.startSearch(searchQuery, querySource)
		}
		onSearchQueryChanged()
	}

	private fun updateAdvancedButtonState() {
		showAdvancedSearchButton.isSelected = isAdvancedFiltersActive()
	}

	/**
	 * Text goes through the selected tab's factory; each boolean filter is set only when true, so
	 * unset filters stay absent from the query.
	 */
	private fun buildSearchQuery(): MailboxSearch {
		// soft hyphens are not part of the query
		val builder = getSearchFactory().createSearchBuilder(getSearchView().text.toString().replace("\u00AD", ""))
		val filtersConfig = advancedFiltersView.getFiltersConfig()
		val withAttachments = filtersConfig.isWithAttachments
		val flagged = filtersConfig.isFlagged
		if(filtersConfig.isUnread) {
			builder.setUnread(true)
		}
		if(flagged) {
			builder.setFlagged(true)
		}
		if(withAttachments) {
			builder.setWithAttachments()
		}
		applyDates(builder)
		applyFolder(builder)
		applyTransactionCategory(builder)
		return builder.build()
	}

	private fun isAdvancedFiltersActive(): Boolean {
		return advancedFiltersView.getFiltersConfig().hasAnyFilter()
	}

	/**
	 * Trims characters up to space, so "   " counts as no input unless a filter is active.
	 */
	private fun hasSearchInput(): Boolean {
		val s = getSearchView().getText().toString()
		return !TextUtils.isEmpty(s.trim { it <= ' ' }) || isAdvancedFiltersActive()
	}

	private fun showToolbarLayout() {
		animateToolbarLayout(true, object: Runnable {
			override fun run() {
				refreshSuggestions()
			}
		})
	}

	private fun getConfiguration(): Configuration = ConfigurationRepository.from(context).configuration

	/**
	 * Created once and reused; darkening plays it from 1 to 0.4 and clearing reverses it.
	 */
	private fun getDarkenAnimator(): ObjectAnimator {
		if(darkenAnimator == null) {
			darkenAnimator = ObjectAnimator.ofFloat(getRecyclerView(), DarkenLayerTypeProperty(),
				1F, 0.4F)
			val shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
			darkenAnimator?.duration = shortAnimationDuration.toLong()
		}
		return darkenAnimator!!
	}

	private fun getControllerAdapter(): BaseMailMessagesAdapter<*> = controller.getMailsAdapter()

	/**
	 * Returns the ordinal position of the constant; the exception is only reachable if the enum
	 * constants do not contain the value.
	 */
	private fun indexOfSearchType(type: SearchType): Int {
		SearchType::class.java.getEnumConstants()
			.forEachIndexed { i, searchType ->
				if(type == searchType) {
					return i
				}
			}
		throw IllegalArgumentException("No such search type")
	}

	/**
	 * The factory of the selected tab decides which MailboxSearch field receives the text.
	 */
	private fun getSearchFactory(): SearchFactory {
		return SearchType::class.java.getEnumConstants()[searchTypeAdapter.getSelectedPosition()].getSearchFactory()
	}

	private fun getSearchView(): AutoCompleteTextView {
		return getToolBar().searchEditText
	}

	private fun getBeginDate(): Date? = advancedFiltersView.getDatesRange()?.beginDate

	private fun getEndDate(): Date? = advancedFiltersView.getDatesRange()?.endDate

	/**
	 * The transaction data id holds the category's enum name, so valueOf maps it back; no data
	 * gives null.
	 */
	private fun getTransactionCategory(): MailItemTransactionCategory? =
		advancedFiltersView.getTransactionData()?.run {
			MailItemTransactionCategory.valueOf(id)
		}

	private fun getToolbarAnimator(): ToolBarAnimator? = (activity as? ToolbarAnimatorFactory)?.createToolbarAnimator()

	/**
	 * Lazily created and kept so that add and remove calls on the RecyclerView refer to the same
	 * listener instance.
	 */
	private fun getTouchInterceptor(): RecyclerView.OnItemTouchListener {
		if(touchInterceptor == null) {
			touchInterceptor = DarkScreenTouchItemInterceptor()
		}
		return touchInterceptor!!
	}

	private fun hideSoftKeyboard() {
		(requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
			.hideSoftInputFromWindow(getSearchView().windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
	}

	/**
	 * Transaction filters in the panel are shown only when the mailbox context supports the
	 * related features.
	 */
	private fun applyAdvancedFilterFeatures() {
		advancedFiltersView.setClickable(true)
		val mailboxContext = Locator.from(activity)
			.locate(CommonDataManager::class.java).mailboxContext
		val withTransactionFolder = mailboxContext.isFeatureSupported(MailFeature.TRANSACTION_FOLDER)
		val withTransactionDetection = mailboxContext.isFeatureSupported(MailFeature.TRANSACTION_DETECTION, context)
		advancedFiltersView.setTransactionFolderEnabled(withTransactionFolder)
		advancedFiltersView.setTransactionDetectionEnabled(withTransactionDetection)
	}

	override fun getToolbarManager(): ToolbarManager = toolbarManager

	override fun showSnackbar(params: SnackbarParams): Boolean {
		snackbarUpdater.display(params)
		return true
	}

	/**
	 * Only the selected count is shown; the message count is not used.
	 */
	override fun getSelectedTitle(messagesCount: Int, selectedCount: Int): String =
		getString(R.string.selected, selectedCount)

	override fun setMailsDecoration(mailsDecoration: MailsDecoration) {}

	override fun isSelectionAllowed(): Boolean = false

	override fun onQuickActionsOpened(holder: QuickActionsAdapter.QaHolder?) {
		super.onQuickActionsOpened(holder)
		MailAppDependencies.analytics(context).searchResultsListQuickAction("Show",
			getListAnalyticsName())
	}

	/**
	 * The edit mode controller receives a function that reads the folder id currently chosen in
	 * the filter panel; the controller is built with the current query and stored in controller
	 * for later searches.
	 */
	override fun createController(): BaseMessagesController<*> {
		val editModeController = EditModeMailsSearchController(this) {
			advancedFiltersView.getFolderData()?.id
		}
		val delegateFactory = Locator.locate(requireContext(), EmptyStateDelegateFactory::class.java)
		delegateFactory.bindActivity(requireActivity())
		controller = SearchMessagesController(requireActivity(),
			this,
			getSwipeRefresh(),
			this,
			this,
			this,
			this,
			editModeController,
			getFolder(),
			searchQuery,
			this,
			getPaymentPlatesPresenterFactory(),
			delegateFactory,
			SearchViewTypeFactoryCreator(),
			getMailListAnalytics(),
			analyticsHandler
		)
		(controller.getMailsAdapter() as CommonMailListAdapter).setSelectionListener(this)
		controller.getMailsAdapter().setActionsFactory(getMessagesActionsFactory())
		return controller
	}

	/**
	 * Both dates are passed through MailboxSearch.copyDate before being handed to the filter
	 * panel.
	 */
	fun applyDatesResult(data: Intent) {
		val beginDate = AdvancedFiltersPickersActivity.getBeginDate(data)
		val endDate = AdvancedFiltersPickersActivity.getEndDate(data)
		val datesRange =
			AdvancedFiltersView.DatesRange(MailboxSearch.copyDate(beginDate),
				MailboxSearch.copyDate(endDate))
		advancedFiltersView.setDatesRange(datesRange)
	}

	/**
	 * Resetting the selection selects every item in this screen.
	 */
	override fun resetSelection() {
		getAdapter().selectAll()
	}

	/**
	 * Reports shown results when the adapter has at least one item, otherwise an empty result.
	 */
	override fun onRefreshFinished() {
		val itemCount = getControllerAdapter().getItemCount()
		if(itemCount > 0) {
			analyticsHandler.onResultsShown()
		} else {
			analyticsHandler.onEmptyResults()
		}
	}

	override fun setEditModeDisabled(reason: DisablingEditModeReason?, updatingDataSetAllowed: Boolean) {
		if (reason != null) {
			logDisablingEditMode(reason)
		}
		setEditMode(false, updatingDataSetAllowed)
	}

	/**
	 * Rotates the toggle icon by 180 times the expansion position around the button centre and
	 * fades the panel content with the same value; for a 48 px button with a 24 px icon at
	 * position 0.5 the icon is moved by 12 px, turned 90 degrees about (24, 24) and shown at alpha
	 * 0.5.
	 */
	override fun rotateAdvancedButton(position: Float) {
		val angle = 180 * position
		val matrix = Matrix()
		val drawable = showAdvancedSearchButton.drawable
		val w = drawable.minimumWidth
		val h = drawable.minimumHeight
		val xTranslate = (showAdvancedSearchButton.width - w) / 2
		val yTranslate = (showAdvancedSearchButton.height - h) / 2
		matrix.setTranslate(xTranslate.toFloat(), yTranslate.toFloat())
		val pivotX = (showAdvancedSearchButton.width / 2.0f).roundToInt()
		val pivotY = (showAdvancedSearchButton.height / 2.0f).roundToInt()
		matrix.postRotate(angle, pivotX.toFloat(), pivotY.toFloat())
		showAdvancedSearchButton.imageMatrix = matrix
		rootView.findViewById<View>(R.id.advanced_search_scrollable_child).alpha = position
	}

	override fun setEditModeEnabled(reason: EnablingEditModeReason?, updatingDataSetAllowed: Boolean) {
		if (reason != null) {
			logEnablingEditMode(reason)
		}
		setEditMode(true, updatingDataSetAllowed)
	}

	/**
	 * Suggestions are stored first and the adapter is only rebuilt while attached to an activity.
	 */
	override fun onSearchSuggestionsLoaded(result: SearchSuggestionResult) {
		peopleSuggestions = result.peopleSuggestions
		recentSearches = result.recentSearches
		if (getActivity() != null) {
			setupSuggestions()
		}
	}

	/**
	 * Picker results are handled only for RESULT_OK with data; all other codes go to the base
	 * class, and onActivityResultFor runs in every case.
	 */
	override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
		if(resultCode == Activity.RESULT_OK && data != null) {
			when(requestCode) {
				RequestCode.ADVANCED_SEARCH_DATES_RANGE -> applyDatesResult(data)
				RequestCode.ADVANCED_SEARCH_FOLDER -> applyFolderResult(data)
				RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY -> applyTransactionResult(data)
				else -> super.onRequestResult(requestCode, resultCode, data)
			}
		} else {
			super.onRequestResult(requestCode, resultCode, data)
		}
		onActivityResultFor(data)
	}


	override fun archiveMail(id: String?) {
		super.archiveMail(id)
		MailAppDependencies.analytics(context).searchResultsListQuickAction("Archive",
			getListAnalyticsName())
	}

	override fun trashMail(id: String?) {
		super.trashMail(id)
		MailAppDependencies.analytics(context).searchResultsListQuickAction("Delete",
			getListAnalyticsName())
	}

	override fun markMail(markMethod: MarkOperation, id: String?) {
		super.markMail(markMethod, id)
		MailAppDependencies.analytics(context).searchResultsListQuickAction(markMethod.nameForLogger,
			getListAnalyticsName())
	}

	override fun markNotSpam(id: String?) {
		super.markNotSpam(id)
		MailAppDependencies.analytics(context).searchResultsListQuickAction("MarkNoSpam",
			getListAnalyticsName())
	}

	override fun markAsSpam(id: String?) {
		super.markAsSpam(id)
		MailAppDependencies.analytics(context).searchResultsListQuickAction("MarkSpam",
			getListAnalyticsName())
	}

	/**
	 * Each run adds a listener that removes itself on end or cancel, so listeners do not pile up
	 * on the reused animator.
	 */
	fun setDarkenEnabled(enable: Boolean) {
		if(darkenEnabled != enable) {
			darkenEnabled = enable
			val animator = getDarkenAnimator()
			if(enable) {
				LOG.d("Darken enabled")
				animator.addListener(FromLightToDarkAnimationListener())
				animator.start()
			} else {
				LOG.d("Darken disabled")
				animator.addListener(FromDarkToLightAnimationListener())
				animator.reverse()
			}
		}
	}

	override fun updateSnackbar(params: SnackbarParams) {
		snackbarUpdater.updateSnackbar(params)
	}

	override fun moveMail(id: String?, fromFolderId: Long) {
		super.moveMail(id, fromFolderId)
		MailAppDependencies.analytics(context)
			.searchResultsListQuickAction("Move",
				getListAnalyticsName(), fromFolderId.toString())
	}

	override fun deleteMailFromFolder(id: String?) {
		super.deleteMailFromFolder(id)
		MailAppDependencies.analytics(context).searchResultsListQuickAction("MoveToBin",
			getListAnalyticsName())
	}

	fun startPresenter() {
		presenter.start()
	}

	override fun onCounterUpdated(counter: Long) {
	}

	/**
	 * Adds the tab row height so that the list starts below the tabs.
	 */
	override fun getListTopOffset(): Int = super.getListTopOffset() + tabsLayout.height

	@Keep fun getCurrentType(): String = SearchType::class.java.getEnumConstants()[searchTypeAdapter.getSelectedPosition()].toString()

	@Keep fun getScreen(): String = "Search"

	override fun updateFolderTitle(folder: MailBoxFolder?) {
		setActionBarTitle(getString(R.string.mapp_search_letters))
	}

	/**
	 * Counts only MailItem entries; other list items never make this true.
	 */
	fun hasUnreadMessages() = getAdapter().getItems().any { it is MailItem<*> && it.isUnread }

	override fun toggleSelection() {
		getAdapter().unselectAll()
	}

	override fun onBottomBarStateChanged(bottomBarState: StateForBottomBar) {
		updateMassOperationsToolbar(getAdapter().getItemCount() > 0, hasUnreadMessages())
	}

	/**
	 * An id of -1 means no hidden view; a found view that is not a PositionableAndHiddenView also
	 * gives null.
	 */
	override fun findPositionableView(parentView: View, resId: Int): PositionableView? {
		return if(resId != -1) {
			parentView.findViewById<View?>(resId) as? PositionableAndHiddenView
		} else {
			null
		}
	}

	/**
	 * An open filter panel is closed first and consumes back; otherwise back either leaves edit
	 * mode or closes search, and is always consumed.
	 */
	override fun onBackPressed(): Boolean {
		if(isAdvancedFiltersExpanded()) {
			setAdvancedFiltersExpanded(false)
			return true
		}
		val prevOrientation: Int? = (activity as? BaseMailActivity)?.getOrientation()
		val intentOrientation =
			activity?.intent?.getIntExtra("extra_prev_orientation", 0)
		// When the activity's orientation differs from the one passed in "extra_prev_orientation"
		// and that extra is not 0, the slide-up exit is skipped by clearing firstLaunch.
		if(prevOrientation != intentOrientation &&
			(intentOrientation == null || intentOrientation != 0)) {
			firstLaunch = false
		}
		val toolbar = getToolBar()
		if (isEditModeEnabled()) {
			toolbar.setEditModeState(false)
			disableEditMode()
		} else {
			handleCloseSearch()
		}
		return true
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
		presenter = SearchMailsPresenter(this, InteractorObtainers.from(this), findInteractorAccessor(activity), getDataManager())
		// A fresh start disables the activity transition, so the toolbar slide from onResume is
		// the entrance animation.
		firstLaunch = savedInstanceState == null
		if(firstLaunch) {
			requireActivity().overridePendingTransition(0, 0)
		}
		// The handler is registered with the list analytics so that list events reach search
		// analytics as well.
		analyticsHandler = SearchAnalyticsHandler(requireContext()).also {
			getListAnalytics().addHandler(it)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		if(getToolBar().isSearchExpanded()) {
			super.onCreateOptionsMenu(menu, inflater)
		} else {
			inflater.inflate(toolbarManager.getToolbarConfiguration().getMenuRes(), menu)
		}
	}

	/**
	 * Order matters: the toolbar must exist before the advanced search views read its
	 * configuration, tabs and filter views must exist before restoreState uses them, and listeners
	 * are attached after the restore so that restored values do not trigger searches.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		rootView = super.onCreateView(inflater, container, savedInstanceState) ?: return null
		initList(listConfiguration)
		initToolbar()
		applyStatusBarStyle()
		initAdvancedSearchViews()
		applyAdvancedFilterFeatures()
		initTabs()
		toolbarManager.applyConfiguration()
		snackbarUpdater = MailSnackbarUpdaterImpl(rootView.findViewById<ViewGroup>(R.id.coordinator_layout), inflater, context, R.id.search_mass_operations_toolbar)
		// Without saved state the fragment arguments are read with the same keys, which lets
		// callers open search with a prepared query.
		val state = savedInstanceState ?: arguments
		if (state != null) {
			restoreState(state)
		}
		initAdvancedFilters()
		initSearchView()
		startPresenter()
		initViews()
		massOperationsToolbar = findPositionableView(rootView, HiddenViewsIdProvider().getViewId(this, null, null))?.apply {
			setPositionListener(null)
			setActionsCallback(MassOperationsToolbarListener())
		}
		return rootView
	}

	override fun getLayoutResId(): Int = R.layout.search_fragment

	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Home in edit mode is handled by the base class; the navigation icon is reset unless
		// every item is selected.
		if (item.itemId == com.vk.qr.R.id.home) {
			if(isEditModeEnabled()) {
				super.onOptionsItemSelected(item)
				if (!getAdapter().isAllSelected()) {
					getToolBar().setNavigationIcon(toolbarManager.getToolbarConfiguration().getNavigationIconRes())
				}
			} else {
				runSearch(true)
			}
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onResume() {
		super.onResume()
		if(isMetaThreadMode()) {
			MailAppDependencies.analytics(context).metaThreadToolbarView(hasUnreadMessages(), getScreen())
		}
		val toolbar = getToolBar()
		// Setup waits for the first layout because the toolbar height is needed for the entrance
		// slide; the listener removes itself after running once.
		toolbar.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				if(!toolbarLaidOut) {
					toolbarLaidOut = true
					toolbar.setTitle("")
					toolbar.setNavigationClickListener(clickListener)
					toolbar.setupSearchView()
					toolbar.setEditModeState(isEditModeEnabled())
					if(firstLaunch) {
						// Starts the layout one full height above its place so that
						// showToolbarLayout slides it down to 0 and then refreshes suggestions.
						toolbarLayout.translationY = -(toolbarLayout.height).toFloat()
						showToolbarLayout()
					} else {
						refreshSuggestions()
					}
					toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
				}
			}
		})
	}

	/**
	 * Keys must match those read by restoreState and onViewCreated; the tab is stored by enum
	 * name.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		outState.putSerializable("extra_search_query", searchQuery)
		outState.putString("extra_search_type", SearchType::class.java.getEnumConstants()[searchTypeAdapter.getSelectedPosition()].toString())
		outState.putString("extra_action_bar_text", getSearchView().getText().toString())
		outState.putBoolean("extra_advanced_search_visible", isAdvancedFiltersExpanded())
		outState.putBoolean("extra_screen_darken", darkenEnabled)
		outState.putSerializable("extra_query_source", querySource)
		super.onSaveInstanceState(outState)
	}

	override fun onStart() {
		super.onStart()
		MailAppDependencies.analytics(context).searchView()
	}

	/**
	 * Restored filters from the arguments are pushed into the panel before the first search so
	 * that the query built from the panel keeps them.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		savedInstanceState?.run {
			restoreState(savedInstanceState)
		}
		if(arguments != null) {
			restoreFiltersConfig()
		}
		getSwipeRefresh().isEnabled = false
		// Counts as a new search from the user's side only on a fresh start.
		runSearch(savedInstanceState == null)
		if(savedInstanceState != null) {
			setDarkenEnabled(savedInstanceState.getBoolean("extra_screen_darken"))
		} else {
			// On a fresh start the list is darkened when there is no query text, inviting the user
			// to type.
			setDarkenEnabled(searchQuery == null || TextUtils.isEmpty(searchQuery!!.getSearchText()))
		}
	}

	/**
	 * Results are reported as shown only when the list goes from empty to non-empty, so later
	 * updates of a filled list are not counted again.
	 */
	override fun onHeadersUpdated(headers: List<MailListItem<*>>) {
		val itemCount = getControllerAdapter().getItemCount()
		getControllerAdapter().setItems(headers)
		if(itemCount == 0 && getControllerAdapter().getItemCount() > 0) {
			analyticsHandler.onResultsShown()
		}
		hasUnreadMessagesUpdate()
	}

	override fun onTabClick(item: Any) {
		val searchType = item as SearchType
		analyticsHandler.onTabSelected(searchType)
		searchTypeAdapter.setSelectedPosition(indexOfSearchType(searchType))
		runSearch(true)
		if(!isAdvancedFiltersExpanded()) {
			startSearchAnalytic.trackStartSearch(getContext(), searchQuery!!)
		}
	}

	override fun onSnackbarStateChanged(oldState: SnackbarParams, newState: SnackbarParams) {
		snackbarUpdater.onSnackbarStateChanged(oldState, newState)
	}

	fun clearViewCache() {
		viewCache.clear()
	}

	/**
	 * AutoCompleteTextView puts the suggestion text into the field before calling this, so
	 * runSearch builds the query from the chosen suggestion.
	 */
	private inner class SuggestClickListener: AdapterView.OnItemClickListener {
		override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
			val item = parent.getItemAtPosition(position)
			when(item) {
				is PeopleSearchSuggestion -> {
					// Binary search works on the enum array because values() is in ordinal order
					// and enums compare by ordinal.
					searchTypeAdapter.setSelectedPosition(Arrays.binarySearch(SearchType.values(), SearchType.FROM))
					querySource = QuerySource.PEOPLE_SUGGESTION
				}
				is RecentMailboxSearch -> {
					searchTypeAdapter.setSelectedPosition(Arrays.binarySearch(SearchType.values(), item.searchType))
					MailAppDependencies.analytics(getContext()).searchRecentAction()
					querySource = QuerySource.HISTORY
				}
				is SearchSuggestion -> {
					querySource = QuerySource.MAIL_SUGGESTION
				}
				else -> {}
			}
			runSearch(true)
			startSearchAnalytic.trackStartSearch(getContext(), searchQuery!!)
			updateMassOperationsToolbar(getAdapter().getItemCount() > 0, hasUnreadMessages())
			hideSoftKeyboard()
			MailAppDependencies.analytics(getContext()).searchEvent("Suggest_tap", getCurrentType())
		}
	}

	/**
	 * Access event that writes the finished query to recent searches through the data manager and
	 * always completes.
	 */
	private class SaveSearchResult: FragmentAccessEvent<SearchMailsFragment, EmptyCallHandler> {

		private val searchQuery: MailboxSearch?

		constructor(fragment: SearchMailsFragment, searchQuery: MailboxSearch?): super(fragment) {
			this.searchQuery = searchQuery
		}

		override fun getCallHandler(owner: SearchMailsFragment): EmptyCallHandler = EmptyCallHandler()

		@Throws(AccessibilityException::class)
		override fun access(holder: AccessCallBackHolder) {
			// Only queries whose text is non-blank after trimming are saved.
			val hasSearchTest = searchQuery?.run {
				searchText.trim { it <= ' ' }.isNotEmpty()
			}?: false
			if(hasSearchTest) {
				dataManagerOrThrow.saveRecentSearch(RecentMailboxSearch(searchQuery))
			}
			onEventComplete()
		}

		companion object {
			private const val serialVersionUID = 8567114048103905039L
		}

	}

	/**
	 * Opening the panel darkens the list; closing it clears the darkening and reports the start of
	 * search, which the keyboard and tab handlers skip while the panel is open.
	 */
	private inner class ToggleAdvancedSearchListener: View.OnClickListener {
		override fun onClick(v: View) {
			val expand = !isAdvancedFiltersExpanded()
			setAdvancedFiltersExpanded(expand)
			if(expand) {
				MailAppDependencies.analytics(context).searchActionToggleAdvancedSearch()
				setDarkenEnabled(true)
				analyticsHandler.onAdvancedSearchOpened()
			} else {
				setDarkenEnabled(false)
				startSearchAnalytic.trackStartSearch(getContext(), searchQuery!!)
			}
		}

	}

	private inner class MassOperationsToolbarListener: MassOperationsToolBar.ActionsCallback {

		@Keep private fun getAvailableMessagesCount() = getAdapter().getItemCount()
		@Keep private fun getUnreadMessagesCount() = getUnreadMessages().size

		/**
		 * Toggles between all and none selected, then reports a count bucket of all messages in
		 * the list.
		 */
		override fun onSelectAllAction() {
			if (getAdapter().isAllSelected()) {
				getAdapter().unselectAll()
			} else {
				getAdapter().selectAll()
			}
			val countEvaluator = MailsOperationCountEvaluator()
			val bucket = countEvaluator.evaluate(getAvailableMessagesCount())
			val mailAppAnalytics = MailAppDependencies.analytics(context)
			mailAppAnalytics.metaThreadToolbarActionWithCountBucket(
				"selectall",
				hasUnreadMessages(),
				getScreen(),
				bucket
			)
		}

		override fun onAddAction() {
			openMoreActions()
		}

		override fun onPlaceholderAction() {

		}

		override fun onAdditionAction() {
			MailAppDependencies.analytics(context).metaThreadToolbarAction("addition",
				hasUnreadMessages(), getScreen())
		}

		override fun onExtraAction() {}
		override fun onOtherAction() {}

		override fun onCloseAction() {
			disableEditMode()
		}

		/**
		 * The reported bucket comes from the unread count read after markSelectedAsRead was
		 * called.
		 */
		override fun onMarkReadAction() {
			controller.markSelectedAsRead()
			val countEvaluator = MailsOperationCountEvaluator()
			val bucket = countEvaluator.evaluate(getUnreadMessagesCount())
			val mailAppAnalytics = MailAppDependencies.analytics(context)
			mailAppAnalytics.metaThreadToolbarActionWithCountBucket(
				"markread",
				hasUnreadMessages(),
				getScreen(),
				bucket
			)
		}
	}

	/**
	 * Tab order follows declaration order; the saved tab name, the tab positions and the binary
	 * searches all depend on it.
	 */
	enum class SearchType (private val searchFactory: SearchFactory, private val titleResource: Int) {
		TEXT(TextSearchFactory(), R.string.tab_all), FROM(FromSearchFactory(), R.string.tab_from),
		TO(ToSearchFactory(), R.string.tab_to),
		SUBJECT(SubjectSearchFactory(), R.string.tab_subject);

		fun getSearchFactory() = searchFactory
		fun getTitleResource() = titleResource
	}

	/**
	 * Pairs the text of the search field with one MailboxSearch field, and reads it back for
	 * restoring the field text.
	 */
	interface SearchFactory: SearchStringExtractor,
		Serializable {
		fun createSearchBuilder(input: String): MailboxSearch.Builder

		fun extractSearchString(search: MailboxSearch?): String?
	}

	interface SearchStringExtractor

	private class TextSearchFactory: SearchFactory {
		companion object {
			private const val serialVersionUID = 7011358025784305024L
		}
		/**
		 * Empty input becomes "*", so a text tab search always carries search text.
		 */
		override fun createSearchBuilder(input: String): MailboxSearch.Builder {
			return MailboxSearch.Builder().setSearchText(
				if (TextUtils.isEmpty(input)) "*" else input)
		}

		override fun extractSearchString(search: MailboxSearch?): String? = search?.getSearchText()
	}

	private class FromSearchFactory: SearchFactory {
		companion object {
			private const val serialVersionUID = -7432622272591322983L
		}
		override fun createSearchBuilder(input: String): MailboxSearch.Builder = MailboxSearch.Builder().setFrom(input)
		override fun extractSearchString(search: MailboxSearch?): String? = search?.getFrom()
	}

	private class ToSearchFactory: SearchFactory {
		companion object {
			private const val serialVersionUID = 6970898983716567991L
		}
		override fun createSearchBuilder(input: String): MailboxSearch.Builder = MailboxSearch.Builder().setTo(input)
		override fun extractSearchString(search: MailboxSearch?): String? = search?.getTo()
	}

	private class SubjectSearchFactory: SearchFactory {
		companion object {
			private const val serialVersionUID = -5638936975453179197L
		}
		override fun createSearchBuilder(input: String): MailboxSearch.Builder = MailboxSearch.Builder().setSubject(input)
		override fun extractSearchString(search: MailboxSearch?): String? = search?.getSubject()
	}

	/**
	 * Removes itself when the animation ends or is cancelled, so each listener serves one run.
	 */
	private open class DarkenAnimationListener: AnimatorListenerAdapter() {
		override fun onAnimationEnd(animation: Animator) {
			animation.removeListener(this)
		}

		override fun onAnimationCancel(animation: Animator) {
			animation.removeListener(this)
		}
	}

	private class StartSearchAnalytic: SearchAnalyticBase() {

		private var currentSearch: MailboxSearch? = null

		override fun getMailboxSearch(): MailboxSearch? = currentSearch

		fun setInitialSearch(mailboxSearch: MailboxSearch?) {
			currentSearch = mailboxSearch
		}

		/**
		 * Reports only when the query differs from the last one, using MailboxSearch equality; the
		 * reported values are the properties inherited from SearchAnalyticBase.
		 */
		fun trackStartSearch(context: Context?, mailboxSearch: MailboxSearch) {
			if(currentSearch != mailboxSearch) {
				currentSearch = mailboxSearch
				MailAppDependencies.analytics(context)
					.searchUserStartSearchAction(tab,
						unread,
						attach,
						date,
						folder,
						category)
			}
		}

	}

	/**
	 * On end it clears the background, drops the touch interceptor and allows swipe refresh again,
	 * which onViewCreated disabled.
	 */
	private inner class FromDarkToLightAnimationListener: DarkenAnimationListener() {
		override fun onAnimationStart(animation: Animator) {
			super.onAnimationStart(animation)
			getRecyclerView().setTag(R.id.tag_darken_screen_enabled, false)
		}

		override fun onAnimationEnd(animation: Animator) {
			super.onAnimationEnd(animation)
			getRecyclerView().setBackgroundColor(0)
			getRecyclerView().removeOnItemTouchListener(getTouchInterceptor())
			getSwipeRefresh().isEnabled = true
		}
	}

	private inner class FromLightToDarkAnimationListener: DarkenAnimationListener() {
		override fun onAnimationStart(animation: Animator) {
			super.onAnimationStart(animation)
			// Without a context the darkening starts without background, interceptor or tag
			// changes.
			context?.let {
				getRecyclerView().setBackgroundColor(
					ContextCompat.getColor(it,
					R.color.bg))
				getRecyclerView().addOnItemTouchListener(getTouchInterceptor())
				getRecyclerView().setTag(R.id.tag_darken_screen_enabled, true)
				getSwipeRefresh().isEnabled = false
			}

		}

	}

	/**
	 * Consumes the first touch on the darkened list so that it does not reach an item, clears the
	 * darkening, closes the filter panel, hides the keyboard and removes itself.
	 */
	private inner class DarkScreenTouchItemInterceptor: RecyclerView.SimpleOnItemTouchListener() {
		override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
			setDarkenEnabled(false)
			setAdvancedFiltersExpanded(false)
			hideSoftKeyboard()
			getRecyclerView().removeOnItemTouchListener(this)
			return true
		}
	}

	private class SimpleColorizer: SlidingTabLayout.TabColorizer {
		/**
		 * Color 0 is fully transparent, so neither dividers nor the indicator are drawn.
		 */
		override fun getDividerColor(position: Int) = 0
		override fun getIndicatorColor(position: Int) = 0
	}

	private inner class SearchTypeAdapter: SlidingTabLayout.PageAdapter() {

		override fun getCount() = SearchType::class.java.getEnumConstants().size

		override fun getItem(position: Int): Any = SearchType::class.java.getEnumConstants()[position]

		override fun bindTitle(view: TextView, position: Int) {
			view.text = activity?.getString(SearchType::class.java.getEnumConstants()[position].getTitleResource())
		}

		/**
		 * Changing the tab turns off the toolbar's edit mode state when edit mode is on.
		 */
		override fun setSelectedPosition(position: Int) {
			super.setSelectedPosition(position)
			if(isEditModeEnabled()) {
				getToolBar().setEditModeState(false)
			}
		}

	}

}
