/*
 * Drives a scrollable mail list screen: it wires a RecyclerView to a messages controller that
 * subclasses supply, and turns the adapter's selection into an edit mode with its own toolbar
 * menu, title and counters. The lifecycle sets the order of work. onAttach gathers the data
 * manager, analytics and payment plates delegate, and onCreate builds the folders watcher.
 * onCreateView creates the list and the controller, onViewCreated restores the selection, and
 * onResume/onPause add and remove the scroll listener that prefetches visible message ids once
 * scrolling stops. Edit mode is derived on demand by isInEditMode from the meta-thread flag, the
 * adapter's selection and a pending saved bundle. Per-row actions come from an action factory, and
 * most of them go through the edit mode controller; title and counter updates run as access events
 * against the data manager.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Predicate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.OpenItemAction;
import ru.pelraro.logic.folders.ThreadMessagesController;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.EditModeListener;
import ru.pelraro.ui.MailsFragmentListener;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SetTagInterface;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.view.CounterDrawable;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.quickactions.QuickActionDialog;
import ru.pelraro.ui.quickactions.folders.FoldersWatcher;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;

/**
 * Subclasses supply the layout, the controller, the toolbar manager, the selection title and the
 * folder title; the rest works on whatever createController returns. Methods that reach the
 * adapter through getMessagesAdapter need messagesController set, that is between initController
 * in onCreateView and destroyController in onDestroyView; hasSelectedItems and refreshAfterPreDraw
 * check for null first.
 */
