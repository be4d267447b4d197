package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@SuppressLint("ValidFragment")
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends Hilt_MailViewFragment
		implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
		BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
		GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
		MessageRenderStatusListener, Replyable,
		MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
		SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
		WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
		DialogPromoManager.MailView, MailMessageContentProvider,
		AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
		ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
		MonetaViewDelegate.MessageCategoryProvider,
		FileSaver,
		FragmentPaymentPlatesDelegate.Listener,
		OnTranslateListener,
		MailViewViewModel.View,
		TrustedMailViewDelegate.TrustedMailOwner {

	private static final Log log = Log.getLog(MailViewFragment.class);

	/**
	 * Every section except BLANK_FRAME gets the Default delegate through the no-argument
	 * constructor.
	 */
	enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
		SMART_REPLY,
		CARD(),
		DFP_AD_BAR(),
		BOTTOM_AD_BAR(),
		BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

		@NonNull
		private final AddFooterComponentDelegate mDelegate;

		FooterSections() {
			this(new AddFooterComponentDelegate.Default());
		}

		FooterSections(@NonNull AddFooterComponentDelegate delegate) {
			mDelegate = delegate;
		}

		@NonNull
		@Override
		public AddFooterComponentDelegate getDelegate() {
			return mDelegate;
		}
	}

	private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
	@Nullable
	private MailMessageContent messageContent;
	@Nullable
	private BannersContent bannersContent;
	private LinearLayout bannerContainer;
	private Collection<AttachLink> attachLinks;
	private View attachCounterView;
	private AttachmentsAdapter attachmentsAdapter;
	private ViewGroup headerContainer;
	private MailFooterConfiguration<FooterSections> footerConfiguration;
	/**
	 * Starts as an empty list, so it is non-null before setAttachMoney is called.
	 */
	private Collection<AttachMoney> attachMoneyList = new ArrayList<>();
	private LetterReminderDelegate letterReminderDelegate;
	private boolean ignoreFlag;
	private boolean isAmpMode;
	private CheckableImageView favoriteIcon2;
	private View footerView;
	private View bottomView;
	private boolean darkThemeEnabled;
	private CommonDataManager dataManager;
	@Nullable
	private AnalyticsEventListener analyticsListener;
	private HeaderInfo headerInfo;
	private MailViewViewModel viewModel;
	private ViewHidingHelper viewHidingHelper;
	private MailMessageContainer messageContainer;
	private MailWebView webView;
	private State state = State.INITIALIZATION_STARTED;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean hasPendingRefresh = false;
	/**
	 * Starts with an empty map, so it is never null before the first menu build.
	 */
	@NonNull
	private Resolution resolution = new Resolution(new HashMap<>());

	private Uri toShareableUri(@NonNull Uri uri) {
		// a uri without scheme is a local file path, which has to be wrapped into a content uri
		if (uri.getScheme() == null && SdkUtils.isAtLeastNougat()) {
			File file = new File(uri.getPath());
			uri = MailFileProvider.getUri(getAppContext(), file);
		}
		return uri;
	}

	private void saveAttachmentsToCloud(String saveTostorageId) {
		// The error is shown when no attachment has ATTACHMENT disposition. Its plural form uses
		// the total attach count.
		if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
			String message = getResources().getQuantityString(com.my.mail.R.plurals.save_to_cloud_unsupported_attachments,
					messageContent.getAttachCount());
			AppReporter.from(getActivity()).builder().text(message).error().show();
		} else {
			// The tag lookup keeps a second progress dialog from being added while one is already
			// attached.
			SaveToCloudBaseProgress progressDialog = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
			if (progressDialog == null) {
				saveToCloudConfiguration.setFolderArguments(saveTostorageId);
				ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.newInstanceForMessage(getResources(), messageContent, saveTostorageId);
				dialog.setTargetFragmentWithCode(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
				getFragmentManager().beginTransaction()
						.add(dialog, "SAVE_ATTACH_TO_CLOUD")
						.commitAllowingStateLoss();
			}
		}
		// Sent in both branches, including when the error is shown.
		MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
	}

	private void setStarChecked(boolean checked) {
		favoriteIcon2.setChecked(checked);
		favoriteIcon2.setEnabled(true);
	}

	private void fillImageMenu2(WebViewMenu.Creator creator, String title, String extra, int progress) {
		// All image actions carry the same extra and progress as the link actions.
		creator.setTitle(title);
		creator.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, extra, progress);
		creator.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, extra, progress);
		creator.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, extra, progress);
		creator.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, extra, progress);
		creator.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, extra, progress);
	}


	private void trackContactNotificationClose() {
		MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
	}

	private void trackMessageRead(long readDuration) {
		MessageReadDurationEvaluator eventTypeName = new MessageReadDurationEvaluator();
		String action = eventTypeName.evaluate(readDuration);
		// The evaluator may abort, and then no read event is sent for this duration.
		if (!eventTypeName.abort()) {
			MailAppDependencies.analytics(getAppContext()).messageViewRead(action);
		}
	}

	private void restoreDarkThemeState(Bundle savedInstanceState) {
		boolean alreadyDark = DarkThemeUtils.isDarkThemeEnabled(getContext());
		if (savedInstanceState != null) {
			// A saved value wins over the current theme. The current theme is the fallback when
			// the key is absent.
			darkThemeEnabled = savedInstanceState.getBoolean("extra_dark_theme_in_mail", alreadyDark);
		} else {
			darkThemeEnabled = alreadyDark;
		}
	}

	private void fillLinkMenu(WebViewMenu.Creator creator,
							  String url,
							  int progress) {
		creator.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, url, progress);
		creator.addItem(com.my.mail.R.id.action_link_copy, com.my.mail.R.string.action_link_copy, url, progress);
		creator.addItem(com.my.mail.R.id.action_link_share, com.my.mail.R.string.action_link_share, url, progress);
	}

	private Configuration getConfiguration() {
		return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
	}

	private void trackContactNotificationView() {
		MailAppDependencies.analytics(getContext()).contactNotificationView();
	}

	private void updateScrollAnalytics(int webViewScrollY) {
		// Only a positive scroll with a listener present is reported; a scroll of 0 is just
		// logged.
		if (analyticsListener != null && webViewScrollY > 0) {
			// Measure the counter only when the adapter has items but the view has not been laid
			// out yet. Otherwise its measured height of 0 would undercount the scrollable height.
			if (attachmentsAdapter != null && attachmentsAdapter.getItemCount() > 0 && attachCounterView.getMeasuredHeight() == 0) {
				View parent = (View) attachCounterView.getParent();

				int attachContainerWidth = parent.getWidth();
				// the largest size a measure spec can hold
				int attachContainerHeight = 1073741823;

				// Both specs are AT_MOST, so the counter takes its natural height within the
				// parent width. The measured height then stays non-zero, and this block runs only
				// on the first scroll after attachments appear.
				attachCounterView.measure(
						View.MeasureSpec.makeMeasureSpec(attachContainerWidth, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(attachContainerHeight, View.MeasureSpec.AT_MOST));
			}

			int countersHeight = attachCounterView.getMeasuredHeight();

			// Total scrollable height is web scroll, header, counters and footer. For example, 500
			// + 200 + 50 + 300 = 1050; with a 800 px container, maxScrollStep is 250.
			int scrollViewHeight = webViewScrollY + headerContainer.getHeight() + countersHeight + footerConfiguration.getContainer().getHeight();
			// Clamped at 0 so that content shorter than the container never gives a negative
			// maximum.
			int maxScrollStep = Math.max(0, scrollViewHeight - messageContainer.getHeight());

			sendScrollAnalytics(messageContainer.getScrollContainerY(), maxScrollStep);
		} else {
			log.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
		}
	}

	private void fillEmailMenu(WebViewMenu.Creator creator,
							   String url,
							   int progress) {
		creator.addItem(com.my.mail.R.id.action_email_copy, com.my.mail.R.string.action_email_copy, url, progress);
		creator.addItem(com.my.mail.R.id.action_email_send, com.my.mail.R.string.action_email_send, url, progress);
		creator.addItem(com.my.mail.R.id.action_email_find, com.my.mail.R.string.action_email_find, url, progress);
	}

	private MailViewFragment getCurrentMailView() {
		// Returns null when detached. The cast requires the host activity to implement
		// CurrentMailViewFragmentInterface.
		return isAdded() ? ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailViewFragment() : null;
	}

	private void sendScrollAnalytics(int webViewScrollY, int maxScrollValue) {
		ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(webViewScrollY, maxScrollValue, this);
		ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(webViewScrollY, maxScrollValue, this);
	}

	private HeaderInfo buildHeaderInfo(MailMessageContent message) {
		return HeaderInfoBuilder.build(message, headerInfo);
	}

	private void initHiddenBlock() {
		// The hidden block is inflated into bannerContainer only once. Later calls just rebind the
		// header.
		if (bottomView == null) {
			LayoutInflater.from(getContext()).inflate(getHiddenBlockLayoutRes(), bannerContainer, true);
			bottomView = bannerContainer.findViewById(com.my.mail.R.id.hidden_block);
			bindMessageHeader();
			viewHidingHelper = new ViewHidingHelper(bottomView);
		} else {
			bindMessageHeader();
		}
	}

	private void trackSmartReplyOpened() {
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyReady(), isRenderReady());
		if (isSmartReplyReady()) {
			analytics.messageViewMessageWithSmartReplyOpenedStage(isRenderReady());
		}
	}

	/**
	 * The unscripted body is loaded right away. The callback loads the body again once the scripts
	 * are appended, so loadHtmlBody can run twice for one message.
	 */
	private void renderMailBody(String mailContent) {
		MailPalette mailPalette = new MailPalette(getDarkThemeEnabled(),
				ContextCompat.getColor(requireContext(), com.my.mail.R.color.bg),
				ContextCompat.getColor(requireContext(), com.my.mail.R.color.link));
		dataManager.appendScriptsToMailBody(mailPalette,
				mailContent,
				new DataManager.Callback<DataManager.AppendScriptsToMailBodyListener>() {
					@Override
					public void handle(DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call) {
						call.call(new DataManager.AppendScriptsToMailBodyListener() {
							@Override
							public void onScriptsAppended(String scriptBody) {
								loadHtmlBody(scriptBody);
							}
						});
					}
				});

		loadHtmlBody(mailContent);
	}

	private int getConfigFlagIndex() {
		// Index 0 when the flag is enabled, 1 otherwise.
		return getConfiguration().isConfigFlagEnabled() ? 0 : 1;
	}

	private void trackMessageLeave(long readDuration) {
		MailAppDependencies.analytics(getAppContext()).messageLeave(getAccount(), getMailMessageId2(), readDuration);
		trackMessageRead(readDuration);
	}

	private void applyPendingState2(State newState) {
		log.d("Apply pending state " + newState + " this = " + this);
		// The current state decides how the new state is applied.
		state.applyPendingState(this, newState);
	}

	private void initAttachLoader() {
		// Loader id 7 must match restartAttachLoader. initLoader reuses an existing loader with
		// this id, while restartLoader discards it and starts anew.
		getLoaderManager().initLoader(7, null, this);
	}

	private void trackReplyWithoutSmartReply(boolean isSmartReplyReady, boolean isWebViewReady) {
		MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyReady(), isSmartReplyReady, isWebViewReady);
	}

	@Nullable
	private static String extractLinkUrl(String exUrl,
										 int progress) {
		// type 4 is an e-mail address, a web link may carry a "mailto:" address
		String url = exUrl != null && progress == 4 ? exUrl : null;
		// Only reached when the type is not 4. Any other non-link type yields null.
		if (url == null && isWebLink2(exUrl, progress)) {
			String idEmail = MailWebViewClient.extractMailtoLink(exUrl);
			// Drops the leading "mailto:" prefix, which is 7 characters, keeping only the address.
			url = idEmail != null ? idEmail.substring(7) : null;
		}
		return url;
	}

	private void restartAttachLoader() {
		getLoaderManager().restartLoader(7, null, this);
	}

	private void openBannerAd(BannersAdapter.StaticBannerHolder holder,
							  AdLocation.Type dfp) {
		dataManager.getAdsManager().trackLocationView(dfp).setProvider(holder.getBanner().getCurrentProvider()).open().send();
	}

	private boolean isSmartReplyShown2() {
		String mailMessageId;
		// False when smart reply is not shown or no listener is set. Otherwise it asks whether the
		// shown event was already recorded for this message id.
		if (!isSmartReplyShown() || analyticsListener == null) {
			return false;
		}
		mailMessageId = headerInfo.getMailMessageId();
		return analyticsListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, mailMessageId);
	}

	private void trackContactTap() {
		MailAppDependencies.analytics(getContext()).messageAction("contactTap");
	}

	private void bindCategoryView(@NonNull View categoryView, @DrawableRes int startIcon, @ColorInt int startIconColor, @StringRes int name, boolean nameIsBold, boolean nameIsUppercase, @ColorInt int nameColor, @DrawableRes int switchIcon, @ColorInt int switchIconColor) {
		ImageView icon = (ImageView) categoryView.findViewById(com.my.mail.R.id.category_icon);
		// mutate() gives this drawable its own state, so tinting does not change other users of
		// the same resource.
		Drawable drawable = VectorDrawableCompat.create(getResources(), startIcon, null).mutate();
		Colorizer.tint(drawable, startIconColor);
		icon.setImageDrawable(drawable);

		FontTextView categoryName = (FontTextView) categoryView.findViewById(com.my.mail.R.id.category_name);
		categoryName.setText(name);
		if (nameIsBold) {
			categoryName.setCustomFont(FontTextView.loadFont(Fonts.FONT_ROBOTO_MEDIUM));
		} else {
			categoryName.setCustomFont(FontTextView.loadFont(Fonts.ROBOTO_REGULAR_TTF));
		}
		categoryName.setAllCaps(nameIsUppercase);
		categoryName.setTextColor(nameColor);

		ImageView categoryIcon = (ImageView) categoryView.findViewById(com.my.mail.R.id.category_switch);

		// A switchIcon of -1 hides the switch. Both the switch and the whole row open the same
		// change-category dialog.
		if (switchIcon != -1) {
			categoryIcon.setVisibility(View.VISIBLE);
			drawable = VectorDrawableCompat.create(getResources(), switchIcon, null).mutate();
			Colorizer.tint(drawable, switchIconColor);
			categoryIcon.setImageDrawable(drawable);
			categoryIcon.setClickable(true);
			categoryIcon.setOnClickListener(new ChangeCategoryClickListener());
		} else {
			categoryIcon.setVisibility(View.GONE);
		}
		categoryView.setOnClickListener(new ChangeCategoryClickListener());
	}

	private int getFabAreaSize() {
		// The FAB size, its margin on both sides and the bottom ad padding. For example, 56 + 2·16
		// + 8 = 96 px.
		return (getResources().getDimensionPixelSize(com.my.mail.R.dimen.fab_size_normal) + 2 * getResources().getDimensionPixelSize(com.my.mail.R.dimen.reply_menu_margin) + getResources().getDimensionPixelSize(com.my.mail.R.dimen.ads_in_letter_bottom_padding));
	}

	private void trackContactLongTap() {
		MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
	}

	private int getSmartReplyOffset() {
		// Vertical midpoint of the smart-reply section. For example, a top of 1000 and height of
		// 200 gives 1100.
		return footerConfiguration.getSectionTop(FooterSections.SMART_REPLY) + footerConfiguration.getSectionHeight(FooterSections.SMART_REPLY) / 2;
	}

	@Nullable
	private Resolution buildOptionsMenu() {
		Activity activity = getActivity();
		// Without an activity or header info, null is returned and the previous resolution is
		// kept.
		if (activity != null && headerInfo != null) {
			boolean isReminderSet = letterReminderDelegate != null && letterReminderDelegate.isReminderSet();
			resolution = new MailViewMenuBuilder(activity).build(headerInfo, messageContent, ignoreFlag, isReminderSet, getDarkThemeEnabled(), isAmpContent());
			// Makes the activity rebuild its options menu from the new resolution.
			activity.invalidateOptionsMenu();
			return resolution;
		}
		return null;
	}

	private void onContactAdded() {
		// The pending flag is cleared before the footer is rebuilt.
		hasPendingRefresh = false;
		updateFooter();
		MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
	}

	private void setAttachLinks(Collection<AttachLink> attachLinks2) {
		attachLinks = attachLinks2;
	}

	private boolean canInsertContact() {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		// True only if some activity resolves ACTION_INSERT_OR_EDIT for a contact item. A failed
		// lookup falls back to null and gives false.
		return PackageManagerUtil.from(getActivity()).resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).withDefault(null).getResult() != null;
	}

	private void showMessageContent(final String msgText) {
		if (checkNotReadyForRendering()) {
			return;
		}

		log.d("Setting message content to the WebView");
		// Cache and history are cleared so the previous message cannot linger. The tag records
		// which message this WebView now shows.
		try {
			webView.clearCache(true);
			webView.clearHistory();
			webView.setTag(headerInfo.getMailMessageId());
			initWebView(webView, messageContent, new MessageContentInlineAttachProvider(messageContent), new MailWebViewClient.AMPCallback() {
				@Override
				public void onResetRequired() {
					// The reset is posted to the main looper, so resetAmpWebView runs on the main
					// thread whatever thread reports it.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							resetAmpWebView();
						}
					});
				}
			});

			loadInlineImages();
			loadHtmlBody(msgText);
			webView.refreshDrawableState();
		} catch (RuntimeException e) {
			log.e("Web view init error on content ready", e);
			onWebViewInitFailed();
		}
		// In AMP mode showContent is not called here.
		if (!isAmpMode) {
			showContent();
		}
		updateFooter();
		requestReadEmailAds();
		showTopAdBlock();
		showBottomAdBlock();
		if (BuildVariantHelper.isInternalBuild()) {
			checkSenderSettings();
		}
	}

	private void setAttachMoney(Collection<AttachMoney> attachMoneyList2) {
		attachMoneyList = attachMoneyList2;
	}

	private boolean hasAttachments2() {
		// False while no message content is loaded.
		return messageContent == null ? false : !messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty();
	}

	private boolean isBannerAvailable(BannersContent content) {
		return dataManager.getAdsManager().shouldShowBanner(AdsManager.Screen.READ_EMAIL, content);
	}

	private class ChangeCategoryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
		}
	}
}
