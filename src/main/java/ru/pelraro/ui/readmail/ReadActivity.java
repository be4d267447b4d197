/*
 * Shows mails one per page in a swipeable pager and keeps one current header in step with an
 * endless pager adapter. onCreate takes the header from saved state or the launch intent, builds
 * the toolbar, snackbars and reply menu, then runs an access event that creates the accessor
 * fragment and the adapter. Every adapter data change goes through dataSetObserver to
 * syncPagerWithAdapter, which moves the pager to the adapter's current header index. Page
 * selection updates currentHeader, puts that header into the activity result, refreshes the
 * visible mail fragment and reports to analytics. The fields atEnd and pageChangeMethod carry
 * state between these steps, and shared-preference counters decide when swipe hint arrows appear.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActivityAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.OnPageChangeListenerWrapper;
import ru.pelraro.ui.ReplyMenuPresenter;
import ru.pelraro.ui.ReplyMenuPresenterImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessViewPagerAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.StubMetaThreadActionListener;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * Subclasses supply the accessor fragment. Most listener callbacks resolve the current mail
 * fragment through getCurrentMailFragment and do nothing when it returns null.
 */
@LogConfig(logLevel = Level.D, logTag = "ReadActivity")
public abstract class ReadActivity extends ReadAnalyticsActivity implements MailViewListener, OnPageChangeListenerWrapper.ViewPagerListener, ToolbarAnimatorFactory,
		MailWebView.ActionModeListener, BaseReplyMenuFragment.ReplyMenuInterface, InterstitialsFragment.OnResumeAppListener, SnackbarUpdater, PromoteMenuHelper.ToolbarActivity, PromoteViewDialog.PromoActivity,
		ToolbarManagerResolver, ProgressListener<SendMessageProgressDetachableStatus>, SmartReplyInterface, CurrentMailViewFragmentInterface {
	private static final Log log = Log.getLog(ReadActivity.class);
	/**
	 * Each adapter data change realigns the pager with the adapter's current header.
	 * setPagerAdapter also calls onChanged directly once after installing an adapter.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			syncPagerWithAdapter();
		}
	};
	private ScrollableViewPager viewPager;
	/**
	 * Created lazily by getToolBarAnimator and replaced when action mode starts or finishes, so it
	 * drives either the action mode bar or the toolbar layout.
	 */
	private ToolBarAnimator toolBarAnimator;
	private ToolBarAnimator.InnerScrollListenerDelegate innerScrollListener;
	private SnackbarUpdaterImpl snackbarUpdater;
	/**
	 * Created in onCreate only when a header exists. It is attached in onStart and detached in
	 * onStop.
	 */
	private SendingMessageSnackBarUpdater sendingSnackBarUpdater;
	private ToolbarManager toolbarManager;
	/**
	 * Stays null until InitViewPagerAdapter runs. Code that needs it either checks for null or
	 * calls ensureAdapter, which throws.
	 */
	private EndlessViewPagerAdapter pagerAdapter;
	private ClipboardManager clipboardManager;
	/**
	 * Registered only between onResume and onPause.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener clipListener;
	private ReplyMenuPresenter replyMenuPresenter;

	/**
	 * Set by onPageSelected when the selected position is past the last header, for example
	 * position 5 with 5 headers. syncPagerWithAdapter then steps onto a newly loaded header.
	 */
	private boolean atEnd = false;
	/**
	 * Reported to analytics on each page selection and then reset to SWIPE. It is set to INTERNAL
	 * before programmatic pager moves. SWIPE counts a swipe, and BUTTON shows the swipe hint
	 * instead.
	 */
	private PageChangeMethod pageChangeMethod = PageChangeMethod.SWIPE;

	protected SimpleAccessor simpleAccessor;

	/**
	 * Makes the first onMailIdShown show the swipe hint once.
	 */
	private boolean initialized;

	protected CommonDataManager commonDataManager;

	/**
	 * Written only through setCurrentHeader, which also pushes the header into the adapter. A null
	 * value at creation makes onCreate finish.
	 */
	@Nullable
	private HeaderInfo currentHeader;


	/**
	 * Calls the superclass back handling directly so this class's interstitial check is not run
	 * again. If the screen was opened from a push, the mail list is then reopened.
	 */
	private void finishBack() {
		super.onBackPressed();
		log.d("Perform finish " + this);
		returnFromPush();
	}


	/**
	 * Runs through performAccessEvent. It passes the access checks, requires the activity to be
	 * resumed, builds the mail list adapter from the accessor fragment's factories, wraps it in an
	 * EndlessViewPagerAdapter and installs it. The two fields are transient, so Java serialization
	 * of the event leaves them out.
	 */
	private static class InitViewPagerAdapter extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
		private static final long serialVersionUID = -4703733790540668149L;

		private final transient Bundle savedState;

		private final transient HeaderInfo headerInfo;

		protected InitViewPagerAdapter(@NotNull AccessFragment fragment, Bundle savedState, HeaderInfo headerInfo) {
			super(fragment, new Recoverable.False());
			this.savedState = savedState;
			this.headerInfo = headerInfo;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			// Any AccessibilityException from these checks leaves access before the adapter is
			// built, so the activity keeps its previous adapter.
			Context context = getOwnerOrThrow().requireContext();
			new ActionBuilderImpl<>(context, getDataManagerOrThrow())
					.withAccessCallBack(holder)
					.performChecks();
			ReadActivity activity = (ReadActivity) getOwnerOrThrow().getActivity();
			new ActivityAccess(activity).checkResumed();
			// May add the accessor fragment and run it synchronously when none exists yet.
			ReadMailsAccessorFragment fragment = activity.getOrCreateAccessorFragment(headerInfo);
			CommonMailListAdapter adapter = new CommonMailListAdapter(context,
					fragment.getErrorDelegate(),
					null,
					new StubMetaThreadActionListener(),
					fragment.getViewTypeFactoryCreator(),
					fragment.getPresenterFactory());
			EndlessViewPagerAdapter endlessViewPagerAdapter = new EndlessViewPagerAdapter(activity.getApplicationContext(), activity.getSupportFragmentManager(), headerInfo, adapter, fragment.getAdapterListener());
			activity.setPagerAdapter(endlessViewPagerAdapter, savedState);
			// Completes the event only after the adapter is installed and loading has started.
			onEventComplete();
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull AccessFragment owner) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * Shows the hint arrow while its fade animation runs and removes it from layout (GONE) when
	 * the animation ends.
	 */
	private static class TutorialAnimationListener implements Animation.AnimationListener {
		private View view;

		private TutorialAnimationListener(final View view) {
			this.view = view;
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(final Animation animation) {
			view.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}
	}

	/**
	 * A view over the fragment manager's list that yields only MailViewFragment instances.
	 * getMailViewFragments builds a fresh one on every call.
	 */
	private static class MailViewFragments implements Iterable<MailViewFragment> {
		private final List<Fragment> fragments;

		private MailViewFragments(final List<Fragment> fragments) {
			this.fragments = fragments;
		}

		@NonNull
		@Override
		public Iterator<MailViewFragment> iterator() {
			return new MailViewFragmentsIterator(fragments);
		}
	}

	/**
	 * Prefetches the next matching fragment, so hasNext only checks whether a prefetched fragment
	 * exists. For the list [other, M1, other, M2], the constructor holds M1, next returns M1 and
	 * holds M2, and the following next returns M2 and leaves hasNext false.
	 */
	public static class MailViewFragmentsIterator implements Iterator<MailViewFragment> {
		private final Iterator<Fragment> fragmentIterator;
		private MailViewFragment currentFragment;

		public MailViewFragmentsIterator(final List<Fragment> fragments) {
			this.fragmentIterator = fragments.iterator();
			advanceToNext();
		}

		private void advanceToNext() {
			currentFragment = null;
			while (fragmentIterator.hasNext() && (currentFragment == null)) {
				final Fragment nextFragment = fragmentIterator.next();
				if (nextFragment instanceof MailViewFragment) {
					currentFragment = (MailViewFragment) nextFragment;
				}
			}
		}

		@Override
		public MailViewFragment next() {
			final MailViewFragment returnFragment = currentFragment;
			advanceToNext();
			return returnFragment;
		}

		@Override
		public boolean hasNext() {
			return currentFragment != null;
		}
	}

	/**
	 * Bases the page position on the adapter's current mail id. It reports a scroll state only
	 * when the pager settles on a different mail than the last one recorded.
	 */
	private static class PageChangeListener extends OnPageChangeListenerWrapper {

		private final EndlessViewPagerAdapter adapter;
		private String lastMailId;

		public PageChangeListener(final OnPageChangeListenerWrapper.ViewPagerListener viewPagerListener, EndlessViewPagerAdapter adapter) {
			super(viewPagerListener);
			this.adapter = adapter;
		}

		@Override
		protected int getPositionForMail() {
			final String mailID = adapter.getCurrentMailId();
			return adapter.getPosition(mailID);
		}

		@Override
		protected boolean shouldFireOnScrollState(final int state) {
			final boolean shouldFire;
			// Example: a drag starting on mail a records a. Settling on b is idle with b different
			// from a, so it fires and records b. Bouncing back to b fires nothing.
			// TextUtils.equals treats two nulls as equal.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				final String mailId = adapter.getCurrentMailId();
				if (!TextUtils.equals(mailId, lastMailId)) {
					shouldFire = true;
					lastMailId = mailId;
				} else {
					shouldFire = false;
				}
			} else {
				shouldFire = false;
				// Records the starting mail during the first drag so that settling back on it does
				// not fire.
				if (lastMailId == null) {
					lastMailId = adapter.getCurrentMailId();
				}
			}
			return shouldFire;
		}
	}

	private void registerClipListener() {
		clipboardManager.addPrimaryClipChangedListener(clipListener);
	}

	/**
	 * Resets the hint counter only while no swipe has ever been recorded, which lets the hints
	 * show again. Once any swipe is counted, the counter is left as it is.
	 */
	public static void resetTutorialCount(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int all_swipes = pref.getInt("swipe_count", 0);

		if (all_swipes == 0) {
			pref.edit().putInt("read_tutorial_count", 0).apply();
		}
	}

	/**
	 * Hands the header and its shown state back to the caller. The cast selects the Parcelable
	 * overload of putExtra.
	 */
	private void setResultWithHeader(final int result, final HeaderInfo headerInfo) {
		Intent intent = new Intent();
		intent.putExtra("current_header", (Parcelable) headerInfo);
		intent.putExtra("current_header_state", getHeaderInfoState());
		setResult(result, intent);
	}

	/**
	 * The platform requires window features to be requested before content is set, so onCreate
	 * calls this before super.onCreate.
	 */
	private void enableWindowFeature() {
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	}

	/**
	 * Animates the left arrow when there is a previous page and the right arrow when there is a
	 * next one. The counter grows by one per call that showed at least one arrow, whichever sides
	 * were shown.
	 */
	private void showTutorial() {
		if (shouldShowTutorial()) {
			if (canSwipePrevious()) {
				animateTutorial(findViewById(R.id.tutorial_left));
			}

			if (canSwipeNext()) {
				animateTutorial(findViewById(R.id.tutorial_right));
			}

			if (canSwipePrevious() || canSwipeNext()) {
				incrementTutorialCount();
			}
		}
	}

	/**
	 * A swipe only counts toward swipe_count and shows no hint. A button change shows the hint.
	 */
	private void showTutorialForPageChange() {
		if (pageChangeMethod == PageChangeMethod.SWIPE) {
			incrementSwipeCount();
		} else if (pageChangeMethod == PageChangeMethod.BUTTON) {
			showTutorial();
		}
	}

	/**
	 * Read-then-write with apply(), so the stored value grows by one per call.
	 */
	private void incrementTutorialCount() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		int tutorialCount = pref.getInt("read_tutorial_count", 0);
		pref.edit().putInt("read_tutorial_count", tutorialCount + 1).apply();
	}

	private void incrementSwipeCount() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		int swipeCount = pref.getInt("swipe_count", 0);
		pref.edit().putInt("swipe_count", swipeCount + 1).apply();
	}

	private void animateTutorial(View view) {
		Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.read_tutorial_anim);
		fadeAnimation.setAnimationListener(new TutorialAnimationListener(view));
		view.startAnimation(fadeAnimation);
	}

	private void unregisterClipListener() {
		clipboardManager.removePrimaryClipChangedListener(clipListener);
	}

	/**
	 * Skipped when no mail fragment is current. The menu counts as loaded in state
	 * LOADED_CONTENT_OK or RENDERED. Forward needs WRITE and FORWARD and reply needs WRITE and
	 * REPLY, so a folder with WRITE and REPLY but no FORWARD enables reply only.
	 */
	private void updateReplyMenu() {
		MailViewFragment mailFragment = getCurrentMailFragment();
		if (mailFragment != null) {
			HeaderInfo headerInfo = getCurrentHeader();
			boolean isDraftOrSend = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());
			boolean isLoaded = mailFragment.getState() == MailViewFragment.State.LOADED_CONTENT_OK || mailFragment.getState() == MailViewFragment.State.RENDERED;
			this.replyMenuPresenter.updateState(true, isLoaded, false, isDraftOrSend, hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.FORWARD), hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.REPLY));
		}
	}

	protected abstract ReadMailsAccessorFragment createAccessorFragment(HeaderInfo currentHeader);

	/**
	 * Adds a fragment with no view under the tag that findAccessorFragment looks up.
	 * commitAllowingStateLoss keeps the add from throwing when state has already been saved.
	 */
	private ReadMailsAccessorFragment addAccessorFragment(final HeaderInfo currentHeader) {
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		ReadMailsAccessorFragment readMailsAccessorFragment = createAccessorFragment(currentHeader);
		fm.add(readMailsAccessorFragment, "headers_accessor_fragment");
		fm.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();//For immediately initialization of ViewPagerAdapter
		return readMailsAccessorFragment;
	}

	/**
	 * Matches fragments to the current mail id. With a null id every fragment is told it is
	 * hidden.
	 */
	private void refreshFragments() {
		final String mailId = getCurrentMailId();
		for (MailViewFragment fragment : getMailViewFragments()) {
			if (mailId != null && mailId.equals(fragment.getMailId())) {
				fragment.onBecameVisible();
			} else {
				fragment.onBecameHidden();
			}
		}
	}

	/**
	 * Builds the non-action-mode animator on first use.
	 */
	@Override
	public ToolBarAnimator getToolBarAnimator() {
		if (toolBarAnimator == null) {
			toolBarAnimator = createToolbarAnimator(false);
		}
		return toolBarAnimator;
	}

	/**
	 * In action mode the animator and its layout action follow the action mode bar. Otherwise both
	 * follow the toolbar layout.
	 */
	private ToolBarAnimator createToolbarAnimator(final boolean isActionMode) {
		final ToolBarAnimator toolBarAnimator;
		final View expandedView;
		if (isActionMode) {
			expandedView = findViewById(com.vk.qr.R.id.action_mode_bar);
			toolBarAnimator = ToolBarAnimatorImpl.create(viewPager, expandedView, BaseSettingsActivity.isToolbarAnimationEnabled(this));
		} else {
			expandedView = getToolbarLayout();
			toolBarAnimator = ToolBarAnimatorImpl.create(viewPager, getToolbarLayout(), BaseSettingsActivity.isToolbarAnimationEnabled(this));
		}
		toolBarAnimator.addAction(new ToolbarLayoutAction(expandedView));
		return toolBarAnimator;
	}

	/**
	 * A fresh start reads the launch intent extra. A recreated activity reads the "current_header"
	 * entry that onSaveInstanceState wrote.
	 */
	private HeaderInfo readHeaderFromState(final Bundle savedInstanceState) {
		return savedInstanceState == null ? (HeaderInfo) getIntent().getParcelableExtra("extra_mail_header_info") : (HeaderInfo) savedInstanceState.getParcelable(
				"current_header");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null header makes saving throw IllegalArgumentException, so a header must be set
		// before state is saved.
		if (getCurrentHeader() == null) {
			throw new IllegalArgumentException("OnSaveInstanceState mAdapter.getCurrentHeader is null");
		}
		outState.putParcelable("current_header", getCurrentHeader());
		// Adapter event state goes into the same bundle, and setPagerAdapter restores it from
		// there.
		AdapterEventsService adapterEventsService = getAdapterEventsService();
		if (adapterEventsService != null) {
			adapterEventsService.saveState(outState);
		}
	}

	private View getToolbarLayout() {
		return findViewById(R.id.toolbar_layout);
	}

	@Keep
	private PageChangeMethod getPageChangeMethod() {
		return pageChangeMethod;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * True when the current index lies in 0 to count-2, that is, when another header follows it.
	 * With 5 headers, index 3 gives true while index 4 or -1 gives false. handleActivityResult
	 * uses it to choose between moving on and closing.
	 */
	private boolean hasPreviousHeader() {
		if (getPagerAdapter() == null) {
			return false;
		}
		int position = getPagerAdapter().getCurrentHeaderIndex();
		return (position >= 0 && position < getPagerAdapter().getHeadersCount() - 1);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		log.d("onPageScrolled, v = " + positionOffset + ", i2 = " + positionOffsetPixels);
	}

	protected boolean canSwipePrevious() {
		return pagerAdapter != null && pagerAdapter.getCurrentHeaderIndex() > 0;
	}

	protected boolean canSwipeNext() {
		// Compares the pager item with getCount, which may include pages beyond the header list.
		return pagerAdapter != null && viewPager.getCurrentItem() < pagerAdapter.getCount() - 1;
	}

	/**
	 * ensureAdapter throws if no adapter has been installed yet. Positions below the header count
	 * map to headers, and any other position marks atEnd.
	 */
	@Override
	public void onPageSelected(int position) {
		ensureAdapter();
		refreshCurrentFragmentIfNeeded();
		refreshCurrentFragment();
		if (position < pagerAdapter.getHeadersCount()) {
			final HeaderInfo headerInfo = pagerAdapter.getHeader(position);
			// The header and result are updated only when the page's mail differs from the
			// adapter's current one, so realigning onto the same mail changes neither.
			if (!headerInfo.getMailMessageId().equals(pagerAdapter.getCurrentMailId())) {
				setCurrentHeader(headerInfo);
				setResultWithHeader(RESULT_OK, headerInfo);
			}
			atEnd = false;
		} else {
			atEnd = true;
		}
		showTutorialForPageChange();
		getToolBarAnimator().setVisible(true, true);
		// Reset after the tutorial and analytics have read the value, so the next change counts as
		// a swipe unless code sets INTERNAL first.
		pageChangeMethod = PageChangeMethod.SWIPE;

		updateReplyMenu();
		if (getCurrentMailFragment() != null) {
			MailViewFragment letterSlotFragment = getCurrentMailFragment();
			letterSlotFragment.onSelected();
			// For an already rendered mail whose shown state belongs to another mail, a new state
			// is created and marked handled, so onMailShown fires once per mail.
			if (letterSlotFragment.getState() == MailViewFragment.State.RENDERED && isHeaderStale()) {
				setHeaderInfoState(new HeaderInfoState(getCurrentMailId()));
				getHeaderInfoState().setHandled(true);
				onMailShown();
			}
		}
		MailAppDependencies.analytics(this).messagePageChange(getPageChangeMethod().toString(), getCurrentMailIdOrEmpty(), getCurrentAccount());
	}

	/**
	 * Stale when no state exists or the state belongs to a different mail id.
	 */
	private boolean isHeaderStale() {
		return getHeaderInfoState() == null || !getHeaderInfoState().getMailId().equals(getCurrentMailId());
	}

	@Override
	protected void onRequestCodeResult(RequestCode reqCode, int resultCode, Intent data) {
		switch (reqCode) {
			// This one request code goes to the current mail fragment. Every other code goes to
			// the superclass.
			case GOOGLE_PAY:
				MailViewFragment fragment = getCurrentMailFragment();
				if (fragment != null) {
					fragment.onRequestResult(reqCode, resultCode, data);
				}
				break;
			default:
				super.onRequestCodeResult(reqCode, resultCode, data);
		}
	}

	@Override
	public View getCurrentView() {
		return viewPager;
	}

	protected boolean isTabletLayout() {
		return SlideStackActivity.isTablet(getResources());
	}

	/**
	 * Hints show while there are fewer than 2 swipes and fewer than 10 hints. With swipe_count 1
	 * and read_tutorial_count 9 they still show, and one more hint makes the count 10 and stops
	 * them.
	 */
	private boolean shouldShowTutorial() {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		int all_swipes = pref.getInt("swipe_count", 0);
		int read_swipes = pref.getInt("read_tutorial_count", 0);
		return all_swipes < 2 && read_swipes < 10;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableWindowFeature();
		super.onCreate(savedInstanceState);
		commonDataManager = CommonDataManager.getInstance(this);
		HeaderInfo currentHeader = readHeaderFromState(savedInstanceState);
		setCurrentHeader(currentHeader);
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipListener = new RemoveSoftHyphensListener(clipboardManager);
		// Without a header the activity closes and opens the mail list, and none of the views,
		// menus or adapter below are set up.
		if (getCurrentHeader() == null) {
			finish();
			openMailList(null);
		} else {
			// For a push launch, the open, load and render timers start here, and the mail is
			// marked as coming from a push.
			if (isPushLaunch()) {
				final PerformanceMonitor perfMon = PerformanceMonitor.getInstance(getApplicationContext());
				perfMon.getOpenMailTimer().start();
				perfMon.getLoadMailTimer().start();
				perfMon.getRenderMailTimer().start();
				String mailMessageId = currentHeader.getMailMessageId();
				new NotificationPromoPlate(getApplicationContext()).markFromPush(mailMessageId);
			}

			setContentView(R.layout.read_activity);
			// Stable layout together with the hide-navigation layout flag lets content be laid out
			// as if the navigation bar were hidden.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			// Needs the coordinator layout, so it must come after setContentView.
			snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);
			sendingSnackBarUpdater = new SendingMessageSnackBarUpdater(this, snackbarUpdater);
			setupToolbar();
			configureStatusBar();
			ReplyMenuFragment readMailReplyMenu = (ReplyMenuFragment) getSupportFragmentManager().
					findFragmentById(R.id.floating_menu_fragment_container);
			replyMenuPresenter = new ReplyMenuPresenterImpl(readMailReplyMenu);
			replyMenuPresenter.onCreate();
			simpleAccessor = getAccessor();
			performAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
			getSupportActionBar().setTitle("");

			// The pager view must exist before InitViewPagerAdapter, because setPagerAdapter calls
			// viewPager.setAdapter.
			setupViewPager();
			performAccessEvent(new InitViewPagerAdapter(getAccessFragment(), savedInstanceState, currentHeader));
			InterstitialsFragment.attach(this, new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.READ)), false);
		}
	}

	/**
	 * With no current fragment, or with no message id in the result, the result counts as
	 * belonging to the current mail. Otherwise the ids must match.
	 */
	private boolean isResultForCurrentMail(final Intent data) {
		final MailViewFragment fragment = getCurrentMailFragment();
		if (fragment == null) {
			return true;
		}
		final String msgId = data.getStringExtra("extra_msg_id_from_complete");
		return fragment.getHeaderInfo().getMailMessageId().equals(msgId)
				|| msgId == null;
	}

	/**
	 * A missing header or grant counts as permitted, so menus stay enabled before a header is
	 * known.
	 */
	private boolean hasGrant(final GrantsEnum grant) {
		HeaderInfo headerInfo = getCurrentHeader();
		if (headerInfo == null || grant == null) {
			return true;
		}
		return FolderGrantsManager.hasGrant(headerInfo.getFolderId(), grant);
	}

	private boolean isResultForOtherMail(final Intent data) {
		return !isResultForCurrentMail(data);
	}

	/**
	 * Only request codes that map to an EntityAction are handled, and results for a mail other
	 * than the current one are ignored.
	 */
	protected void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		EntityAction entityAction = EntityAction.from(requestCode);
		if (entityAction == null) {
			return;
		}
		if (isResultForOtherMail(data)) {
			return;
		}

		// If another header follows, the pager moves to it and the result goes to the newly
		// current fragment. Otherwise the activity closes with RESULT_CANCELED.
		if (hasPreviousHeader()) {
			moveToNextHeader();
			getCurrentMailFragment().onRequestResult(requestCode, resultCode, data);
		} else {
			// The screen closed to offers the undo of the edit ("extra_undo": the undo controller).
			data.putExtra("extra_undo", String.valueOf(DetachableRegistryImpl.from(this).register(getDataManager().getUndoController())));
			setResult(RESULT_CANCELED, data);
			finish();
			returnFromPush();
		}
	}

	/**
	 * Called on pause so that no fragment stays marked visible while the activity is in the
	 * background.
	 */
	private void resetFragments() {
		for (final MailViewFragment fragment : getMailViewFragments()) {
			fragment.onBecameHidden();
		}
	}

	@Nullable
	protected ReadMailsAccessorFragment findAccessorFragment() {
		return (ReadMailsAccessorFragment) getSupportFragmentManager().findFragmentByTag("headers_accessor_fragment");
	}

	@NonNull
	protected ReadMailsAccessorFragment getOrCreateAccessorFragment(final HeaderInfo headerInfo) {
		ReadMailsAccessorFragment accessor;
		if ((accessor = findAccessorFragment()) == null) {
			accessor = addAccessorFragment(headerInfo);
		}
		return accessor;
	}

	/**
	 * Takes the header at the current index plus one. Notifying the adapter reaches
	 * dataSetObserver, which moves the pager to that header, and then the fragment is refreshed
	 * and the reply menu reset.
	 */
	protected void moveToNextHeader() {
		ensureAdapter();
		final int index = getPagerAdapter().getCurrentHeaderIndex() + 1;
		HeaderInfo newHeaderInfo = getPagerAdapter().getHeader(index);
		setCurrentHeader(newHeaderInfo);
		pagerAdapter.notifyDataSetChanged();
		refreshCurrentFragmentIfNeeded();
		refreshCurrentFragment();
		replyMenuPresenter.reset();
	}

	protected void refreshCurrentFragmentIfNeeded() {
		final MailViewFragment fragment = getCurrentMailFragment();
		if (fragment != null && fragment.needsRefresh()) {
			fragment.refresh();
		}
	}

	protected void refreshCurrentFragment() {
		if (getCurrentMailFragment() != null) {
			getCurrentMailFragment().onPageChanged();
		}
	}

	/**
	 * INTERNAL marks moves made by code rather than by the user.
	 */
	private enum PageChangeMethod {
		SWIPE,
		BUTTON,
		INTERNAL
	}

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	private void setupToolbar() {
		final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		// Must come before any getSupportActionBar call, which returns the toolbar set here.
		setSupportActionBar(toolbar);
		ThemeToolbarConfiguration toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).create();
		final ToolbarManagerFactory toolbarManagerFactory = new ToolbarManagerFactory();
		toolbarManager = toolbarManagerFactory.create(this, toolbarConfiguration, toolbar);
		toolbarManager.initToolbar();
		toolbarManager.updateToolbar();
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.action_bar_shadow).setVisibility(toolbarConfiguration.getShadowVisibility());
	}

	private void setupViewPager() {
		viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
		configureViewPager(viewPager);

	}

	/**
	 * An offscreen limit of 1 keeps one neighbouring page alive on each side. Each layout change
	 * resends the visible and hidden notifications to the fragments.
	 */
	protected void configureViewPager(final ScrollableViewPager viewPager) {
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin));
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMarginDrawable(R.color.border);
		viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				ReadActivity.this.refreshFragments();
			}
		});
	}

	/**
	 * On tablets the header is returned to the caller, pending checks run, and the screen closes.
	 */
	@Override
	public void onAccessCheckRequested() {
		super.onAccessCheckRequested();
		if (isTabletLayout()) {
			setResultWithHeader(RESULT_OK, getCurrentHeader());
			runPendingAccessChecks();
			finishBack();
		}
	}

	@Override
	public void updateSnackbar(@NonNull SnackbarParams params) {
		// These snackbar methods do nothing until onCreate has built the updater.
		if (snackbarUpdater != null) {
			snackbarUpdater.updateSnackbar(params);
		}
	}

	@Override
	public boolean showSnackbar(@NotNull SnackbarParams params) {
		return snackbarUpdater != null && snackbarUpdater.showSnackbar(params);
	}

	@Override
	public void onSnackbarStateChanged(@NonNull SnackbarParams oldSnackbarParams, @NonNull SnackbarParams snackbarParams) {
		if (snackbarUpdater != null) {
			snackbarUpdater.onSnackbarStateChanged(oldSnackbarParams, snackbarParams);
		}
	}

	/**
	 * Restores the action bar and builds an animator bound to the toolbar layout again. The
	 * current fragment is told about the new animator before update runs.
	 */
	@Override
	public void onActionModeFinished() {
		getSupportActionBar().show();
		toolBarAnimator = createToolbarAnimator(false);
		getCurrentMailFragment().onToolbarAnimatorChanged();
		replyMenuPresenter.onActionModeFinished();
		toolBarAnimator.update();
	}

	/**
	 * Hides the action bar and builds an animator bound to the action mode bar.
	 */
	@Override
	public void onActionModeStarted() {
		getSupportActionBar().hide();
		toolBarAnimator = createToolbarAnimator(true);
		getCurrentMailFragment().onToolbarAnimatorChanged();
		replyMenuPresenter.onActionModeStarted();
		toolBarAnimator.update();
	}

	@Override
	public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
		// Only successful dialog results are handled.
		if (resultCode == RESULT_OK) {
			handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		log.d("On back pressed " + this);
		// The result is canceled first. If an interstitial is added and ready, it is shown and
		// this method does not finish the screen.
		setResult(RESULT_CANCELED, null);
		final InterstitialsFragment fragment = (InterstitialsFragment) findFragmentByTag2("INTERSTITIAL");
		if (fragment != null && fragment.isAdded()) {
			if (!fragment.showIfReady()) {
				log.d("Interstitial fragment is not ready for show");
				finishBack();
			}
		} else {
			finishBack();
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The animator is updated after a configuration change, for example a rotation.
		getToolBarAnimator().update();
	}

	@Override
	@Nullable
	public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
		return new PromoteMenuHelper.ToolbarWrapperImpl((Toolbar) asFragmentActivity().findViewById(R.id.toolbar));
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return this.toolbarManager;
	}

	@Override
	public void onPageShown(final int position) {
		MailViewFragment currentFragment = getCurrentMailFragment();
		if (currentFragment != null) {
			currentFragment.onShown();
		}
	}

	@Override
	public void onRefreshStarted() {

	}

	@Override
	public void showAuthError() {
		super.showAuthError();
		MailViewFragment fragment = getCurrentMailFragment();
		if (fragment != null) {
			fragment.showAuthError();
		}
	}

	/**
	 * Null until InitViewPagerAdapter has run.
	 */
	public EndlessViewPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	/**
	 * Returns null when no adapter is installed or when the inner list adapter is not composite.
	 */
	public AdapterEventsService getAdapterEventsService() {
		if (pagerAdapter == null) {
			return null;
		}
		final RecyclerView.Adapter adapter = pagerAdapter.getListAdapter().getInnerAdapter();
		if (adapter instanceof AbstractCompositeAdapter) {
			final AbstractCompositeAdapter compositeAdapter = (AbstractCompositeAdapter) adapter;
			return (AdapterEventsService) compositeAdapter.getAdapterEvents();
		}
		return null;
	}

	@Override
	public void scrollToViewId(final int viewId) {
		final MailViewFragment mailViewFragment = getCurrentMailFragment();
		if (mailViewFragment != null) {
			final View fragmentView = mailViewFragment.getView();
			if (fragmentView != null) {
				final View targetView = fragmentView.findViewById(viewId);
				if (targetView != null) {
					mailViewFragment.scrollToView(targetView);
				}
			}
		}
	}

	@Override
	public boolean isCurrentMail(final String mailId) {
		// mailId must not be null, because equals is called on it.
		return mailId.equals(getCurrentMailId());
	}

	/**
	 * The returned array holds the view's x and y position in the window.
	 */
	@Override
	@Nullable
	public Pair<View, int[]> findViewLocation(final int viewId) {
		final MailViewFragment mailViewFragment = getCurrentMailFragment();
		if (mailViewFragment != null) {
			final View fragmentView = mailViewFragment.getView();
			if (fragmentView != null) {
				final View targetView = fragmentView.findViewById(viewId);
				if (targetView != null) {
					final int[] location = new int[2];
					targetView.getLocationInWindow(location);
					return new Pair<>(targetView, location);
				}
			}
		}
		return null;
	}

	@Override
	public MailViewFragment getCurrentMailViewFragment() {
		return getCurrentMailFragment();
	}

	/**
	 * Takes the header at the pager's current item and returns the first fragment whose header
	 * compares equal to it. Returns null without an adapter, on a page past the headers, or when
	 * no fragment matches.
	 */
	@Override
	public MailViewFragment getCurrentMailFragment() {
		if (pagerAdapter != null && viewPager.getCurrentItem() < pagerAdapter.getHeadersCount()) {
			final HeaderInfo createHeader = pagerAdapter.getHeader(viewPager.getCurrentItem());
			for (MailViewFragment mailViewFragment : getMailViewFragments()) {
				if (mailViewFragment.getHeaderInfo() != null && createHeader.compareTo(mailViewFragment.getHeaderInfo()) == 0) {
					return mailViewFragment;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	@NotNull
	public MailViewFragments getMailViewFragments() {
		return new MailViewFragments(getSupportFragmentManager().getFragments());
	}


	/**
	 * The old adapter is unobserved and released before the new one is registered. Loading starts,
	 * the adapter is set, and one forced sync aligns the pager.
	 */
	protected void setPagerAdapter(final EndlessViewPagerAdapter pagerAdapter, final Bundle savedInstanceState) {
		if (this.pagerAdapter != null) {
			this.pagerAdapter.unregisterDataSetObserver(dataSetObserver);
			this.pagerAdapter.release();
		}

		this.pagerAdapter = pagerAdapter;
		this.pagerAdapter.registerDataSetObserver(dataSetObserver);
		getOrCreateAccessorFragment(getCurrentHeader()).startLoading();
		viewPager.setAdapter(this.pagerAdapter);
		dataSetObserver.onChanged();
		// State saved by onSaveInstanceState is restored into the new adapter's event service.
		if (savedInstanceState != null) {
			getAdapterEventsService().restoreState(savedInstanceState);
		}
		// The page change listener is added only outside the tablet layout, so on tablets
		// onPageSelected is not driven by swipes through this listener.
		if (!isTabletLayout()) {
			viewPager.addOnPageChangeListener(new PageChangeListener(this, pagerAdapter));
		}
	}

	@Override
	public boolean isAmpMode() {
		return false;
	}

	@Override
	public boolean isCurrentMailVisible() {
		return true;
	}

	@Override
	public void onMailIdUpdated(final String mailId) {
		// Only an update to the mail currently shown changes the reply menu.
		if (mailId != null && mailId.equals(getCurrentMailId())) {
			updateReplyMenu();
		}
	}

	/**
	 * Opens the portal or the stacked list. CLEAR_TOP brings an existing instance forward, and the
	 * selected mail is passed only on tablets.
	 */
	public void openMailList(@Nullable final HeaderInfo headerInfo) {
		Intent intent = new Intent();
		if (getPortalManager().isPortalEnabled()) {
			intent.setClass(this, MailPortalActivity.class);
		} else {
			intent.setClass(this, SlideStackActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (SlideStackActivity.isTablet(getResources())) {
			if (headerInfo != null) {
				intent.putExtra("selected_mail", (Parcelable) headerInfo);
			}
		}
		startActivity(intent);
	}

	@Override
	public void notifyMailViewChanged() {
		MailViewFragment mailViewFragment = getCurrentMailFragment();
		if (mailViewFragment != null) {
			mailViewFragment.notifyMailViewChanged();
		}
	}

	@Override
	public void onMailIdShown(final String mailId) {
		// The swipe hint shows on the first shown mail only.
		if (!initialized) {
			showTutorial();
			initialized = true;
		}
		if (mailId != null && mailId.equals(getCurrentMailId())) {
			updateReplyMenu();
		}
	}

	@Override
	public void onMailViewUpdated() {
		MailViewFragment mailViewFragment = getCurrentMailFragment();
		if (mailViewFragment != null) {
			mailViewFragment.onMailViewUpdated();
		}
	}

	@Override
	public void onMailIdSelected(final String mailId) {
		// Ignored unless this is the current mail. Once content is present, onMailShown fires once
		// per mail id and not while finishing, and the menus are refreshed either way.
		if (mailId != null && mailId.equals(getCurrentMailId())) {
			final MailViewFragment mailViewFragment = getCurrentMailFragment();
			if (mailViewFragment != null && mailViewFragment.getMailContent() != null) {
				if (getHeaderInfoState() == null || !getHeaderInfoState().getMailId().equals(mailId)) {
					setHeaderInfoState(new HeaderInfoState(mailId));
				}
				if (!getHeaderInfoState().isHandled() && !isFinishing()) {
					onMailShown();
					getHeaderInfoState().setHandled(true);
				}
				mailViewFragment.refresh();
				showTutorial();
			}
			invalidateOptionsMenu();
			updateReplyMenu();
		}
	}

	@Override
	public DeepFastReply getFastReply() {
		final MailViewFragment mailViewFragment = getCurrentMailFragment();
		if (mailViewFragment != null) {
			return mailViewFragment.getFastReply();
		}
		return null;
	}

	/**
	 * Created on first request and reused afterwards.
	 */
	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		if (innerScrollListener == null) {
			innerScrollListener = new MailsScrollListenerDelegate();
		}
		return innerScrollListener;
	}

	@NotNull
	@Override
	public FastReplyMode getFastReplyMode() {
		// Both fast reply forms are offered only when the feature is available.
		if (commonDataManager.isFeatureAvailable(MailFeature.FAST_REPLY, getApplicationContext())) {
			return FastReplyMode.BOTH;
		}
		return FastReplyMode.NONE;
	}

	@Override
	public int getTopOffset(final boolean isActionMode) {
		// The same top margin is returned whether or not action mode is on.
		return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
	}

	@Override
	public void requestPermissions(final List<Permission> permissions) {
		// Every permission request uses the external storage request code.
		requestPermissionsWithCode(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
	}

	/**
	 * Shows or hides the toolbar with animation when the scroll reports a visibility change.
	 */
	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
		@Override
		public void onScrollVisibilityChanged(final boolean areVisible) {
			toolBarAnimator.setVisible(areVisible, areVisible);
		}
	}

	@Override
	public void updateProgress(final SendMessageProgressDetachableStatus sendingStatusDetachable) {
		sendingSnackBarUpdater.updateStatus(sendingStatusDetachable);
	}

	@Override
	public void hideReplyMenu() {
		replyMenuPresenter.hide();
	}

	@Override
	public boolean isSmartReplyAvailable() {
		final MailViewFragment mailViewFragment = getCurrentMailFragment();
		if (mailViewFragment != null) {
			return mailViewFragment.isSmartReplyAvailable();
		}
		return false;
	}

	/**
	 * Throws IllegalStateException when called before InitViewPagerAdapter has installed an
	 * adapter.
	 */
	protected void ensureAdapter() {
		if (pagerAdapter == null) {
			throw new IllegalStateException("adapter not initialized");
		}
	}

	protected void setCurrentHeader(final HeaderInfo headerInfo) {
		currentHeader = headerInfo;
		// Before the adapter exists only the field is set. InitViewPagerAdapter later builds the
		// adapter with the same header.
		if (pagerAdapter != null) {
			pagerAdapter.setCurrentHeader(headerInfo);
		}
	}

	@Override
	@Nullable
	public HeaderInfo getHeaderInfo() {
		return currentHeader;
	}

	@Override
	@Nullable
	public HeaderInfo getCurrentHeader() {
		return currentHeader;
	}

	/**
	 * Called from dataSetObserver. An index of -1 sends the pager to the last page. Otherwise,
	 * when the pager is on another item, it is moved to the adapter's current header index, and
	 * INTERNAL is set before each jump so the resulting selection is reported as internal.
	 */
	protected void syncPagerWithAdapter() {
		ensureAdapter();
		int currentHeaderIndex = pagerAdapter.getCurrentHeaderIndex();
		if (currentHeaderIndex == -1) {
			pageChangeMethod = PageChangeMethod.INTERNAL;
			viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
		} else if (viewPager.getCurrentItem() != currentHeaderIndex) {
			// Example: with 3 headers the user is on the trailing page at current index 2, and 2
			// more headers load. tempIndex 3 is less than 5, so header 3 becomes current, and the
			// final jump uses the updated index 3.
			if (atEnd) {
				int tempIndex = currentHeaderIndex + 1;
				if (tempIndex < pagerAdapter.getHeadersCount()) {
					log.d("currentHeaderIndex  = " + currentHeaderIndex);
					viewPager.setCurrentItem(tempIndex, false);
					HeaderInfo newHeaderInfo = pagerAdapter.getHeader(tempIndex);
					setCurrentHeader(newHeaderInfo);
					updateReplyMenu();
					setResultWithHeader(RESULT_OK, newHeaderInfo);
				}
			}
			pageChangeMethod = PageChangeMethod.INTERNAL;
			viewPager.setCurrentItem(pagerAdapter.getCurrentHeaderIndex(), false);
		}
	}

	@Override
	public void onFinishRequested() {
		finish();
		returnFromPush();
	}

	/**
	 * After a push launch, closing leads to the mail list with the current header instead of to
	 * wherever the task came from.
	 */
	protected void returnFromPush() {
		if (isPushLaunch()) {
			log.d("Back pressed action when is launch from push");
			openMailList(getCurrentHeader());
		}
	}

	@Override
	public void onFolderLoginCancelled(final MailBoxFolder folder) {
		// The folder id is reset to 0. For a push launch the list opens without a selected mail,
		// and in every case the screen closes.
		getDataManager().setFolderId(0L);
		if (isPushLaunch()) {
			Intent intent = new Intent();
			if (getPortalManager().isPortalEnabled()) {
				intent.setClass(this, MailPortalActivity.class);
			} else {
				intent.setClass(this, SlideStackActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with detach in onStop, so progress updates reach this screen only while it is
		// started.
		sendingSnackBarUpdater.attach(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendingSnackBarUpdater.detach();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getToolBarAnimator().update();
		// Paired with unregisterClipListener in onPause.
		registerClipListener();
		refreshFragments();
		if (isPushLaunch()) {
			SessionTracker.getInstance(getApplicationContext()).trackSession();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterClipListener();
		resetFragments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pagerAdapter != null) {
			// The adapter is released when the activity is destroyed, as it is when
			// setPagerAdapter replaces it.
			pagerAdapter.release();
		}
		log.d("onDestroy");
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent return the newest intent from now on.
		setIntent(intent);
	}

	@Override
	public void onForwardRequested() {
		MailViewFragment letterSlotFragment = getCurrentMailFragment();
		if (letterSlotFragment != null) {
			letterSlotFragment.forward();
		}
	}
}