@LogConfig(logLevel = Level.V, logTag = "MailsAbstractFragment")
@AndroidEntryPoint
public abstract class MailsAbstractFragment extends Hilt_MailsAbstractFragment implements OnMailItemSelectedListener, OnBackPressedCallback, AdapterEventsService.QuickActionsListener,
		ItemClickListener<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>>,
		CommonMailListAdapter.OnMailListItemSelectionListener, NavigationDrawableResolver, FragmentPaymentPlatesDelegate.Listener, ItemsListView {

	private static final Log LOG = Log.getLog(MailsAbstractFragment.class);

	/**
	 * Created in onCreateView by initController and set back to null in onDestroyView;
	 * isInEditMode, hasSelectedItems, setHeaderInfo, refreshAfterPreDraw and scrollPreDrawListener
	 * null-check it.
	 */
	private BaseMessagesController<?> messagesController;
	/**
	 * True while a meta-thread edit runs; on its own it keeps isInEditMode true even with nothing
	 * selected, and it is saved under extra_meta_thread_edit_tutorial.
	 */
	private boolean metaThreadEdit;
	/**
	 * The bundle onViewCreated received; restoreEditState clears it only when the adapter accepted
	 * the saved selection, and until then its edit_state flag still counts toward isInEditMode.
	 */
	private Bundle savedState;
	/**
	 * A header handed to setHeaderInfo before the controller existed; initListeners passes it on
	 * once the controller is built.
	 */
	private HeaderInfo pendingHeader;
	private RecyclerViewOnScrollListener scrollListener;
	private Configuration.PrefetcherDelayConfig prefetcherDelayConfig;
	private MailsListAnalytics listAnalytics;
	@Nullable
	private TrustedMailsAnalyticsHandler trustedAnalyticsHandler;
	private NextTabletLandscapeItemSelector tabletItemSelector;
	@Nullable
	private ViewTreeObserver.OnPreDrawListener swipeOffsetPreDrawListener;
	/**
	 * The parent passed to onCreateView, kept for initViews and for removing the pre-draw
	 * listener; cleared in onDestroyView.
	 */
	ViewGroup container;
	private ToolbarConfigurationResolver toolbarConfigResolver;
	private FoldersWatcher foldersWatcher;
	protected FragmentPaymentPlatesDelegate<MailsAbstractFragment> paymentPlatesDelegate;
	private TrustedMailsAnalyticsDelegate trustedAnalyticsDelegate;
	private CommonDataManager dataManager;
	private MsgIdsGetter msgIdsGetter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private MailsFragmentListener fragmentListener;
	private PullToRefreshListener pullToRefreshListener;
	/**
	 * Built lazily by getShowRule, so the same instance is added in createScrollListener and
	 * removed in onPause.
	 */
	private ToolBarAnimator.ShowRule showRule;

	private CounterDrawable counterDrawable;

	private View rootView;

	private CounterDrawable createCounterDrawable() {
		return new CounterDrawable(getActivity());
	}

	/**
	 * Runs before any view exists, so everything here depends only on the activity and the
	 * configuration. The trusted-mail analytics delegate and handler are built only when the
	 * trusted mail config exists and is enabled; otherwise both stay null, which onActivityResult
	 * and callers of getTrustedAnalyticsHandler must allow for.
	 */
	@Override
	public void onAttach(Activity activity) {
		toolbarConfigResolver = CastUtils.cast(activity, ToolbarConfigurationResolver.class);
		super.onAttach(activity);
		dataManager = ((MailApplication) activity.getApplicationContext()).getDataManager();
		msgIdsGetter = new MsgIdsGetter();
		fragmentListener = CastUtils.cast(activity, MailsFragmentListener.class);
		listAnalytics = new MailsListAnalytics(activity);
		Configuration configuration = ConfigurationRepository.from(requireContext()).getConfiguration();
		Configuration.TrustedMailConfig config = configuration.getTrustedMailConfig();
		if (config != null && config.isEnabled()) {
			trustedAnalyticsDelegate = new TrustedMailsAnalyticsDelegate(getContext().getApplicationContext());
			trustedAnalyticsHandler = new TrustedMailsAnalyticsHandler(requireContext().getApplicationContext());
			listAnalytics.addHandler(trustedAnalyticsHandler);
		}
		prefetcherDelayConfig = configuration.getPrefetcherDelayConfig();
		paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(), InteractorObtainers.from(this), findInteractorAccessor(activity));
	}

	/**
	 * Posted by the scroll listener once the list settles. It can fire after the fragment has left
	 * its activity, hence the isAdded check. It caches the ids of the rows laid out at that
	 * moment, not those of the whole folder.
	 */
	private class DelayedSnippetsPrefetch implements Runnable {
		@Override
		public void run() {
			if (isAdded()) {
				List<String> list = msgIdsGetter.collectMailIds(getRecyclerView());
				dataManager.cacheMessageIds(list);
			}
		}
	}

	/**
	 * Adds prefetching and adapter-event cleanup on top of the toolbar animator's scroll handling;
	 * the base call runs first, so the toolbar behavior is kept.
	 */
	private class RecyclerViewOnScrollListener extends ToolBarAnimatorImpl.RecyclerViewOnScrollListener {
		private DelayedSnippetsPrefetch prefetchTask;

		RecyclerViewOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate) {
			super(context, innerScrollListenerDelegate);
		}

		@Override
		public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Without an adapter there is nothing to prefetch or report, so the state change is
			// ignored.
			if (recyclerView.getAdapter() != null) {
				// Idle schedules a prefetch; dragging or settling cancels the pending one and
				// drops adapter events, so ids are cached only where the list comes to rest.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					schedulePrefetch(recyclerView);
				} else {
					cancelPrefetch();
					clearAdapterEvents();
				}
				listAnalytics.onScrollStateChanged(recyclerView, getMessagesAdapter());
			}
		}

		/**
		 * Any earlier task is cancelled first, so at most one prefetch is pending per listener;
		 * the delay is looked up in the configuration by the current folder id.
		 */
		private void schedulePrefetch(RecyclerView recyclerView) {
			cancelPrefetch();
			prefetchTask = new DelayedSnippetsPrefetch();
			long delay = prefetcherDelayConfig.getDelay(getFolderId());
			recyclerView.postDelayed(prefetchTask, delay);
		}

		/**
		 * Also called from onPause; the null checks cover a listener that has not scheduled any
		 * task yet.
		 */
		void cancelPrefetch() {
			if (getRecyclerView() != null && prefetchTask != null) {
				getRecyclerView().removeCallbacks(prefetchTask);
			}
		}
	}

	/**
	 * Returns true, consuming the back press, only when it leaves edit mode; otherwise the
	 * activity handles back itself.
	 */
	@Override
	public boolean onBackPressed() {
		if (isInEditMode()) {
			logDisablingEditMode(DisablingEditModeReason.SYSTEM_BACK_BUTTON);
			exitEditMode();
			return true;
		}
		return false;
	}

	/**
	 * The adapter's real-select-all flag counts only while in edit mode, so the flag has no effect
	 * outside it.
	 */
	private boolean isEditModeWithSelectAll() {
		return isInEditMode() && getMessagesAdapter().isRealSelectAll();
	}

	/**
	 * Order matters: metaThreadEdit and the selection are cleared before setEditModeDisabled,
	 * because isInEditMode reads both and updateEditModeUi inside that call must see edit mode off
	 * to take its non-edit branch.
	 */
	private void exitEditMode() {
		setMetaThreadEdit(false);
		getMessagesAdapter().clearSelection();
		setEditModeDisabled(null, true);
	}

	/**
	 * No reason is passed, so setEditModeEnabled logs nothing; onItemSelectionChanged logs the
	 * reason, since it knows what started the selection. This call sends the separate enable event
	 * with the meta folder flag.
	 */
	private void enableEditMode(boolean updatingDataSetAllowed) {
		setEditModeEnabled(null, updatingDataSetAllowed);
		MailAppDependencies.analytics(getContext()).enableEditModeWithMessageListAnalytic(getMetaFolderFlag());
	}

	/**
	 * The icon is replaced only when the activity implements NavigationIconSetter, and tinted with
	 * the configuration's non-edit color when the drawable resolves. The action bar menu is
	 * invalidated in every case, which expects an AppCompatActivity with a support action bar.
	 */
	@SuppressLint("RestrictedApi")
	private void updateNavigationIcon() {
		Activity activity = getActivity();
		if (activity != null) {
			if (activity instanceof NavigationIconSetter) {
				ToolbarConfiguration configuration = getToolbarManager().getConfiguration();
				Drawable icon = AppCompatResources.getDrawable(activity, configuration.getNavigationIcon());
				if (icon != null) {
					icon.setTint(configuration.getNavigationIconColor(false));
				}
				((NavigationIconSetter) activity).setNavigationIcon(icon);
			}
			((AppCompatActivity) activity).getSupportActionBar().invalidateOptionsMenu();
		}
	}

	@Override
	public void onMessageSelected(@NonNull MailMessage mailMessage, int pos) {
		openItem(mailMessage, pos);
	}

	@Override
	public void onMetaThreadSelected(@NonNull MetaThread mailMessage, int pos) {
		openItem(mailMessage, pos);
	}

	/**
	 * Every open (message, meta thread, thread, header click) goes through the controller, which
	 * calls back OpenItemActionImpl to show the message.
	 */
	private void openItem(MailListItem<?> item, int pos) {
		messagesController.openItem(item, pos, new OpenItemActionImpl());
	}

	/**
	 * The controller must exist before initListeners, which reads its adapter and events service.
	 * applyController runs after the listeners are registered, and the folders watcher gets the
	 * controller last, just before it starts. Needs recyclerView from onCreateView and
	 * foldersWatcher from onCreate.
	 */
	private void initController() {
		messagesController = createController();
		initListeners();
		messagesController.applyController();
		foldersWatcher.setController(messagesController);
		foldersWatcher.start();
	}

	/**
	 * Mirrors onResume: the show rule added by createScrollListener is removed from the activity's
	 * delegate, and the pending prefetch is cancelled before the listener is detached, so no task
	 * fires into a paused list.
	 */
	@Override
	public void onPause() {
		((ToolbarAnimatorFactory) getActivity()).getScrollListenerDelegate().removeShowRule(getShowRule());
		if (scrollListener != null) {
			scrollListener.cancelPrefetch();
			recyclerView.removeOnScrollListener(scrollListener);
		}
		super.onPause();
	}

	/**
	 * Detaching first unregisters this fragment and removes the pre-draw listener while the
	 * controller is still reachable; nulling the field afterwards is what the null checks
	 * elsewhere rely on. A second call does nothing.
	 */
	private void destroyController() {
		if (messagesController != null) {
			LOG.d("destroyController");
			detachController(messagesController);
			messagesController.destroy();
			messagesController = null;
		}
	}

	/**
	 * The watcher is created in onCreate and outlives each view, so here it only drops its
	 * controller; destroyController already ran in onDestroyView.
	 */
	@Override
	public void onDestroy() {
		if (foldersWatcher != null) {
			foldersWatcher.setController(null);
		}
		super.onDestroy();
	}

	/**
	 * The controller is torn down after super; the next onCreateView builds a fresh one.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		container.getViewTreeObserver().removeOnPreDrawListener(swipeOffsetPreDrawListener);
		container = null;
		destroyController();
	}

	/**
	 * Nulling the listener lets the pre-draw callback in setupSwipeProgressOffset see the
	 * detachment and skip its work.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		fragmentListener = null;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	protected ThemeToolbarConfiguration getToolbarConfiguration() {
		return toolbarConfigResolver.getThemeToolbarConfiguration();
	}

	protected abstract ToolbarManager getToolbarManager();

	@Nullable
	protected TrustedMailsAnalyticsHandler getTrustedAnalyticsHandler() {
		return trustedAnalyticsHandler;
	}

	public TrustedMailsAnalyticsDelegate getTrustedAnalyticsDelegate() {
		return trustedAnalyticsDelegate;
	}

	/**
	 * Both select-all flags are saved separately, edit_state_select_all from isSelectAll and
	 * real_edit_state_select_all from isRealSelectAll; restoreEditState reads them back with the
	 * serialized selection. Only a thread controller adds its selection delegate's state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("edit_state", isInEditMode());
		outState.putBoolean("extra_meta_thread_edit_tutorial", metaThreadEdit);
		outState.putBoolean("edit_state_select_all", getMessagesAdapter().isSelectAll());
		outState.putBoolean("real_edit_state_select_all", getMessagesAdapter().isRealSelectAll());
		outState.putSerializable("extra_selected_state", getController().getMailsAdapter().getSelectionState());
		BaseMessagesController<?> controller = getController();

		if (controller instanceof ThreadMessagesController) {
			((ThreadMessagesController) controller).getSelectionDelegate().saveState(outState);
		}
		getAdapterEventsService().saveState(outState);
		listAnalytics.saveState(outState);
	}

	/**
	 * One-shot: the listener removes itself on the first pre-draw and refreshes the whole adapter,
	 * unless the controller was destroyed in the meantime. Returning true lets that frame draw.
	 */
	protected void refreshAfterPreDraw() {
		rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				rootView.getViewTreeObserver().removeOnPreDrawListener(this);
				if (messagesController != null) {
					getMessagesAdapter().notifyDataSetChanged();
				}
				return true;
			}
		});
	}

	/**
	 * The folders watcher is built here, not in onCreateView, so it lives across view recreation;
	 * initController hands it each new controller.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		foldersWatcher = new FoldersWatcher(
				new ViewModelObtainer(this, this, null),
				ConfigurationRepository.from(requireContext()).getConfiguration().getQuickActionsConfig(),
				findInteractorAccessor(requireActivity())
		);
	}

	/**
	 * In edit mode the edit controller's menu is inflated; outside it the edit actions are hidden
	 * instead.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (isInEditMode()) {
			getEditModeController().inflateMenu(menu, inflater);
		} else {
			getEditModeController().hideActions();
		}
	}

	/**
	 * Builds the list first and then the controller. The container is stored only after
	 * initController. The colors are read through the container's context, so container must not
	 * be null here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutResId(), container, false);
		swipeRefreshLayout = rootView.findViewById(R.id.swipe);
		Context context = container.getContext();
		swipeRefreshLayout.setColorSchemeColors(
				ContextCompat.getColor(context, R.color.swipe1),
				ContextCompat.getColor(context, R.color.swipe2),
				ContextCompat.getColor(context, R.color.swipe3),
				ContextCompat.getColor(context, R.color.swipe4)
		);
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.bg_popup));
		recyclerView = rootView.findViewById(R.id.recycler_view);
		LOG.d("onCreateView , mRecyclerView = " + recyclerView);
		// Fixed size and disabled change animations let selection updates rebind rows without a
		// cross-fade; the layout manager also turns predictive animations off.
		recyclerView.setHasFixedSize(true);
		SimpleItemAnimator animator = new SimpleAnimation();
		animator.setSupportsChangeAnimations(false);
		recyclerView.setItemAnimator(animator);
		recyclerView.addItemDecoration(topOffsetDecoration);
		layoutManager = new LinearLayoutManager(getActivity()) {
			@Override
			public boolean supportsPredictiveItemAnimations() {
				return false;
			}
		};

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		((MailList) recyclerView).setQaEnableInfo(qaEnableInfo);
		initController();
		this.container = container;
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restore order: first the meta-thread flag and adapter events, then the edit state, which
		// may clear savedState, then analytics and the thread selection delegate.
		if (savedInstanceState != null) {
			savedState = savedInstanceState;
			metaThreadEdit = savedInstanceState.getBoolean("extra_meta_thread_edit_tutorial");
			getAdapterEventsService().restoreState(savedInstanceState);
			restoreEditState();
			listAnalytics.restoreState(savedInstanceState);
			BaseMessagesController<?> controller = getController();
			if (controller instanceof ThreadMessagesController) {
				((ThreadMessagesController) controller).getSelectionDelegate().restoreState(savedInstanceState);
			}
		}

		// Edit mode follows what was actually restored, a meta-thread edit or at least one
		// selected item; no reason is passed, so nothing is logged.
		final boolean editState = metaThreadEdit || getController().getMailsAdapter().getSelectedCount() > 0;

		if (editState) {
			setEditModeEnabled(null, true);
		} else {
			setEditModeDisabled(null, true);
		}
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void refreshItemDecorations() {
		if (recyclerView != null) {
			recyclerView.invalidateItemDecorations();
		}
	}

	protected PullToRefreshListener getPullToRefreshListener() {
		if (pullToRefreshListener == null) {
			pullToRefreshListener = new PullToRefreshListener();
		}
		return pullToRefreshListener;
	}

	protected abstract int getLayoutResId();

	@Override
	public void onStart() {
		super.onStart();
		getController().handleStart();
	}

	/**
	 * A new scroll listener is created on each resume and removed in onPause, so one is attached
	 * per resumed period. Stopping the startup and folder load traces comes before the
	 * controller's handleResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		scrollListener = createScrollListener();
		recyclerView.addOnScrollListener(scrollListener);
		refreshAfterPreDraw();
		setMenuVisibility(true);
		PerformanceMonitor monitor = PerformanceMonitor.from(messagesController.getContext());
		monitor.getStartupTrace().stop();
		monitor.getFolderLoadTrace().stop();
		messagesController.handleResume();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (isInEditMode()) {
			getEditModeController().updateMenu(menu);
		}
	}

	public List<String> getSelectedIds() {
		return getMessagesAdapter().getSelectedIds();
	}

	/**
	 * Only MailItem entries contribute; other kinds of MailListItem in the selection are skipped,
	 * so the result can be shorter than the selection.
	 */
	List<String> getMailIds() {
		List<MailListItem<?>> list = getMessagesAdapter().getSelectedItems();
		List<String> ids = new ArrayList<>(list.size());
		for (MailListItem<?> item : list) {
			if (item instanceof MailItem) {
				ids.add(item.getId().toString());
			}
		}
		return ids;
	}

	/**
	 * Возвращает список uid непрочитанных писем.
	 *
	 * @return лист с uid писем
	 */
	List<String> getUnreadMailIds() {
		// Same filter as getMailIds plus the unread check: two unread letters and one read letter
		// give two ids.
		List<MailListItem<?>> list = getMessagesAdapter().getSelectedItems();
		List<String> ids = new ArrayList<>(list.size());
		for (MailListItem<?> item : list) {
			if (item instanceof MailItem && ((MailItem) item).isUnread()) {
				ids.add(item.getId().toString());
			}
		}
		return ids;
	}

	// Consecutive items from the same folder add its id only once.
	public List<Long> getFolderIds() {
		// Iterates getSelection, not getSelectedItems, and order matters: folders 5, 5, 7, 5 give
		// [5, 7, 5], so an id repeats when its items are not next to each other.
		List<MailListItem<?>> list = getMessagesAdapter().getSelection();
		List<Long> ids = new ArrayList<>();
		Long folderId = null;
		for (MailListItem<?> item : list) {
			if (item instanceof MailItem) {
				long selectedItemFolderId = ((MailItem) item).getFolderId();
				if (folderId == null || folderId != selectedItemFolderId) {
					folderId = selectedItemFolderId;
					ids.add(folderId);
				}
			}
		}
		return ids;
	}

	public boolean hasSelectedItems() {
		return messagesController != null && getMessagesAdapter().hasSelectedItems();
	}

	@NotNull
	public BaseMailMessagesAdapter<?> getMessagesAdapter() {
		return getController().getMailsAdapter();
	}

	protected AdapterEventsService getAdapterEventsService() {
		return (AdapterEventsService) getController().getCompositeAdapter().getEventsService();
	}

	/**
	 * Result: 1 if every selected MailItem passes the predicate, 0 if none does, and -1 if they
	 * differ or the selection holds no MailItem. For unread, read, unread, state becomes 1, the
	 * read item gives 0, and the method returns -1 at once.
	 */
	private int selectionStateOf(Predicate<MailItem<?>> predicate) {
		int state = -1; // not yet set
		for (MailListItem<?> item : getMessagesAdapter().getSelection()) {
			if (item instanceof MailItem) {
				int current = predicate.test((MailItem<?>) item) ? 1 : 0;
				if (state < 0) {
					state = current;
				} else if (state == 0 && current != 0 || state == 1 && current == 0) {
					return -1; // mixed results
				}
			}
		}
		return state;
	}

	/**
	 * 1 when every selected letter is unread, 0 when none is, -1 when mixed; callers get a state,
	 * not a count.
	 */
	int countUnread() {
		return selectionStateOf(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> item) {
				return item.isUnread();
			}
		});
	}

	/**
	 * Inverted predicate: 1 means every selected letter is unflagged.
	 */
	int countUnflagged() {
		return selectionStateOf(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> item) {
				return !item.isFlagged();
			}
		});
	}

	/**
	 * A letter counts as unsent when its send date is 0 and its folder is not the outbox.
	 */
	int countUnsent() {
		return selectionStateOf(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> mailItem) {
				return mailItem.getSendDate() == 0 && !ContextualMailBoxFolder.isOutbox(mailItem.getFolderId());
			}
		});
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	/**
	 * Each single-letter action below passes just this id to the edit mode controller and then
	 * marks the open quick actions as used, so closing them later reports nothing.
	 */
	protected void archiveMail(String mailMessageId) {
		getEditModeController().archiveIds(Collections.singletonList(mailMessageId));
		quickActionsObserver.markActionTaken();
	}

	protected void trashMail(String mailMessageId) {
		getEditModeController().deleteThreadsOrIds(Collections.emptyList(), Collections.singletonList(mailMessageId));
		quickActionsObserver.markActionTaken();
	}

	protected void markAsSpam(String mailMessageId) {
		getEditModeController().markSpamIds(Collections.singletonList(mailMessageId));
		quickActionsObserver.markActionTaken();
	}

	protected void markNotSpam(String mailMessageId) {
		getEditModeController().requestNotSpam(Collections.singletonList(mailMessageId));
		quickActionsObserver.markActionTaken();
	}

	protected void moveMail(String mailMessageId, long srcFolderId) {
		getEditModeController().moveIds(Collections.singletonList(mailMessageId));
		quickActionsObserver.markActionTaken();
	}

	protected void markMail(MarkOperation operation, String mailMessageId) {
		getEditModeController().markSingleItem(operation, mailMessageId);
		quickActionsObserver.markActionTaken();
	}

	protected void deleteMailFromFolder(String mailMessageId) {
		getEditModeController().deleteByFolder(Collections.emptyList(), Collections.singletonList(mailMessageId));
		quickActionsObserver.markActionTaken();
	}

	protected EditModeController getEditModeController() {
		return getController().getEditModeController();
	}

	protected BaseMessagesController<?> getController() {
		return messagesController;
	}

	/**
	 * Needs recyclerView set; with no adapter attached yet there is no events service to clear.
	 */
	public void clearAdapterEvents() {
		if (recyclerView.getAdapter() != null) {
			getAdapterEventsService().clear();
		}
	}

	public void notifyAdapterChanged() {
		getMessagesAdapter().notifyDataSetChanged();
	}

	protected void invalidateOptionsMenu() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	/**
	 * Reads the counter right after process: it is filled only if the event's access ran during
	 * that call; otherwise getCounter returns 0, the int field's default.
	 */
	protected int getOrangeCounter(final long folderId) {
		GetOrangeFolderCounterEvent event = new GetOrangeFolderCounterEvent(this, folderId);
		getAccessProcessor().process(event);
		return event.getCounter();
	}

	/**
	 * Shared by enabling and disabling: edit mode drops adapter events and swaps the navigation
	 * icon, while normal mode rebuilds the menus. The orange counter is refreshed in both cases.
	 */
	public void updateEditModeUi() {
		if (isInEditMode()) {
			clearAdapterEvents();
			updateNavigationIcon();
		} else {
			invalidateMenuIfActive();
			invalidateOptionsMenu();
		}
		updateOrangeCounter();
	}

	/**
	 * The reason is logged only when given; exitEditMode and the selection handler pass null
	 * because they log elsewhere. The activity hears of the change before the UI is updated.
	 */
	protected void setEditModeDisabled(@Nullable DisablingEditModeReason reason, boolean updatingDataSetAllowed) {
		if (reason != null) {
			logDisablingEditMode(reason);
		}
		if (getActivity() instanceof EditModeListener) {
			((EditModeListener) getActivity()).onEditModeChanged(false);
		}
		updateEditModeUi();
	}

	protected final void logDisablingEditMode(DisablingEditModeReason reason) {
		MailAppDependencies.analytics(getContext()).logDisablingEditMode(reason.toString(), getFolderTypeForAnalytics());
	}

	protected void setEditModeEnabled(@Nullable EnablingEditModeReason reason, boolean updatingDataSetAllowed) {
		if (reason != null) {
			logEnablingEditMode(reason);
		}
		if (getActivity() instanceof EditModeListener) {
			((EditModeListener) getActivity()).onEditModeChanged(true);
		}
		updateEditModeUi();
	}

	protected final void logEnablingEditMode(EnablingEditModeReason reason) {
		MailAppDependencies.analytics(getContext()).logEnablingEditMode(reason.toString(), getFolderTypeForAnalytics());
	}

	/**
	 * Works only while attached; the counter comes from an access event for the current folder id.
	 */
	protected void updateOrangeCounter() {
		if (getActivity() != null) {
			applyOrangeCounter(getOrangeCounter(getFolderId()));
		}
	}

	/**
	 * In edit mode the title shows the selection, so the counter is left as it is; the title
	 * update is posted either way.
	 */
	protected void applyOrangeCounter(int orangeCount) {
		if (getActivity() != null) {
			if (!isInEditMode()) {
				updateCounter(orangeCount);
			}
			postUpdateTitle();
		}
	}

	/**
	 * Three cases, by the counts before and after: 0 to n enables edit mode, n to 0 disables it,
	 * and anything else only updates the title. A drop in count while select-all is on first
	 * clears the select-all flag, so 10 to 9 clears it and then posts the title.
	 */
	@Override
	public void onItemSelectionChanged(int selectedBefore, int selectedAfter, @NonNull SelectionChangedReason reason, boolean notify) {
		if ((selectedBefore - selectedAfter) > 0 && isEditModeWithSelectAll()) {
			getMessagesAdapter().setAllSelected(false);
		}
		if (selectedBefore == 0 && selectedAfter != 0) {
			enableEditMode(notify);

			// The reason is logged and the tutorial told only for avatar taps and long clicks, and
			// not during a meta-thread edit, which logged its own reason in startMetaThreadEdit.
			if (!metaThreadEdit) {
				switch (reason) {
					case AVATAR_CLICK:
						logEnablingEditMode(EnablingEditModeReason.AVATAR_TAP);
						TutorialManager.from(getContext()).onEditModeUsed();
						break;
					case LONG_ITEM_CLICK:
						logEnablingEditMode(EnablingEditModeReason.LONG_ITEM_CLICK);
						TutorialManager.from(getContext()).onEditModeUsed();
						break;
					default:
						break;
				}
			}
		} else if (selectedBefore != 0 && selectedAfter == 0) {
			setMetaThreadEdit(false);
			setEditModeDisabled(null, notify);
			// Switches on the reason's ordinal, not on its constants: ordinals 1 to 3 are logged
			// as a last-item click, and the others are not logged.
			switch (reason.ordinal()) {
				case 1:
				case 2:
				case 3:
					logDisablingEditMode(DisablingEditModeReason.LAST_ITEM_CLICK);
					break;
				default:
					break;
			}
		} else {
			postUpdateTitle();
		}
	}

	/**
	 * Reacts only while the edit mode controller is active.
	 */
	@Override
	public void onSelectionModeChanged(boolean selectionModeOn) {
		if (getEditModeController().isActive()) {
			postUpdateTitle();
		}
	}

	/**
	 * The title is computed in UpdateActionBarTitleEvent against the data manager, not here.
	 */
	public void postUpdateTitle() {
		getAccessProcessor().process(new UpdateActionBarTitleEvent(this));
	}

	private void setMetaThreadEdit(boolean state) {
		metaThreadEdit = state;
	}

	/**
	 * The edit controller gets the first chance at the item. If its action ended edit mode, the
	 * reason is logged as unselect-all for the select-all item and as action performed for any
	 * other.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (isInEditMode() && getEditModeController().handleMenuItemClick(item)) {
			if (!isInEditMode()) {
				if (item.getItemId() == R.id.toolbar_action_select_all) {
					logDisablingEditMode(DisablingEditModeReason.TOOLBAR_UNSELECT_ALL);
				} else {
					logDisablingEditMode(DisablingEditModeReason.ACTION_PERFORMED);
				}
			}
			return true;
		}

		switch (item.getItemId()) {
			// Home leaves edit mode when in it; otherwise the activity listener handles it, which
			// needs the fragment attached.
			case android.R.id.home:
				if (isInEditMode()) {
					logDisablingEditMode(DisablingEditModeReason.SOFT_BACK_BUTTON);
					exitEditMode();
				} else {
					fragmentListener.onHomePressed();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * One-shot: on the next pre-draw the refresh spinner's end position becomes the list top
	 * offset plus the shadow height and the boundary padding; offsets of 100, 4 and 8 px give 112
	 * px. If the fragment was detached by then, it does nothing.
	 */
	void setupSwipeProgressOffset(final ViewGroup container) {
		swipeOffsetPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				container.getViewTreeObserver().removeOnPreDrawListener(this);
				if (fragmentListener == null) {
					return true;
				}
				swipeRefreshLayout.setProgressViewOffset(false, 0, getListTopOffset() + getContext().getResources().getDimensionPixelSize(R.dimen.shadow_height) + getContext().getResources().getDimensionPixelSize(R.dimen.list_boundary_padding));
				return true;
			}
		};
		container.getViewTreeObserver().addOnPreDrawListener(swipeOffsetPreDrawListener);
	}

	/**
	 * The analytics flag as a string: yes for a meta folder id, no otherwise.
	 */
	protected String getMetaFolderFlag() {
		return ContextualMailBoxFolder.isMetaFolder(getFolderId()) ? "yes" : "no";
	}

	/** Same as {@link #isInEditMode}. */
	public boolean isEditModeActive() {
		return isInEditMode();
	}

	/**
	 * Whether letters of the list are selected.
	 */
	public boolean getSelectedFolders() {
		return !getSelectedIds().isEmpty();
	}

	protected boolean isSettingEnabled() {
		return BaseSettingsActivity.isSettingEnabled(getContext());
	}

	public CommonDataManager getCommonDataManager() {
		return dataManager;
	}

	/**
	 * A system folder reports its id as a string, a user folder reports user, and a missing folder
	 * reports the text null.
	 */
	protected String getFolderTypeForAnalytics() {
		MailBoxFolder folder = getFolder();
		if (folder != null) {
			return folder.isSystem() ? String.valueOf(folder.getId()) : "user";
		}
		return "null";
	}

	/**
	 * Created lazily; the toolbar is tagged with the drawable only on first creation, and only if
	 * the activity has a toolbar at that time.
	 */
	@Override
	public CounterDrawable getCounterDrawable() {
		if (counterDrawable == null) {
			counterDrawable = createCounterDrawable();
			final Activity activity = getActivity();
			final Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
			if (toolbar != null) {
				toolbar.setTag(R.id.toolbar_counter_drawable_tag, counterDrawable);
			}
		}

		return counterDrawable;
	}

	ToolBarAnimator.ShowRule getShowRule() {
		if (showRule == null) {
			showRule = createShowRule();
		}

		return showRule;
	}

	@NonNull
	protected ToolBarAnimator.ShowRule createShowRule() {
		return new MailsToolBarShowRule();
	}

	/**
	 * Compares the folder's total with the mails loaded into the adapter: 120 in the folder and 50
	 * loaded give true. Expects getFolder to return a folder.
	 */
	public boolean hasMoreMessages() {
		return getFolder().getMessagesCount() > getMessagesAdapter().getMailsCount();
	}

	/**
	 * Always the data manager's current folder, looked up with this fragment's access callback.
	 */
	protected MailBoxFolder getFolder() {
		return dataManager.getFolder(new AccessCallBackHolder(getAccessCallBack(), null), getFolderId());
	}

	/**
	 * The toolbar may be toggled only mid-list: outside edit mode and with neither end of the list
	 * on screen.
	 */
	public class MailsToolBarShowRule implements ToolBarAnimator.ShowRule {
		@Override
		public boolean canShow() {
			return !isInEditMode() && !isFirstItemVisible(recyclerView) && !isLastItemVisible(recyclerView);
		}

		/**
		 * True when the last laid-out child is at the adapter's last position and that item's view
		 * type is not 0.
		 */
		public boolean isLastItemVisible(RecyclerView recyclerView) {
			View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
			boolean isLast = lastChild != null && recyclerView.getChildViewHolder(lastChild).getPosition() == recyclerView.getAdapter().getItemCount() - 1;
			int type = recyclerView.getAdapter().getItemViewType(recyclerView.getAdapter().getItemCount() - 1);
			return isLast && type != 0;
		}

		/**
		 * An empty adapter, or a list with no children, counts as its top being visible.
		 */
		public boolean isFirstItemVisible(RecyclerView recyclerView) {
			View firstChild = recyclerView.getChildAt(0);
			return recyclerView.getAdapter().getItemCount() == 0 || firstChild == null || recyclerView.getChildViewHolder(firstChild).getPosition() == 0;
		}
	}

	/**
	 * The value goes both to the drawable and to the toolbar's tag under R.id.counter.
	 */
	protected void updateCounter(long counter) {
		getCounterDrawable().setCounter(counter);
		final Activity activity = getActivity();
		final Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTag(R.id.counter, counter);
		}
	}

	protected String getFolderName() {
		ContextualMailBoxFolder folder = getFolder();
		return folder != null ? folder.getName(getActivity()) : null;
	}

	/**
	 * Needs an attached fragment: fragmentListener is null after onDetach.
	 */
	protected int getListTopOffset() {
		return fragmentListener.getTopOffset();
	}

	/**
	 * Registers the show rule with the activity's delegate as a side effect; onPause removes it
	 * again.
	 */
	private RecyclerViewOnScrollListener createScrollListener() {
		ToolBarAnimator.InnerScrollListenerDelegate helper = ((ToolbarAnimatorFactory) getActivity()).getScrollListenerDelegate();
		helper.addShowRule(getShowRule());
		return new RecyclerViewOnScrollListener(getContext(), helper);
	}

	/**
	 * Called from initController once the controller exists. It replays a header stored earlier,
	 * hooks the per-frame top offset update and registers this fragment for adapter events.
	 * savedState is set only later in onViewCreated, so the replay below applies only to a bundle
	 * still kept from an earlier view.
	 */
	protected void initListeners() {
		setHeaderInfo(pendingHeader);

		recyclerView.getViewTreeObserver().addOnPreDrawListener(scrollPreDrawListener);
		getAdapterEventsService().register(this);
		if (savedState != null) {
			getAdapterEventsService().restoreState(savedState);
		}
	}

	/**
	 * Undoes initListeners; it must run before the controller is destroyed, since the events
	 * service is reached through it.
	 */
	protected void detachController(@NotNull BaseMessagesController messagesController) {
		recyclerView.getViewTreeObserver().removeOnPreDrawListener(scrollPreDrawListener);
		getAdapterEventsService().unregister(this);
	}

	@Override
	public void onThreadSelected(@NonNull MailThreadRepresentation mailMessage, int pos) {
		openItem(mailMessage, pos);
	}

	MailsActionsFactory getActionsFactory() {
		return actionsFactory;
	}

	protected void cancelMetaThreadEdit() {
		getMessagesAdapter().clearSelection();
		setMetaThreadEdit(false);
		setEditModeDisabled(DisablingEditModeReason.META_THREAD_CANCEL_EDIT, true);
	}

	/**
	 * The flag alone makes isInEditMode true, so edit mode starts with nothing selected.
	 */
	protected void startMetaThreadEdit() {
		setMetaThreadEdit(true);
		setEditModeEnabled(EnablingEditModeReason.META_THREAD_EDIT, true);
	}

	/**
	 * Select-all takes precedence over a plain selection, and real select-all is restored in any
	 * case. savedState is dropped only when the adapter accepted the state; otherwise it stays and
	 * its edit_state flag keeps counting in isInEditMode.
	 */
	protected void restoreEditState() {
		if (savedState == null) {
			return;
		}
		final boolean selectAllState = savedState.getBoolean("edit_state_select_all");
		final boolean realSelectAllState = savedState.getBoolean("real_edit_state_select_all");
		final boolean editState = savedState.getBoolean("edit_state");
		final BaseMailMessagesAdapter.StateList state = (BaseMailMessagesAdapter.StateList) savedState.getSerializable("extra_selected_state");
		boolean apply = false;
		final BaseMailMessagesAdapter<?> messagesAdapter = getMessagesAdapter();
		if (selectAllState) {
			apply = messagesAdapter.restoreSelectAllState(state);
		} else if (editState) {
			apply = messagesAdapter.restoreSelectedState(state);
		}
		messagesAdapter.setRealSelectAll(realSelectAllState);
		if (apply) {
			getMessagesAdapter().notifyDataSetChanged();
			savedState = null;
		}
	}

	/**
	 * Delegates to a selector built lazily from the controller on first use.
	 */
	public HeaderInfo resolveHeader(HeaderInfo info, final EditorFactory editor) {
		return getTabletItemSelector().selectNext(info, editor);
	}

	protected abstract boolean isSelectionAllowed();

	protected abstract BaseMessagesController<?> createController();

	/**
	 * Returns true if edit mode is enabled, false otherwise
	 */
	public boolean isInEditMode() {
		// Any one of three sources is enough: the meta-thread flag, a non-empty selection while a
		// controller exists, or the edit_state flag of a bundle restoreEditState has not yet
		// consumed.
		return metaThreadEdit || ((messagesController != null && getMessagesAdapter().getSelectedCount() > 0) ||
				(savedState != null && savedState.getBoolean("edit_state")));
	}

	public boolean isEditModeEnabled() {
		return isInEditMode();
	}

	/**
	 * Leaves edit mode: the selection is dropped.
	 */
	protected void disableEditMode() {
		exitEditMode();
	}

	public BaseMailMessagesAdapter<?> getAdapter() {
		return getMessagesAdapter();
	}

	protected BaseMessagesController<?> getMessagesController() {
		return getController();
	}

	public SwipeRefreshLayout getSwipeRefresh() {
		return getSwipeRefreshLayout();
	}

	protected MailsListAnalytics getMailListAnalytics() {
		return getListAnalytics();
	}

	public MailsActionsFactory getMessagesActionsFactory() {
		return getActionsFactory();
	}

	/**
	 * The ids of the unread letters of the selection.
	 */
	protected List<String> getUnreadMessages() {
		return getUnreadMailIds();
	}

	/**
	 * The list as analytics events name it: the type of its folder.
	 */
	protected String getListAnalyticsName() {
		return getFolderTypeForAnalytics();
	}

	/**
	 * The toolbar's actions follow the edit mode, so its menu is rebuilt.
	 */
	protected void updateToolbar() {
		invalidateOptionsMenu();
	}

	protected void updateEditModeTitle() {
		postUpdateTitle();
	}

	/**
	 * The letters of the list changed, and with them whether it has unread ones: the actions that
	 * depend on it (mark read) are rebuilt.
	 */
	protected void hasUnreadMessagesUpdate() {
		invalidateOptionsMenu();
	}

	/**
	 * The actions on the selection that the bar has no room for, in the overflow menu.
	 */
	protected void openMoreActions() {
		Activity activity = getActivity();
		if (activity != null) {
			activity.openOptionsMenu();
		}
	}

	/**
	 * Selects every letter, or none when every letter is selected.
	 */
	public void toggleSelection() {
		if (getMessagesAdapter().isAllSelected()) {
			getMessagesAdapter().unselectAll();
		} else {
			getMessagesAdapter().selectAll();
		}
	}

	/**
	 * Runs for every result the fragment gets: an undo that the result hands back is attached here.
	 */
	protected void onActivityResultFor(@Nullable Intent data) {
		handleUndoResult(data);
	}

	/**
	 * Null while the fragment is not attached.
	 */
	protected MailsNavigator getNavigator() {
		// Builds a new navigator on each call.
		Activity activity = getActivity();
		return activity != null ? new MailsNavigator(activity) : null;
	}

	/**
	 * A new query replaces the letters of the list: it starts again from its top, and the events of
	 * the old rows are dropped.
	 */
	protected void onSearchQueryChanged() {
		clearAdapterEvents();
		if (layoutManager != null) {
			layoutManager.scrollToPosition(0);
		}
	}

	/**
	 * Pull-to-refresh is on by default; a subclass can return a configuration without it.
	 */
	protected ListConfiguration getListConfiguration() {
		return new ListConfiguration(true);
	}

	/**
	 * Sets up the list the base view holds, after onCreateView.
	 */
	protected void initList(ListConfiguration configuration) {
		if (configuration.isPullToRefresh()) {
			setupRefreshListener();
		}
	}

	/**
	 * The refresh spinner stops below the toolbar; needs the container onCreateView kept.
	 */
	protected void initViews() {
		if (container != null) {
			setupSwipeProgressOffset(container);
		}
	}

	/**
	 * What initList sets up on the list: the pull-to-refresh listener.
	 */
	public static class ListConfiguration {
		private final boolean pullToRefresh;

		public ListConfiguration(boolean pullToRefresh) {
			this.pullToRefresh = pullToRefresh;
		}

		public boolean isPullToRefresh() {
			return pullToRefresh;
		}
	}

	@Override
	public void onThreadRepresentationSelected(@NonNull MailThreadRepresentation representation, int position) {
		onThreadSelected(representation, position);
	}

	@Override
	public void onRestoreExtras(@Nullable Bundle extras) {
		paymentPlatesDelegate.onRestoreExtras(extras);
	}

	@Override
	public void onPaymentExtrasSaved(@Nullable Bundle extras) {
		paymentPlatesDelegate.onPaymentExtrasSaved(extras);
	}

	private NextTabletLandscapeItemSelector getTabletItemSelector() {
		if (tabletItemSelector == null) {
			tabletItemSelector = new NextTabletLandscapeItemSelector(getController());
		}
		return tabletItemSelector;
	}

	/**
	 * Gets the edit mode title.
	 *
	 * @param allCount      the number of messages in the folder.
	 * @param selectedCount the number of selected items.
	 * @return the string to use as title.
	 */
	public abstract String getSelectedTitle(int allCount, int selectedCount);

	/**
	 * Leaves the action bar in standard mode with a title, an up arrow and a blank custom view;
	 * setDisplayOptions(int) replaces every display flag, so the custom view stays hidden. Needs
	 * an AppCompatActivity with a support action bar.
	 */
	protected void setActionBarTitle(String title) {
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(title);
		actionBar.setCustomView(new View(getActivity()));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.getCustomView().invalidate();
		actionBar.invalidateOptionsMenu();
	}

	/**
	 * The subclass builds the text from the counts; the options menu is then rebuilt so the
	 * actions match the selection.
	 */
	protected void updateTitleWithCounts(int allCount, int selectedCount) {
		setActionBarTitle(getSelectedTitle(allCount, selectedCount));
		getActivity().invalidateOptionsMenu();
	}

	public void setToolbarTag(String tag) {
		((SetTagInterface) getActivity()).setToolbarTag(tag);
	}

	/**
	 * The folder comes from the data manager's shared current folder, not from state of this
	 * fragment.
	 */
	public long getFolderId() {
		return dataManager.getCurrentFolderId();
	}

	@Override
	public void onActivityResult(RequestCode code, int result, Intent data) {
		// A result that arrives while no view has been created is dropped, and super is not
		// called.
		if (rootView == null) {
			return;
		}

		// Payment results go only to the plates delegate and also skip the super call.
		if (code == RequestCode.GOOGLE_PAY) {
			paymentPlatesDelegate.onActivityResult(result, data);
			return;
		}

		if (result == Activity.RESULT_OK) {
			// Copied before clearSelection, so the move analytics below still gets the items that
			// were selected.
			List<MailListItem<?>> selectedItems = new ArrayList<>(getMessagesAdapter().getSelectedItems());
			if (isInEditMode()) {
				getMessagesAdapter().clearSelection();
			}
			// A result that maps to an entity action is forwarded to the activity, which must be a
			// DialogResultReceiver or the cast throws; with no activity the fragment throws,
			// carrying the meta data list from the intent.
			EntityAction action = EntityAction.from(code);
			if (action != null) {
				ResultReceiverDialog.DialogResultReceiver receiver = (ResultReceiverDialog.DialogResultReceiver) getActivity();
				if (receiver != null) {
					receiver.onDialogResult(code, result, data);
				} else {
					throw new NonAttachableFragmentException(data.getStringArrayListExtra("state_meta_data_key"));
				}
				// Only these three actions log that edit mode ended through an action.
				if (action == EntityAction.MOVE || action == EntityAction.SPAM || action == EntityAction.ARCHIVE) {
					logDisablingEditMode(DisablingEditModeReason.ACTION_PERFORMED);
				}
			}
			// Move results feed trusted-mail analytics only when that feature is on and the intent
			// carries a folder id above -1 and an editor factory with the moved ids.
			if (code == RequestCode.MOVE_DIALOG && data != null && trustedAnalyticsDelegate != null) {
				long folderId = data.getLongExtra("folder_id", -1L);
				if (folderId > -1L) {
					Serializable mtf = data.getSerializableExtra("editor_factory");
					if (mtf instanceof EditorFactory) {
						List<String> ids = ((EditorFactory) mtf).getMailsIds();
						trustedAnalyticsDelegate.onMailsMoved(selectedItems, ids, folderId);
					}
				}
			}
		}
		super.onActivityResult(code, result, data);
	}

	protected MailsListAnalytics getListAnalytics() {
		return listAnalytics;
	}

	public MailsFragmentListener getFragmentListener() {
		return fragmentListener;
	}

	public LinearLayoutManager getLayoutManager2() {
		return layoutManager;
	}

	protected abstract void updateFolderTitle(MailBoxFolder folder);

	public Drawable getNavigationDrawable() {
		return getToolbarManager().getConfiguration().getNavigationDrawable(this);
	}

	@Override
	public void onPaymentMethodSelected(@NotNull PaymentMethod paymentMethod, @Nullable Bundle extras) {
		paymentPlatesDelegate.onPaymentMethodSelected(paymentMethod, extras);
	}

	@Override
	public void onPaymentDialogShown() {
		paymentPlatesDelegate.onPaymentDialogShown();
	}

	@Override
	public void onPaymentDialogHidden() {
		paymentPlatesDelegate.onPaymentDialogHidden();
	}

	@Override
	public void onItemClick(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> holder) {
		openItem(holder.getItem(), holder.getItemPosition());
	}

	public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
		return paymentPlatesDelegate.getPresenterFactory();
	}

	/**
	 * With real select-all the whole current folder stands for the selection; otherwise the list
	 * of folders is empty.
	 */
	protected List<MailBoxFolder> getSelectedFolderList() {
		if (getMessagesAdapter().isRealSelectAll()) {
			return Collections.singletonList(getFolder());
		}
		return Collections.emptyList();
	}

	/**
	 * Before the controller exists the header waits in pendingHeader; afterwards it goes to the
	 * adapter, or null goes instead while the activity is not ready.
	 */
	public void setHeaderInfo(final HeaderInfo header) {
		if (messagesController == null) {
			pendingHeader = header;
		} else {
			pendingHeader = null;
			BaseMailMessagesAdapter<?> messagesAdapter = messagesController.getMailsAdapter();
			messagesAdapter.setHeaderInfo(!isListenerReady() ? null : header);
		}
	}

	/**
	 * Casts the activity, so the activity must implement MailsFragmentListener.
	 */
	private boolean isListenerReady() {
		return ((MailsFragmentListener) getActivity()).isReady();
	}

	@Override
	public void onQuickActionsOpened(QuickActionsAdapter.QaHolder qaHolder) {
		// The activity hears of the opening first when it listens too; then the observer resets
		// and decides whether this row is tracked.
		AdapterEventsService.QuickActionsListener parent = getActivity() instanceof AdapterEventsService.QuickActionsListener ? (AdapterEventsService.QuickActionsListener) getActivity() : null;
		if (parent != null) {
			parent.onQuickActionsOpened(qaHolder);
		}
		quickActionsObserver.trackOpened(qaHolder);
	}

	@Override
	public void onQuickActionsClosed(QuickActionsAdapter.QaHolder item) {
		// The activity is told first; then the observer reports a close without action if no
		// action was taken on a tracked row.
		AdapterEventsService.QuickActionsListener parent = getActivity() instanceof AdapterEventsService.QuickActionsListener ? (AdapterEventsService.QuickActionsListener) getActivity() : null;
		if (parent != null) {
			parent.onQuickActionsClosed(item);
		}
		quickActionsObserver.reportClosedWithoutAction();
	}

	protected void setupRefreshListener() {
		swipeRefreshLayout.setOnRefreshListener(getPullToRefreshListener());
	}

	protected View getCoordinatorLayout() {
		return getActivity().findViewById(R.id.coordinator_layout);
	}

	/**
	 * The logged value for a clicked holder is its position; it never aborts logging.
	 */
	public static class HolderEvaluator implements LogEvaluator<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>> {

		@Override
		public String evaluate(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> holder) {
			return String.valueOf(holder.getItemPosition());
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	protected class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			clearAdapterEvents();
			PerformanceMonitor.from(getContext().getApplicationContext()).getRefreshTrace().start();
			if (!Animations.isEnabled(getContext())) {
				swipeRefreshLayout.setRefreshing(false);
			}
			getController().handlePullToRefresh();
		}
	}

	/**
	 * State for one open quick-actions row: trackOpened resets it, the single-letter actions set
	 * actionTaken, and closing reports to analytics only if the row was trackable and no action
	 * was taken.
	 */
	class QuickActionsObserver {
		private boolean actionTaken;
		private boolean trackable;

		boolean isActionTaken() {
			return actionTaken;
		}

		void markActionTaken() {
			actionTaken = true;
		}

		void reportClosedWithoutAction() {
			if (!actionTaken && trackable) {
				MailAppDependencies.analytics(getContext()).onClosedWithoutAction(getMetaFolderFlag());
			}
		}

		void trackOpened(QuickActionsAdapter.QaHolder qaHolder) {
			actionTaken = false;
			trackable = getController().getMailsAdapter().shouldTrackQuickActions(qaHolder);
		}
	}

	QuickActionsObserver quickActionsObserver = new QuickActionsObserver();

	/**
	 * Quick actions are enabled only outside edit mode; locked is the exact opposite.
	 */
	private final MailList.QaEnableInfo qaEnableInfo = new MailList.QaEnableInfo() {
		@Override
		public boolean isEnabled() {
			return !isInEditMode();
		}

		@Override
		public boolean isQaLocked() {
			return !isEnabled();
		}
	};

	/**
	 * Only adapter position 0 is pushed down, by getListTopOffset; every other row gets zero top
	 * and bottom offset from this decoration.
	 */
	private RecyclerView.ItemDecoration topOffsetDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			if (parent.getChildViewHolder(view).getPosition() == 0) {
				outRect.top = getListTopOffset();
				outRect.bottom = 0;
			} else {
				outRect.top = 0;
				outRect.bottom = 0;
			}
		}
	};

	/**
	 * Runs before each frame while registered, between initListeners and detachController, and
	 * feeds the current top offset to the controller; the field is read each time, so a destroyed
	 * controller is skipped.
	 */
	private ViewTreeObserver.OnPreDrawListener scrollPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			final BaseMessagesController controller = messagesController;
			if (controller != null) {
				controller.setTopOffset(getListTopOffset());
			}
			return true;
		}
	};

	/**
	 * Builds the click handlers for per-row actions. Mark-read and mark-flag both give
	 * MarkMailAction, told apart by the operation; of the folder ids passed in, only the move
	 * action keeps its one.
	 */
	private final MailsActionsFactory actionsFactory = new MailsActionsFactory() {
		@Override
		public View.OnClickListener createDisableAction(String mailId) {
			return new DisableAction(mailId);
		}

		@Override
		public MailItemAction createArchiveAction(String mailId, long currentFolderId) {
			return new ArchiveAction(mailId);
		}

		@Override
		public MailItemAction createMarkReadAction(MarkOperation operation, String mailId) {
			return new MarkMailAction(operation, mailId);
		}

		@Override
		public MailItemAction createMoveAction(String mailId, long currentFolderId) {
			return new MoveAction(mailId, currentFolderId);
		}

		@Override
		public MailItemAction createNoSpamAction(String mailId) {
			return new NoSpamAction(mailId);
		}

		@Override
		public MailItemAction createOptionAction(String mailId) {
			return new OptionAction(mailId);
		}

		@Override
		public MailItemAction createMarkFlagAction(MarkOperation operation, String mailId) {
			return new MarkMailAction(operation, mailId);
		}

		@Override
		public MailItemAction createSpamAction(String mailId) {
			return new SpamAction(mailId);
		}

		@Override
		public MailItemAction createTrashAction(String mailId, long currentFolderId) {
			return new TrashAction(mailId);
		}
	};

	/**
	 * Each action binds one mail id when created and looks the item up again on click; if the row
	 * is no longer in the adapter, the click does nothing.
	 */
	public abstract class MailItemAction implements View.OnClickListener {
		private String mailId;

		public MailItemAction(String mailId) {
			// Only null is rejected; an empty id is accepted.
			if (mailId == null) {
				throw new IllegalArgumentException("mailId is empty");
			}
			this.mailId = mailId;
		}

		public abstract void execute(String mailId);

		private MailItem getItem() {
			return getController().getMailsAdapter().findItem(MailItem.class, mailId);
		}

		@Override
		public void onClick(View v) {
			MailItem item = getItem();
			if (item != null) {
				// The trusted-mail hooks run only while that config is enabled, and trusted takes
				// precedence over official; execute runs whatever the config says.
				Configuration.TrustedMailConfig config = ConfigurationRepository.from(getContext()).getConfiguration().getTrustedMailConfig();
				if (config != null && config.isEnabled()) {
					if (item.isTrustedMail()) {
						onTrustedAction(mailId);
					} else if (item.isOfficialMail()) {
						onOfficialAction(mailId);
					}
				}
				execute(mailId);
			}
		}

		public void onOfficialAction(String mailId) {
		}

		public void onTrustedAction(String mailId) {
		}
	}

	public final class TrashAction extends MailItemAction {
		public TrashAction(String mailId) {
			super(mailId);
		}

		@Override
		public void onOfficialAction(String mailId) {
			MailAppDependencies.analytics(getContext()).onOfficialMailClickDelete(false, mailId);
		}

		@Override
		public void onTrustedAction(String mailId) {
			MailAppDependencies.analytics(getContext()).onTrustedMailClickDelete(false, mailId);
		}

		@Override
		public void execute(String id) {
			// In the trash folder the letter goes through deleteThreadsOrIds, in any other folder
			// through deleteByFolder.
			if (FolderMatcher.isTrash(getFolderId())) {
				trashMail(id);
			} else {
				deleteMailFromFolder(id);
			}
		}
	}

	/**
	 * Called back by the controller with the header of the item being opened; the event goes to
	 * the activity listener, which shows the message.
	 */
	private class OpenItemActionImpl implements OpenItemAction {

		@Override
		public void open(@NonNull HeaderInfo headerInfo) {
			MailViewFragment.GetMessageEvent event = new MailViewFragment.GetMessageEvent(MailsAbstractFragment.this, headerInfo, false);
			fragmentListener.openMessage(event);
		}
	}

	public class ArchiveAction extends MailItemAction {
		public ArchiveAction(String mailId) {
			super(mailId);
		}

		@Override
		public void execute(String mailId) {
			archiveMail(mailId);
		}

		public void onOfficialAction(String mailId) {
			MailAppDependencies.analytics(getContext()).onOfficialMailClickArchive(false, mailId);
		}

		@Override
		public void onTrustedAction(String mailId) {
			MailAppDependencies.analytics(getContext()).onTrustedMailClickArchive(false, mailId);
		}
	}

	public class MarkMailAction extends MailItemAction {
		private final MarkOperation markMethod;

		public MarkMailAction(MarkOperation markMethod, String mailId) {
			super(mailId);
			this.markMethod = markMethod;
		}

		@Override
		public void execute(String mailId) {
			markMail(markMethod, mailId);
		}

		@Override
		public void onOfficialAction(String mailId) {
			// Only read-state operations are reported; the last argument is true for UNREAD_SET,
			// so setting unread reports true and clearing it reports false.
			if (markMethod == MarkOperation.UNREAD_SET || markMethod == MarkOperation.UNREAD_UNSET) {
				MailAppDependencies.analytics(getContext()).onOfficialMailClickMarkRead(
						false, mailId, markMethod == MarkOperation.UNREAD_SET);
			}
		}

		@Override
		public void onTrustedAction(String mailId) {
			if (markMethod == MarkOperation.UNREAD_SET || markMethod == MarkOperation.UNREAD_UNSET) {
				MailAppDependencies.analytics(getContext()).onTrustedMailClickMarkRead(
						false, mailId, markMethod == MarkOperation.UNREAD_SET);
			}
		}
	}

	public class SpamAction extends MailItemAction {
		public SpamAction(String mailId) {
			super(mailId);
		}

		@Override
		public void execute(String mailId) {
			markAsSpam(mailId);
		}

		@Override
		public void onOfficialAction(String mailId) {
			MailAppDependencies.analytics(getContext()).onOfficialMailClickSpam(false, mailId);
		}

		@Override
		public void onTrustedAction(String mailId) {
			MailAppDependencies.analytics(getContext()).onOfficialMailClickSpam(false, mailId);
		}
	}

	public final class MoveAction extends MailItemAction {
		private final long fromFolderId;

		public MoveAction(String mailId, long fromFolderId) {
			super(mailId);
			this.fromFolderId = fromFolderId;
		}

		@Override
		public void execute(String mailId) {
			moveMail(mailId, fromFolderId);
		}
	}

	public class OptionAction extends MailItemAction {
		public OptionAction(String mailId) {
			super(mailId);
		}

		@Override
		public void execute(String mailId) {
			// Adds the quick action dialog to the bottom sheet container on the back stack, so a
			// back press removes it.
			requireActivity().getSupportFragmentManager()
					.beginTransaction()
					.addToBackStack(null)
					.add(R.id.bottom_sheet_container, QuickActionDialog.newInstance(false), null)
					.commit();
		}
	}

	public class DisableAction extends MailItemAction {
		public DisableAction(String mailId) {
			super(mailId);
		}

		@Override
		public void execute(String mailId) {
			// Only shows a notification with a fixed message; the letter itself is left untouched.
			AppReporter.from(requireContext())
					.builder()
					.message(R.string.disable_action_notification)
					.asNotification()
					.show();
		}
	}

	public class NoSpamAction extends MailItemAction {
		/**
		 * The constructor is private, yet the factory in the enclosing class can call it, as Java
		 * allows inside one top-level class.
		 */
		private NoSpamAction(String mailId) {
			super(mailId);
		}

		@Override
		public void execute(String mailId) {
			markNotSpam(mailId);
		}
	}

	public static class MsgIdsGetter {
		/**
		 * Walks only the children laid out right now, so letters off screen are never included;
		 * holders whose item is not a MailItem are skipped.
		 */
		public List<String> collectMailIds(RecyclerView recyclerView) {
			List<String> result = new ArrayList<>();
			for (int i = 0; i < recyclerView.getChildCount(); i++) {
				View view = recyclerView.getChildAt(i);
				RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
				if (holder instanceof MailHeaderViewHolder) {
					final MailListItem item = ((MailHeaderViewHolder) holder).getItem();
					if (item instanceof MailItem) {
						String id = ((MailItem) item).getMailMessageId();
						result.add(id);
					}
				}

			}
			return result;
		}
	}

	/**
	 * Thrown by onActivityResult when no activity is there to take a dialog result; it carries the
	 * meta data list from the result intent.
	 */
	private final static class NonAttachableFragmentException extends IllegalStateException {

		private static final long serialVersionUID = -1787818555918605528L;

		private final List<String> mMetaData;

		private NonAttachableFragmentException(@NotNull List<String> metaData) {
			mMetaData = metaData;
		}

		@Override
		public String getMessage() {
			return toString();
		}

		@Override
		public String toString() {
			return super.toString() + " MetaData : " + Arrays.toString(mMetaData.toArray());
		}
	}

	private static class UpdateActionBarTitleEvent extends FragmentAccessEvent<MailsAbstractFragment, EmptyCallHandler> {

		private static final long serialVersionUID = -1734998905594454374L;

		protected UpdateActionBarTitleEvent(MailsAbstractFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			// Needs an authorized data manager; with no current folder the event just completes
			// and the title stays as it is.
			CommonDataManager dataManager = getDataManagerOrThrow();
			dataManager.checkAuthorized();
			MailBoxFolder folder = (dataManager.getFoldersRepository()).getFolder(holder, dataManager.getCurrentFolderId());
			if (folder == null) {
				onEventComplete();
				return;
			}
			MailsAbstractFragment owner = getOwnerOrThrow();
			if (owner.getActivity() != null) {
				if (owner.isInEditMode()) {
					final int totalCount;
					final int selectedCount;
					// With select-all the selected count is the folder total plus the selected
					// meta threads: 40 letters and 2 meta threads give getSelectedTitle(40, 42).
					// Otherwise it is the adapter's own count.
					if (owner.isEditModeWithSelectAll()) {
						totalCount = folder.getMessagesCount();
						selectedCount = folder.getMessagesCount() + owner.getMessagesAdapter().getItemsOfType(MetaThread.class, owner.getSelectedIds()).size();
					} else {
						totalCount = folder.getMessagesCount();
						selectedCount = owner.getMessagesAdapter().getSelectedCount();
					}
					owner.updateTitleWithCounts(totalCount, selectedCount);
				} else {
					owner.updateFolderTitle(folder);
				}
				// The toolbar tag is set in both modes, to the folder name or to null.
				owner.setToolbarTag(owner.getFolderName());
			}
			LOG.d("remove access event " + this);
			// The event completes on this path whether or not the owner is still attached.
			onEventComplete();
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull MailsAbstractFragment target) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * Carries the folder id in and the counter out; getOrangeCounter reads the counter right after
	 * processing.
	 */
	protected static class GetOrangeFolderCounterEvent extends FragmentAccessEvent<MailsAbstractFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 6482791130592544109L;

		private final long mFolderId;
		private int counter;

		protected GetOrangeFolderCounterEvent(MailsAbstractFragment owner, final long folderId) {
			super(owner);
			mFolderId = folderId;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			CommonDataManager dataManager = getDataManagerOrThrow();
			counter = dataManager.getOrangeCounter(holder, mFolderId);
			onEventComplete();
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull MailsAbstractFragment target) {
			return new EmptyCallHandler();
		}

		protected int getCounter() {
			return counter;
		}

		@Override
		public void onAccessDenied() {
			// On denied access the list is emptied, not left showing data.
			final MailsAbstractFragment fragment = getOwner();
			if (fragment != null) {
				fragment.getMessagesAdapter().clear();
			}
		}
	}
}
