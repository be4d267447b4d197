/*
 * Combines a mail list adapter, an optional banners adapter and any extra adapters into one
 * RecyclerView adapter whose rows are laid out by a MailsListPositionsConverter. Each constructor
 * builds that converter with the extra adapters at converter indices from 2 up, builds the
 * matching adapter array, and wires the mail and banner adapters into a shared
 * AdapterEventsService for scroll, data-set, visibility and lifecycle events. Banners get no place
 * in the converter until applyAdSettings adds the banners adapter at index 1 with a floating
 * strategy; onBannersLoaded does this and then reports the resulting display state to analytics.
 * Quick-action opens from the mail and banner adapters are routed through the events service, and
 * opening one closes quick actions in the other adapters.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.AdvertisingSettings;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

public class BannersAdapterWrapper
		extends AbstractCompositeAdapter<AdapterEventsService>
		implements AdapterEventsService.OnSetupListener, BannersAdapter.BannersListener {

	/**
	 * Null when the wrapper is built through a constructor that takes no banners adapter.
	 */
	private BannersAdapter bannersAdapter;
	/**
	 * Source of the Context used for analytics, the data manager and getHostContext.
	 */
	private BaseMailMessagesAdapter<?> mailsAdapter;

	/**
	 * Holds the last absolute visible range reported by the events service; onBannerIndexChanged
	 * reads it to tell whether a banner was on screen.
	 */
	private final VisibilityProvider visibilityProvider = new VisibilityProvider();

	/**
	 * Uses createIdDecorator to key mail rows and delegates to the constructor that also takes a
	 * banners adapter.
	 */
	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, BannersAdapter bannersAdapter,
								 AdapterConfiguration ... adapterConfigurations) {
		this(mailsAdapter, createIdDecorator(mailsAdapter), bannersAdapter, adapterConfigurations);
	}

	/**
	 * Every public constructor ends here. Stable ids mirror the mail adapter's setting,
	 * setMailsAdapter runs after super so the events service passed to super can be read back, and
	 * the final recalculate lays out rows before any banner settings exist.
	 */
	private BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter,
			ListPositionsConverter listPositionsConverter, RecyclerView.Adapter<? extends RelativePositionViewHolder> ... adapterConfigurations) {
		super(listPositionsConverter, new AdapterEventsService(), adapterConfigurations);
		setHasStableIds(mailsAdapter.hasStableIds());
		setMailsAdapter(mailsAdapter);
		getPositionsConverter().recalculate();
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, StrategyPositionConverter.AdapterCustomIdDecorator adapterCustomIdDecorator, BannersAdapter bannersAdapter,
								 PositionInfoFactory positionInfoFactory, AdapterConfiguration ... adapterConfigurations) {
		// setBannersAdapter runs after the private constructor because it reads the events service
		// and positions converter that constructor set up.
		this(mailsAdapter, createPositionsConverter(adapterCustomIdDecorator, adapterConfigurations, positionInfoFactory), adaptersWithBanners(mailsAdapter, bannersAdapter, adapterConfigurations));
		setBannersAdapter(bannersAdapter);
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, StrategyPositionConverter.AdapterCustomIdDecorator adapterCustomIdDecorator, BannersAdapter bannersAdapter, AdapterConfiguration ... adapterConfigurations) {
		// Same as the constructor above, with a default PositionInfoFactory.
		this(mailsAdapter, createPositionsConverter(adapterCustomIdDecorator, adapterConfigurations, new PositionInfoFactory()), adaptersWithBanners(mailsAdapter, bannersAdapter, adapterConfigurations));
		setBannersAdapter(bannersAdapter);
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, StrategyPositionConverter.AdapterCustomIdDecorator adapterCustomIdDecorator, AdapterConfiguration ... adapterConfigurations) {
		// The adapter array holds only the mail adapter and the extra adapters, and bannersAdapter
		// stays null.
		this(mailsAdapter, createPositionsConverter(adapterCustomIdDecorator, adapterConfigurations, new PositionInfoFactory()), adaptersWithoutBanners(mailsAdapter, adapterConfigurations));
	}

	public BannersAdapterWrapper(BaseMailMessagesAdapter<?> mailsAdapter, AdapterConfiguration ... adapterConfigurations) {
		this(mailsAdapter, createIdDecorator(mailsAdapter), adapterConfigurations);
	}

	private static ListPositionsConverter createPositionsConverter(StrategyPositionConverter.AdapterCustomIdDecorator adapterCustomIdDecorator,
																   AdapterConfiguration[] adapterConfigurations,
																   PositionInfoFactory positionInfoFactory) {
		// Each extra adapter keeps its configured strategy and id decorator; the banners adapter
		// is not added here, only later by applyAdSettings.
		StrategyPositionConverter listPositionsProvider = new MailsListPositionsConverter(adapterCustomIdDecorator, positionInfoFactory);
		// indices 0 and 1 are taken by the mails and banners adapters
		for (int i = 0; i < adapterConfigurations.length; i++) {
			listPositionsProvider.addAdapter(i + 2, adapterConfigurations[i].getIdDecorator(), adapterConfigurations[i].getStrategy());
		}
		return listPositionsProvider;
	}

	/**
	 * Builds the key the converter uses for each mail row: threads and meta threads are keyed by
	 * the id of their last message, any other identifier by its own id. getIdentifier must not
	 * return null, or id.getId() throws.
	 */
	private static <T extends BaseMailMessagesAdapter<?>> StrategyPositionConverter.AdapterCustomIdDecorator createIdDecorator(T baseMailMessagesAdapter) {
		return new StrategyPositionConverter.AdapterCustomIdDecorator(baseMailMessagesAdapter) {
			@Override
			public Comparable<?> getCustomId(int position) {
				Identifier id = ((BaseMailMessagesAdapter<?>) getAdapter()).getIdentifier(position);
				if (id instanceof MailThreadRepresentation) {
					return ((MailThreadRepresentation) id).getLastMessageId();
				} else if (id instanceof MetaThread) {
					return ((MetaThread)id).getLastMessageId();
				} else {
					return id.getId();
				}

			}
		};
	}

	/**
	 * Appends the extra adapters after whatever the list already holds, so the order is mail
	 * adapter, banners adapter if present, then extra adapters in configuration order.
	 */
	private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] collectAdapters(List<RecyclerView.Adapter> adapters, AdapterConfiguration... adapterConfigurations) {
		for (AdapterConfiguration adapterConfiguration : adapterConfigurations) {
			adapters.add(adapterConfiguration.getAdapter());
		}
		return adapters.toArray(new RecyclerView.Adapter[adapters.size()]);
	}

	private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[]  adaptersWithBanners(BaseMailMessagesAdapter<?> mailsAdapter, BannersAdapter bannersAdapter, AdapterConfiguration ... adapterConfigurations) {
		List<RecyclerView.Adapter> adapters = new ArrayList<>();
		adapters.add(mailsAdapter);
		adapters.add(bannersAdapter);
		return collectAdapters(adapters, adapterConfigurations);
	}

	private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[]  adaptersWithoutBanners(BaseMailMessagesAdapter<?> mailsAdapter, AdapterConfiguration ... adapterConfigurations) {
		List<RecyclerView.Adapter> adapters = new ArrayList<>();
		adapters.add(mailsAdapter);
		return collectAdapters(adapters, adapterConfigurations);
	}

	@Keep
	private BannersAdapterWrapper getBannersAdapterWrapper() {
		return this;
	}

	/**
	 * Detaches this wrapper from any previous banners adapter, then registers the new one with the
	 * events service for visibility, scroll, scroll-state, data-set, setup, resume, pause, destroy
	 * and visible-hint events. The wrapper also registers itself as a setup listener. With a null
	 * adapter nothing is registered.
	 */
	private void setBannersAdapter(BannersAdapter bannersAdapter) {
		if (this.bannersAdapter != null) {
			this.bannersAdapter.removeListener(this);
		}
		this.bannersAdapter = bannersAdapter;
		if (this.bannersAdapter != null) {
			this.bannersAdapter.addListener(this);
			AdapterEventsService eventsService = getEventsService();
			if (eventsService != null) {

				// The prefetcher reads the positions converter on visibility changes;
				// visibilityProvider is registered only here, so without a banners adapter it
				// never receives a range.
				eventsService.addVisibilityListener(new AdapterEventsService.BannersPrefetcher(getPositionsConverter(), this.bannersAdapter));
				eventsService.addVisibilityListener(visibilityProvider);
				eventsService.addScrollListener(this.bannersAdapter);
				eventsService.addScrollStateListener(this.bannersAdapter);
				eventsService.addDataSetListener(this.bannersAdapter);
				eventsService.addSetupListener(this.bannersAdapter);
				eventsService.addResumeListener(this.bannersAdapter);
				eventsService.addSetupListener(this);
				eventsService.addPauseListener(this.bannersAdapter);
				eventsService.addDestroyListener(this.bannersAdapter);
				eventsService.addVisibleHintListener(this.bannersAdapter);

				// Routes this adapter's quick-action opens and closes through
				// ServiceQaOpenNotifier.
				this.bannersAdapter.setOnQaOpenListener(new ServiceQaOpenNotifier(bannersAdapter));
			}
		}
	}

	@Override
	public void onBannerIndexChanged(AdvertisingBanner banner, int positionRelativeToAdapter) {
		// Example: a banner at relative position 0 placed at absolute row 3 while rows 2 to 8 are
		// on screen is reported as visible with index 1, since the analytics index is one-based.
		final int absolutePosition = getPositionsConverter().getAbsolutePosition(positionRelativeToAdapter);
		final boolean isVisible = visibilityProvider.isVisible(absolutePosition);
		MailAppDependencies.analytics(getContext()).adSpinerHidedEvent(isVisible, positionRelativeToAdapter + 1);
	}

	@Nullable
	@Override
	protected Context getHostContext() {
		return getContext();
	}

	/**
	 * Rebuilds the layout through reset and recalculate, while refreshPositions only calls refresh
	 * on the current layout.
	 */
	public void reload() {
		getPositionsConverter().reset();
		getPositionsConverter().recalculate();
	}

	public void refreshPositions() {
		getPositionsConverter().refresh();
	}

	public BannersAdapter getBannersAdapter() {
		return bannersAdapter;
	}

	@Override
	public int getItemCount() {
		// The converter decides the count, so an adapter contributes rows only once it has been
		// added to the converter.
		return getPositionsConverter().getTotalCount();
	}

	@Override
	public long getItemId(int position) {
		// A position equal to the item count, one past the last row, returns Long.MIN_VALUE
		// instead of reaching the composite lookup.
		if (position == getItemCount()) {
			return Long.MIN_VALUE;
		}
		return super.getItemId(position);
	}

	Context getContext() {
		return mailsAdapter.getContext();
	}

	@Override
	protected MailsListPositionsConverter getPositionsConverter() {
		// The cast holds because every public constructor builds its converter through
		// createPositionsConverter, which creates a MailsListPositionsConverter.
		return (MailsListPositionsConverter) super.getPositionsConverter();
	}

	public void addAdapter(int index, StrategyPositionConverter.AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter, AdmixtureStrategy strategy) {
		// Only changes the converter; the adapter array handed to the superclass at construction
		// is not touched here.
		getPositionsConverter().addAdapter(index, adapter, strategy);
	}

	/**
	 * When the events service exists, the adapter is registered for scroll and data-set events and
	 * its quick-action opens are routed through ServiceQaOpenNotifier.
	 */
	public void setMailsAdapter(BaseMailMessagesAdapter<?> mailsAdapter) {
		this.mailsAdapter = mailsAdapter;
		AdapterEventsService eventsService = getEventsService();
		if (eventsService != null) {
			eventsService.addScrollListener(mailsAdapter);
			eventsService.addDataSetListener(mailsAdapter);
			mailsAdapter.setOnQaOpenListener(new ServiceQaOpenNotifier(mailsAdapter));
		}
	}

	public void applyAdSettings(AdvertisingSettings advertisingSettings) {
		// Each call resets the converter before adding the banners adapter at index 1, then
		// recalculates the layout and hands the settings to the converter; onBannersLoaded relies
		// on this running first so banner positions are known when it evaluates them.
		getPositionsConverter().reset();
		getPositionsConverter().addAdapter(1, new StrategyPositionConverter.AdapterCustomIdDecorator(bannersAdapter) {
			@Override
			public Long getCustomId(int position) {
				// Banner rows are keyed by the banners adapter's own item ids.
				return getAdapter().getItemId(position);
			}
		}, new AdmixtureFloatingStrategy(advertisingSettings.getFirstPosition(), advertisingSettings.getInterval(), advertisingSettings.getLetterInjectionMin()));
		getPositionsConverter().recalculate();
		getPositionsConverter().applySettings(advertisingSettings);
	}

	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
		// Only banner holders are forwarded, so the banners adapter learns when its rows enter or
		// leave the window.
		if(holder instanceof BannersAdapter.BannerHolder) {
			getBannersAdapter().onViewAttachedToWindow((BannersAdapter.BannerHolder) holder);
		}
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		if(holder instanceof BannersAdapter.BannerHolder) {
			getBannersAdapter().onViewDetachedFromWindow((BannersAdapter.BannerHolder) holder);
		}
	}

	@Override
	public void onBannersLoaded(BannersContent content) {
		// applyAdSettings must run before the evaluators, because DisplayCaseEvaluator asks the
		// converter where each banner landed.
		AdvertisingSettingsImpl settings = content.getSettings();
		applyAdSettings(settings);

		DisplayCaseEvaluator displayCaseEvaluator = new DisplayCaseEvaluator(getBannersAdapterWrapper());
		String displayCase = displayCaseEvaluator.evaluate(content);

		SettingsHashEvaluator settingsHashEvaluator = new SettingsHashEvaluator();
		String settingsHash = settingsHashEvaluator.evaluate(content);

		ClosedBannersEvaluator closedBannersEvaluator = new ClosedBannersEvaluator();
		String closedBannerEvaluator = closedBannersEvaluator.evaluate(content);

		// Each of the three evaluators in this class returns false from abort, so the event is
		// sent whenever this line is reached.
		if (displayCaseEvaluator.abort() || settingsHashEvaluator.abort() || closedBannersEvaluator.abort()) {
			return;
		}

		CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
		String accountName = MailboxContextUtil.getAccountName(dataManager.getMailboxContext());

		MailAppDependencies.analytics(getContext()).adCaseState(displayCase, settingsHash, closedBannerEvaluator,
				settings.getCloseTimeout(), settings.getFirstPosition(), settings.getInterval(),
				settings.getLetterInjectionMin(), accountName);
	}

	/**
	 * Until the first onVisibilityChanged both bounds are -1, so no position of 0 or above counts
	 * as visible. Data-set changes are ignored and the last range is kept.
	 */
	private static class VisibilityProvider implements AdapterEventsService.OnChangeItemsVisibilityListener {
		private int firstVisiblePosition = -1;
		private int lastVisiblePosition = -1;

		private boolean isVisible(int position) {
			return position >= firstVisiblePosition && position <= lastVisiblePosition;
		}

		@Override
		public void onDataSetChanged() {
		}

		@Override
		public void onVisibilityChanged(int firstVisiblePosition, int lastVisiblePosition) {
			this.firstVisiblePosition = firstVisiblePosition;
			this.lastVisiblePosition = lastVisiblePosition;
		}
	}

	/**
	 * Reports the settings object's hashCode as a decimal string.
	 */
	static class SettingsHashEvaluator implements LogEvaluator<BannersContent> {

		@Override
		public String evaluate(BannersContent bannersContent) {
			AdvertisingSettingsImpl settings = bannersContent.getSettings();
			return String.valueOf(settings.hashCode());
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	static class DisplayCaseEvaluator implements LogEvaluator<BannersContent> {

		private final BannersAdapterWrapper wrapper;

		DisplayCaseEvaluator(BannersAdapterWrapper bannersAdapterWrapper) {
			wrapper = bannersAdapterWrapper;
		}

		@Override
		public boolean abort() {
			return false;
		}

		/**
		 * Passes banner indices 0 to size-1 as relative positions; only absolute results of 0 or
		 * more count.
		 */
		private boolean hasVisiblePositions(BannersContent bannersContent) {
			boolean hasVisiblePositions = false;
			for (int i = 0; i < bannersContent.getBanners().size(); i++) {
				int absolutePosition = wrapper.getPositionsConverter().getAbsolutePosition(i);
				if (absolutePosition >= 0) {
					hasVisiblePositions = true;
				}
			}

			return hasVisiblePositions;
		}

		@Override
		public String evaluate(BannersContent bannersContent) {
			if (hasVisiblePositions(bannersContent)) {
				return "1";

			} else if (wrapper.getItemCount() < bannersContent.getSettings().getFirstPosition()) {
				return "2";
			} else {
				return "3";
			}
		}
	}

	static class ClosedBannersEvaluator implements LogEvaluator<BannersContent> {

		@Override
		public boolean abort() {
			return false;
		}

		@Override
		public String evaluate(BannersContent bannersContent) {
			StringBuilder closedBanners = new StringBuilder();

			int i = 0;
			for (AdvertisingBanner banner : bannersContent.getBanners()) {
				if (banner.getCloseTimestamp() > 0) {
					closedBanners.append(i);
					closedBanners.append(", ");
				}
				i++;
			}

			return closedBanners.toString();
		}
	}

	/**
	 * Attached to the mail and banners adapters; adapter is the one that owns this listener, so it
	 * is skipped when closing quick actions elsewhere.
	 */
	private class ServiceQaOpenNotifier implements QuickActionsAdapter.OnQaOpenListener<QuickActionsAdapter.QaHolder> {
		private final RecyclerView.Adapter<?> adapter;

		ServiceQaOpenNotifier(RecyclerView.Adapter<?> adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onQaOpen(boolean isOpen, QuickActionsAdapter.QaHolder qaHolder) {
			// With no events service, only the closing of other adapters' quick actions happens.
			AdapterEventsService eventsService = getEventsService();
			if (eventsService != null) {
				if (isOpen) {
					eventsService.notifyQaOpened(qaHolder);
				} else {
					eventsService.notifyQaClosed(qaHolder);
				}
			}

			// only one adapter may show quick actions at a time
			if (isOpen) {
				for (RecyclerView.Adapter<? extends RelativePositionViewHolder> otherAdapter : getAdapters()) {
					if (otherAdapter != adapter && otherAdapter instanceof QuickActionsAdapter) {
						QuickActionsAdapter qa = (QuickActionsAdapter) otherAdapter;
						qa.closeQuickActions();
					}
				}
			}
		}
	}

	/**
	 * Describes one extra adapter together with its placement strategy and the id decorator the
	 * converter uses for its rows. Defaults are AdmixtureFixedStrategy(0, 0) and a
	 * DefaultCustomIdDecorator over the adapter.
	 */
	public static class AdapterConfiguration {
		private RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter;
		private AdmixtureStrategy strategy;
		private StrategyPositionConverter.AdapterCustomIdDecorator idDecorator;

		public AdapterConfiguration(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
			this.adapter = adapter;
			this.strategy = new AdmixtureFixedStrategy(0, 0);
			this.idDecorator = new StrategyPositionConverter.DefaultCustomIdDecorator(this.adapter);
		}

		public RecyclerView.Adapter<? extends RelativePositionViewHolder> getAdapter() {
			return adapter;
		}

		public StrategyPositionConverter.AdapterCustomIdDecorator getIdDecorator() {
			return idDecorator;
		}

		public AdmixtureStrategy getStrategy() {
			return strategy;
		}

		/**
		 * The wrapper reads the strategy only while building its converter, so set it before
		 * passing the configuration to a constructor.
		 */
		public void setStrategy(AdmixtureStrategy strategy) {
			this.strategy = strategy;
		}
	}
}
