package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PhishingViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TrustedMailsMutation;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.DateFormat;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * Screen for one mail message. It binds header, attachments, banners, plates and the HTML or AMP
 * body, and takes the callbacks of the many views and delegates it hosts.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback,
        MailFooterState.FooterBroker,
        ContentImagesView,
        MessageRenderStatusListener,
        Replyable,
        MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener,
        MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView,
        DialogPromoManager.MailView, MailMessageContentProvider,
        AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner {

	@Nullable
	private MailMessageContent messageContent;
	@Nullable
	private BannersContent bannersContent;
    private LinearLayout bannerContainer;
	private int attachCount;

	private Collection<Attach> attachments;
	private Collection<AttachLink> attachLinks;
	private Collection<AttachCloud> cloudAttachments;
	private Collection<AttachCloudStock> cloudStockAttachments;
    private MetaContact metaContact;
	private View attachCounterView;
	private RecyclerView attachRecycler;
	private AttachmentsAdapter attachmentsAdapter;

    private DfpContainer dfpContainer;
    private ReadEmailBannerBinder bannerBinder;
    private String fromAddress;
    private boolean isAmpMode;
    private CheckableImageView favoriteIcon;
    private CheckableImageView favoriteIcon2;
    private View footerView;
    private View accessDeniedBlock;
    private View loadingView;

    private ToolbarManager toolbarManager;

    private View headerView;
    private ToggleButton toggleButton;
    private TextView attachCountLabel;
    private LinearLayout noticeContainer;
    private boolean darkThemeEnabled;
    private MailViewListener mailViewListener;
    private ViewGroup adContainer;
    private MailViewImagePresenter imagePresenter;
    private CommonDataManager dataManager;
    private HeaderInfo headerInfo;
    private MailViewViewModel viewModel;
    private TextView titleView;
    private TextView dateView;
    private MailWebView webView;
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    /**
     * Starts empty so money checks work before binding.
     */
    private Collection<AttachMoney> attachMoneyList = new ArrayList<>();
    /**
     * Part of the render-ready check, together with smart reply.
     */
    private boolean isCategoryLoaded = false;
    /**
     * Body rendering waits until this is set.
     */
    private boolean contentHeightReported = false;
    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    /**
     * Puts an ad view into an inflated wrapper layout. The wrapper is inflated without a parent,
     * so it has no layout params until it is added somewhere.
     */
    private static class DfpContainer {
        @NonNull
        private final AdManagerAdView adView;
        @NonNull
        private final ViewGroup container;

        DfpContainer(@NonNull Context context, @NonNull AdManagerAdView adView) {
            this.adView = adView;
            LayoutInflater inflater = LayoutInflater.from(context);
            container = (ViewGroup) inflater.inflate(R.layout.google_dfp_banner_container, null);
            // The wrapper must exist before the ad view is added, which is why inflation comes
            // first.
            attachAdView();
        }

        private void attachAdView() {
            // Full width, own height, with FrameLayout params for the wrapper.
            adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(adView);
        }

        AdManagerAdView getAdView() {
            return adView;
        }

        ViewGroup getContainer() {
            return container;
        }
    }

    /**
     * Needs messageContent to be set and every collection it returns to be non-null, because
     * addAll throws on null. Items are shown in a fixed order: files, links, cloud, cloud stock,
     * then money transfers.
     */
    private void bindAttachments() {
		attachCount = messageContent.getAttachCount();
		attachments = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
		attachLinks = messageContent.getAttachLinksList();
		cloudAttachments = messageContent.getAttachmentsCloud();
		cloudStockAttachments = messageContent.getAttachmentsCloudStock();
        attachMoneyList = messageContent.getAttachMoney();
		fromAddress = messageContent.getFrom();
		logAttachmentsState();
		if (hasAttachments()) {
			attachRecycler.setVisibility(View.VISIBLE);
			attachRecycler.setItemAnimator(new SimpleAnimation());
			attachRecycler.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
			List list = new ArrayList<>();
			list.addAll(attachments);
			if (!attachLinks.isEmpty()) {
				list.addAll(attachLinks);
				// Links are refreshed only when there is no downloadable attachment alongside
				// them.
				if (!hasDownloadableAttach()) {
					updateAttachLinks();
				}
			}
			if (hasMoneyAttachments()) {
				markMessageViewed();
			}
			list.addAll(cloudAttachments);
			list.addAll(cloudStockAttachments);
			// Money transfers go only into the adapter's list as view models; "list" keeps the
			// plain attachments that the title helper receives.
			List listView = new ArrayList<>();
            listView.addAll(list);
            listView.addAll(MoneyToViewModelConverter.convert(attachMoneyList));

			attachmentsAdapter = new AttachmentsAdapter(getActivity(), listView, getHeaderInfo2().getAccountName(), this, deleteAttachmentCallback, AttachLocation.MAIL_READ);
			attachRecycler.setAdapter(attachmentsAdapter);

			attachCounterView.setVisibility(View.VISIBLE);
			// The count includes money items, but the title helper only sees the others. For
			// example, 2 files, 1 link and 1 transfer give a count of 4 with 3 items passed.
			attachCountLabel.setText(AttachmentHelper.getAttachmentsTitle(requireContext(), list.size() + attachMoneyList.size(), list));
		} else {
			attachRecycler.setVisibility(View.GONE);
		}
	}

    private void showCancelMoneyDialog(AttachMoneyViewModel attacheMoney) {
        ResultReceiverDialog cancelMoneyTransactionDialog = CancelMoneyTransactionDialog.newInstance(attacheMoney.getId(), "SENT");
        cancelMoneyTransactionDialog.setTargetFragmentWithCode(this, RequestCode.CANCEL_TRANSACTION);
        // Allowing state loss keeps this from throwing after the state has been saved; in that
        // case the dialog may not survive recreation.
        getFragmentManager().beginTransaction().add(cancelMoneyTransactionDialog, "cancel_money").commitAllowingStateLoss();
    }

    /**
     * Either the local setting or the configuration flag enables settings.
     */
    private boolean canUseSettings() {
        return BaseSettingsActivity.isSettingEnabled(getActivity()) || getConfiguration().isEnabled();
    }

    /**
     * Does nothing when the fragment has no context.
     */
    private void saveImageToDownloads(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri destinationDir = DestinationToDownloads.getDownloadsUri(context);
        viewModel.saveImage(getHeaderInfo2().getAccountName(), url, destinationDir, "attach.png");
    }

    /**
     * The header's minimum width fits whichever uppercase label is wider, plus the toggle's
     * horizontal padding.
     */
    private void updateToggleWidth() {
        int width = (int) (toggleButton.getPaddingLeft() + toggleButton.getPaddingRight() +
                Math.max(toggleButton.getPaint().measureText(getString(R.string.mailbox_hide).toUpperCase()),
                        toggleButton.getPaint().measureText(getString(R.string.mailbox_show).toUpperCase())));

        headerView.setMinimumWidth(width);
    }

    /**
     * True if the fragment is not added, the web view is missing or the content is missing.
     * Analytics receives each of the three flags so the failing one can be told apart.
     */
    private boolean checkNotReadyForRendering() {
        boolean b0 = !isAdded();
        boolean b1 = webView == null;
        boolean b2 = messageContent == null;
        boolean notReadyForRendering = b0 || b1 || b2;
        if (notReadyForRendering) {
            MailAppDependencies.analytics(getContext()).onMailViewNotReadyForRendering(b0, b1, b2);
        }
        return notReadyForRendering;
    }

    /**
     * Adapter visibility is read only for the active fragment.
     */
    private Boolean isAdContainerVisible() {
        return isActiveFragment() && adContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Same guard as saveImageToDownloads, but uses the view model's named save.
     */
    private void saveAttachImage(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri destinationDir = DestinationToDownloads.getDownloadsUri(context);
        viewModel.saveImageWithName(getHeaderInfo2().getAccountName(), url, destinationDir, "attach.png");
    }

    /**
     * Does nothing until the content height has been reported and content exists, so early calls
     * are dropped rather than queued. AMP mode renders the AMP body; otherwise the HTML body is
     * rendered with the dark theme flag and the theme's background and link colors.
     */
    private void renderMailBody() {
        if (contentHeightReported && messageContent != null) {
            if (isAmpMode) {
                viewModel.renderAmpBody(messageContent.getAmpBody());
            } else {
                MailPalette palette = new MailPalette(
                        getDarkThemeEnabled(),
                        ContextCompat.getColor(getContext(), R.color.bg),
                        ContextCompat.getColor(getContext(), R.color.link));
                viewModel.renderHtmlBody(palette, messageContent.getFormattedBodyHtml());
            }
        }
    }

    private boolean isChangeCategoryDialogVisible() {
        // This tag must match the one set on the change-category view in the notice container.
        View changeCategoryDialog = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        return changeCategoryDialog != null && changeCategoryDialog.getVisibility() == View.VISIBLE;
    }

    private void bindHeader(HeaderInfo mailHeader) {
        setSubject(mailHeader.getSubject());
        setCheckableButtonsEnabled(mailHeader.isComparableWithMailMessage());
        updateImportantState();
        setFlagged(mailHeader.isFlagged());
        setStarChecked(mailHeader.isNew());
        // The long-press copy uses the same formatted string that is shown.
        String dateTime = DateFormat.getInstance().format(mailHeader.getTime(), getActivity().getApplicationContext());
        dateView.setText(dateTime);
        dateView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_date, dateTime));

        setFromAddress(mailHeader);
        setupToggleListener();

        initHiddenBlock();
    }

    private ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListener(Activity activity) {
        return CastUtils.cast(activity, ToolbarAnimatorFactory.class).createScrollListenerDelegate();
    }

    private boolean canChangeCategory() {
        return dataManager.isFeatureAvailable(MailFeature.CHANGE_CATEGORY, new MailFeature.ChangeCategoryParams(getContext(),
                getHeaderInfo2().getFolderId()));
    }

    private void trackOptionMenuView() {
        MailAppDependencies.analytics(getAppContext()).messageOptionMenuView();
    }

    private void setupToggleListener() {
        // The listener is attached only when a header view exists.
        if (headerView != null) {
            toggleButton.setOnCheckedChangeListener(new ToggleCheckedChangeListener(this));
        }
    }

    private void loadInlineImages() {
        if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches()))
            imagePresenter.loadImages();
    }

    private void showSaveToCloudError() {
        int attachCount = getMessageContent().getAttachCount();
        // The plural form follows the message's attachment count. Retry reuses the same click
        // listener.
        String message = getResources().getQuantityString(R.plurals.save_to_cloud_unable_to_upload, attachCount);
        showSnackbar(new SnackbarParams()
                .setMessage(message)
                .setAction(getString(R.string.retry), saveToCloudConfiguration.getClickListener())
                .setDuration(1500)
        );
    }

    private void updateNavigationIcon() {
        toolbarManager.refresh();
        if (getActivity() instanceof NavigationIconSetter) {
            // The icon is read after refresh so it matches the refreshed toolbar configuration.
            int iconResIdLoader = toolbarManager.getToolbarConfiguration().getNavigationIconRes();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(AppCompatResources.getDrawable(getActivity(), iconResIdLoader));
        }
    }

    private boolean isActiveFragment() {
        return getCurrentMailView() == this;
    }

    private void saveImageAsPng(String imageUrl) {
        // The callback must be stored before saveFile, which starts the request it belongs to.
        saveAsConfiguration.setBodyImageCallback(imageUrl);
        saveFile("attach.png", "image/png");
    }

    private void setSubject(String subject) {
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        titleView.setText(subject);
        titleView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_subject, subject));
    }

    @Keep
    private boolean getDarkThemeEnabled() {
        // Dark theme is never applied to AMP content.
        return darkThemeEnabled && !isAmpContent();
    }

    @Keep
    private String getNightModeSetting() {
        DarkThemeUtils.DarkThemeSetting setting = new DarkThemeUtils(getContext()).getDarkThemeSetting();
        return setting == DarkThemeUtils.DarkThemeSetting.LIGHT ? "light"
                : setting == DarkThemeUtils.DarkThemeSetting.DARK ? "dark"
                : "system";
    }

    // The first argument of each mutation is its priority.
    private List<Mutation> createMutations() {
        // Fixed-size list; it is built anew on every call.
        return Arrays.asList(
                new PhishingViewMutation(5, this),
                new TrustedMailsMutation(5, this),
                new ReceiptViewMutation(4, this),
                new AbandonedCartViewMutation(4, this),
                new FinesViewMutation(4, this),
                new MobilesPaymentViewMutation(4, this),
                new MonetaMutation(4, this),
                new TaxiMutation(3, this),
                new NotificationFilterPromoMutation(2, this),
                new CategoryViewMutation(1, this)
        );
    }

    /**
     * True when any attachment carries non-empty thumbnail HTML. False when there is no content.
     */
    @Keep
    private boolean hasHtmlThumbnail() {
        MailMessageContent mailMessageContent = getMessageContent();
        if (mailMessageContent != null) {
            for (Attach attach : mailMessageContent.getAttachList()) {
                if (!TextUtils.isEmpty(attach.getThumbnailHtml())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both smart reply and category must be ready, in either order.
     */
    private boolean isRenderReady() {
        return isSmartReplyShown() && isCategoryLoaded;
    }

    private void saveAttachmentsAction() {
        // Does nothing without content; the sender address comes from the last bind.
        if (messageContent != null) {
            viewModel.saveAllAttachments(collectAttachments(), getHeaderInfo2().getMailMessageId(), fromAddress);
        }
    }

    /**
     * False before attachments are bound.
     */
    private boolean hasEmptyAttach(){
        if(attachments==null){
            return false;
        }
        for (Attach attach : attachments) {
            if (attach.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private String getPaymentsMeta() {
        return headerInfo != null ? headerInfo.getMailPaymentsMeta() : null;
    }

    private boolean hasBannerBinder() {
        return bannerBinder != null;
    }

    private void onBannerClicked(BannersAdapter.StaticBannerHolder holder) {
        openBannerAd(holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private void shareText(String text) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Keep
    private boolean isThreadEnabled() {
        return BaseSettingsActivity.isThreadModeEnabled(getActivity());
    }

    private void copyUrlToClipboard(String url) {
        new CopyToClipboardListener(R.string.clipboard_label_url, url, R.string.copied_to_clipboard_toast_url).copy(getActivity());
    }

    private boolean hasGrant(GrantsEnum grants) {
        return FolderGrantsManager.isGranted(getHeaderInfo2().getFolderId(), grants);
    }

    private void updateImportantState() {
        // Folders without grant data keep the icon as it is. Without the grant, the icon is shown
        // at about half opacity (123 of 255).
        if (FolderGrantsManager.hasFolderGrants(getHeaderInfo2().getFolderId())) {
            final boolean favorite = hasGrant(GrantsEnum.MARK_AS_IMPORTANT);
            favoriteIcon.setActive(favorite);
            favoriteIcon.setImageAlpha(favorite ? 255 : 123);
        }
    }

    private void createDfpContainer() {
        dfpContainer = new DfpContainer(getActivity(), new AdManagerAdView(getActivity()));
    }

    /**
     * Parsed lazily and cached after the first success. Empty or absent meta leaves the cache
     * null, so parsing is tried again on the next call.
     */
    @Nullable
    private MetaContact getMetaContact() {
        final MailMessageContent content = getMessageContent();
        if (metaContact == null && content != null) {
            String contactMeta = content.getContactMeta();
            if (!TextUtils.isEmpty(contactMeta)) {
                metaContact = MetaContact.parse(contactMeta);
            }
        }
        return metaContact;
    }

    /**
     * Needs a non-null hit extra, an image hit type, and a match against the platform's web URL
     * pattern.
     */
    private static boolean isWebLink(String extra, int type) {
        return extra != null && isImageType(type) && Patterns.WEB_URL.matcher(extra).matches();
    }

    private void saveFile(String fullname, String mimeType) {
        viewModel.requestFileSave(fullname, mimeType, new MailboxAccessChecker(
                getAppContext(),
                dataManager.getMailboxContext(),
                dataManager
        ));
    }

    private boolean isConfigFlagEnabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().isFlagEnabled();
    }

    private static boolean isImageType(int type) {
        return type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
    }

    /**
     * Needs headerInfo and messageContent to be set, and the recycler to use a
     * LinearLayoutManager, or the cast fails. The same position is sent as both the current and
     * the start position.
     */
    private void openAttachmentGallery(AttachInformation attach, int position) {
        int firstVisiblePosition = ((LinearLayoutManager) attachRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) attachRecycler.getLayoutManager()).findLastVisibleItemPosition();
        Intent intent = new Intent(getActivity(), AttachmentGalleryActivity.class);
        intent.putExtra("visible_attachments", createAttachHolder(position, attach));
        intent.putExtra("current_visible_attach_position", position);
        intent.putExtra("mail_id", headerInfo.getMailMessageId());
        intent.putExtra("mail_account", headerInfo.getAccountName());
        intent.putExtra("folder_id", headerInfo.getFolderId());
        intent.putExtra("from", fromAddress);
        intent.putExtra("start_position", position);
        intent.putExtra("attachments_count", messageContent.getAttachCount());
        intent.putExtra("first_visible_position", firstVisiblePosition);
        intent.putExtra("last_visible_position", lastVisiblePosition);
        intent.putExtra("has_empty_attach", hasEmptyAttach());
        // The no-animation flag and the zero transition together stop any visible switch animation
        // into the gallery.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        startActivityForResultWithCode(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    private boolean isSmartReplyActive() {
        return (getActivity() instanceof SmartReplyInterface)
                && ((SmartReplyInterface) getActivity()).getFastReplyMode() != FastReplyMode.NONE;
    }

    /**
     * Gives the gallery the thumbnail's window position and size, plus the part of it that is
     * actually visible in its own coordinates. For example, a 200x200 thumbnail scrolled 50 px
     * under the top edge gives width 200 but a visible rect from top 50 to bottom 200.
     */
    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View view) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView preView = (ImageView) view.findViewById(R.id.attachment_thumbnail);
        int[] location = new int[2];
        preView.getLocationInWindow(location);
        previewInfo.startX = location[0];
        previewInfo.startY = location[1];
        previewInfo.width = preView.getWidth();
        previewInfo.height = preView.getHeight();
        Rect rect = new Rect();
        preView.getLocalVisibleRect(rect);
        previewInfo.left = rect.left;
        previewInfo.top = rect.top;
        previewInfo.right = rect.right;
        previewInfo.bottom = rect.bottom;
        return previewInfo;
    }

    private boolean isImageUrl(@NonNull String url) {
        return MailWebViewClient.IMAGE_URL_PATTERN.matcher(url).matches();
    }

    private void openLink(String url, int type) {
        // Only image hits whose URL also matches the image pattern open in the image viewer;
        // everything else opens in a custom tab.
        if (isWebLink(url, type) && isImageUrl(url)) {
            startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(url)));
        } else {
            new CustomTab(url).open(requireActivity());
        }
    }

    /**
     * Turns the screen into the access-denied view. Body, footer, banners and attachment counter
     * are hidden, both favorite icons are disabled, and every plate is removed. The options menu
     * is rebuilt last, once this state is in place.
     */
    private void showProtectedFolderState() {
        showContent();
        dismissProgressDialog();
        footerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        ((TextView) accessDeniedBlock.findViewById(R.id.message_in_protected_folder)).setText(getProtectedFolderMessage());
        bannerContainer.setVisibility(View.GONE);
        favoriteIcon2.setEnabled(false);
        favoriteIcon.setEnabled(false);

        mailViewListener.onMessageInProtectedFolder(headerInfo.getMailMessageId());
        attachCounterView.setVisibility(View.GONE);
        // A null subject shows the empty-subject placeholder, and long-press copies that
        // placeholder.
        setSubject(null);
        // createMutations returns new instances, so remove is called on fresh objects and not on
        // ones kept elsewhere.
        for (Mutation mutation : createMutations()) {
            mutation.remove();
        }
        buildOptionsMenu();
    }
}
