package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.util.printing.PdfPrinter;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;

/**
 * Screen for a single message. It shows the header addresses, the body in a MailWebView, plates,
 * banners and a footer. Loading callbacks hand their result to applyPendingState2, which moves the
 * fragment between State values.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener,
        MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner {

    private static final Log log = Log.getLog(MailViewFragment.class);

    /**
     * Starts at INITIALIZATION_STARTED. hasContent treats INITIALIZATION_ERROR as having no
     * content, even when messageContent is already set.
     */
    private State state = State.INITIALIZATION_STARTED;

    /**
     * Bound to the main looper. onAmpFailed posts its web view reset here because a WebView must
     * only be touched on the UI thread, whichever thread reports the failure.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();

    private MailViewViewModel viewModel;

    /**
     * Set from onContactLoaded(contactIsNew). It is one of the four conditions isReadyToRender
     * requires.
     */
    private boolean hasPendingRefresh = false;

    private MailWebView webView;
    private PdfPrintWebViewClient pdfPrintClient;
    @Nullable
    private MailMessageContent messageContent;
    @Nullable
    private BannersContent topBannersContent;
    @Nullable
    private BannersContent bannersContent;
    private boolean isFooterShown;
    private boolean isAmpMode;
    private boolean isRetryPossible;
    private String fromAddress;

    private AbstractPlateDelegate plateDelegate;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private TaxiDelegate taxiDelegate;


    private LinearLayout noticeContainer;

    @Nullable
    private DeepFastReply deepFastReply;


    private ViewGroup headerContainer;


    private View headerView;

    private View mailViewContainer;

    private View ccBlock;
    private View toBlockDivider;
    private ToolbarManager toolbarManager;
    @Nullable
    private AnalyticsEventListener analyticsListener;
    /**
     * Guards a one-time render. The first updateContentHeight call renders the body again, and
     * later calls only report scroll analytics.
     */
    private boolean contentHeightReported = false;
    private HeaderInfo headerInfo;
    private ToolbarPromoManager toolbarPromoManager;

    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();
    private CommonDataManager dataManager;
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
    private MailMessageContainer messageContainer;
    private MailViewListener mailViewListener;

    private PhishingViewDelegate phishingDelegate;
    private TrustedMailViewDelegate trustedMailDelegate;

    private LetterView fromView;
    private LetterView secondLetterView;

    /**
     * The To and CC views are looked up before the addresses are parsed, because showAddresses
     * finds its target through LetterViewType.getView. If no content has loaded yet, only the view
     * lookups happen.
     */
    protected void bindMessageHeader() {
        initToView();
        findCcAddressBlock();
        MailMessageContent content = messageContent;
        if (content != null) {
            setAddresses(LetterViewType.TO, content.getTo());
            setAddresses(LetterViewType.CC, messageContent.getCC());
            findCcDividerView();
            ccBlock.setVisibility(TextUtils.isEmpty(messageContent.getCC()) ? View.GONE : View.VISIBLE);

            initToBlockDivider();
            toBlockDivider.setVisibility(TextUtils.isEmpty(messageContent.getTo()) ? View.GONE : View.VISIBLE);


        }

    }

    public void resumeReadDurability() {
        if (readDurabilityDelegate.isTracking()) {
            trackMessageLeave(readDurabilityDelegate.getDuration());
        }
    }

    @Override
    public void onSquashButtonClicked(boolean isExpanded) {
        webView.requestLayout();
        MailAppDependencies.analytics(getAppContext()).messageViewSquashButtonClicked(isExpanded);

    }

    protected View getHeaderView() {
        return headerView;
    }

    public void pauseReadDurability() {
        readDurabilityDelegate.pause();
    }

    /**
     * Replaces every bubble in the view for this type, so an empty list just clears it. If that
     * block's view is absent, the call does nothing.
     */
    @Override
    public void showAddresses(@NonNull final LetterViewType type, @NonNull final List<AddressViewModel> addresses) {
        final LetterView letterView = type.getView(this);
        if (letterView == null) {
            return;
        }
        letterView.clearAddresses();
        for (final AddressViewModel addressModel : addresses) {
            letterView.addView(createBubbleView(addressModel), createWrapParams());
        }
    }

    @Override
    public void onRenderFinished() {
        renderMailBody();
    }

    @Override
    public void onMessageLoading() {
        applyPendingState2(State.LOADING_CONTENT);
    }

    /**
     * The field is assigned before apply runs, so the state's own apply code already sees itself
     * as current.
     */
    protected void applyState(State state) {
        log.d("Apply state " + state + " this = " + this);
        this.state = state;
        state.apply(this);
    }

    protected void setAddresses(LetterViewType type, @Nullable String addresses) {
        viewModel.parseAddresses(type, addresses);
    }

    @Override
    public void printMessage(@NonNull MailMessageContent content) {
        new MessagePrinter(getContext(), content).print(getActivity());
    }

    @Override
    public void openFile(@NonNull final Uri filePath, @Nullable final String mime) {
        // The read grant lets the receiving app open the Uri. toShareableUri converts the given
        // path before it is attached.
        final Intent mimeChooseIntent = new Intent(Intent.ACTION_VIEW);
        mimeChooseIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        mimeChooseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mimeChooseIntent.setDataAndType(toShareableUri(filePath), mime);
        startIntentSafely(mimeChooseIntent);
    }

    /**
     * Empty array without a header, otherwise exactly one folder id.
     */
    public long[] getFolderIds() {
        return headerInfo == null ? new long[0] : new long[]{headerInfo.getFolderId()};
    }

    protected void initToBlockDivider() {
        toBlockDivider = headerContainer.findViewById(com.my.mail.R.id.to_addr_block_top_divider);
    }

    protected void setFromAddress(HeaderInfo headerInfo) {
        setAddresses(LetterViewType.FROM, headerInfo.getFrom());
    }

    @Override
    public void onPaymentMethodSelected(@NotNull PaymentMethod paymentMethod, @Nullable Bundle paymentData) {
        paymentPlatesDelegate.startPayment(paymentMethod, paymentData);
    }

    @Override
    public void onFolderSelected(@NotNull String filePath) {
        saveAsConfiguration.invokeSaveAs(Uri.fromFile(new File(filePath)));
    }

    protected void initToView() {
        secondLetterView = headerContainer.findViewById(com.my.mail.R.id.to_addr_block);
    }

    public void setAnalyticsListener(AnalyticsEventListener listener) {
        this.analyticsListener = listener;
        this.analyticsProvider.setListener(listener);
    }

    @Override
    public void onContentReady(@NonNull MailMessageContent contentOk, @Nullable BannersContent topBanners, @Nullable BannersContent bottomBanners) {
        onContentLoaded(contentOk, topBanners, bottomBanners);
    }

    @Override
    public void showAttachDialog(@NonNull final List<? extends AttachDialogItem> items, final AttachInformation attach) {
        List<CharSequence> itemList = new ArrayList<>();

        for (AttachDialogItem item : items) {
            itemList.add(item.getItemTitle(getContext()));
        }

        // The tapped position indexes this array directly. createAttachmentActions must return one
        // runnable per dialog item, in the same order as items.
        final Runnable[] actions = createAttachmentActions(attach);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(attach.getFullName());
        builder.setItems(itemList.toArray(new String[itemList.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                actions[which].run();
            }
        });

        builder.show();
    }

    /**
     * Rendering waits until settings are usable, a new contact was reported, a meta contact exists
     * and contacts can be inserted.
     */
    public boolean isReadyToRender() {
        return canUseSettings() && hasPendingRefresh && getMetaContact() != null && canInsertContact();
    }

    @Override
    @NotNull
    public String getMessageId() {
        return getMailMessageId2();
    }

    protected LetterView getFromView() {
        return fromView;
    }

    public boolean isAmpContent() {
        return isAmpMode;
    }

    @Override
    public void onUnsubscribeClicked() {
        showUnsubscribeDialog();
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getPlateDelegate() {
        return plateDelegate;
    }

    @Override
    @NonNull
    public PhishingViewDelegate getPhishingDelegate() {
        return phishingDelegate;
    }

    protected int getHeaderLayoutRes() {
        return com.my.mail.R.layout.mailview_header_from_to;
    }

    /**
     * Returns true when the item is handled. Email actions first turn the item's extra and type
     * into a full address with getFullAddress.
     */
    public boolean onWebViewMenuItemSelected(final WebViewMenu.Item item) {
        switch (item.getId()) {
            case com.my.mail.R.id.action_email_copy:
                copyEmailToClipboard(getFullAddress(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_email_send:
                writeToAddress(getFullAddress(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_email_find:
                openSearchFrom(getFullAddress(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_link_copy:
                copyUrlToClipboard(item.getExtra());
                return true;
            case com.my.mail.R.id.action_link_share:
                shareText(item.getExtra());
                return true;
            case com.my.mail.R.id.action_link_open:
                openLink(item.getExtra(), getHitTestType());
                return true;
            case com.my.mail.R.id.action_image_save_as:
                saveImageAsPng(item.getExtra());
                return true;
            case com.my.mail.R.id.action_image_save:
                // A detached fragment has no context, so the save is reported as not handled.
                final Context context = getContext();
                if (context == null) {
                    return false;
                }
                Uri destinationUri = DestinationToDownloads.getDestinationUri(context);
                // The image goes to the Downloads destination under the fixed name "attach.png".
                viewModel.saveImage(getHeaderInfo().getAccountName(), item.getExtra(), destinationUri, "attach.png");
                return true;
            case com.my.mail.R.id.action_image_share:
                saveAttachImage(item.getExtra());
                return true;
            case com.my.mail.R.id.action_image_open:
                saveImageToDownloads(item.getExtra());
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onTranslateError(@NonNull String error) {
        showSnackbar(new SnackbarParams().setMessage(error).setDuration(1500));
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    protected int getHiddenBlockLayoutRes() {
        return com.my.mail.R.layout.hidden_block_from_to;
    }

    @Override
    @NotNull
    public String getCurrentAccount() {
        return getAccount();
    }

    /**
     * Both interfaces are looked up by name from the page's scripts, so renaming either string
     * breaks the page side. Injected interfaces only become visible to JavaScript after the next
     * page load, which is why they are added before showMessageContent loads the fallback.
     */
    @Override
    public void onAmpContentReady(@NonNull String amp, @NonNull String fallback) {
        webView.addJavascriptInterface(new WebEventsInterface(getAppContext(),
                getConfiguration().getWebEventsConfig().getAllowedEvents(), this), "MailRuWebviewInterface");
        MailMessageContent content = getMessageContent();
        // Before content arrives, the sender falls back to fromAddress and the recipients to an
        // empty string.
        webView.addJavascriptInterface(new AmpBridge(getConfiguration().getAmpConfig(), amp,
                content != null ? content.getFrom() : fromAddress,
                content != null ? content.getTo() : "", this), "AmpBridge");
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        showMessageContent(fallback);
    }

    @Override
    public void onAmpFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resetAmpWebView();
            }
        });
    }

    @Override
    public void onContentLoaded(final MailMessageContent contentOk, @Nullable final BannersContent topBanners, @Nullable final BannersContent bottomBanners) {
        messageContent = contentOk;
        final ConfigurationRepository repository = Locator.from(getContext()).locate(ConfigurationRepository.class);
        final boolean bannersAllowed =
                BaseSettingsActivity.isAdsEnabled(getContext()) && ConsentManagerDependencies.isConsentDeclined(getContext());
        // Top banners additionally need a data manager and the remote switch
        this.topBannersContent = dataManager == null || !repository.getConfiguration().isTopBannerEnabled() || !bannersAllowed
                ? null : topBanners;
        this.bannersContent = !bannersAllowed ? null : bottomBanners;
        // AMP mode needs the remote AMP switch and a non-empty AMP body.
        isAmpMode = getConfiguration().getAmpConfig().isEnabled() && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());
        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        buildOptionsMenu();
        applyPendingState2(State.LOADED_CONTENT_OK);
    }

    @Override
    public void onTranslated(@NonNull String translatedText) {
        renderMailBody(translatedText);
    }

    @Override
    @NonNull
    public TransitionDetachableFactory createTransitionFactory() {
        return new TransitionDetachableFactory.MailViewFactory<>(getContext());
    }

    public void clearNotification2() {
        // Nothing is cleared until the header carries a message id.
        String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        if (messageId != null) {
            ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                    .setMessageIds(Collections.singletonList(headerInfo.getMailMessageId())).build();
            NotificationHandler.from(requireActivity()).clearNotification(params);
        }
    }

    ImageLoaderModeManagerImpl.LoadingPolicyFactory getLoadingPolicyFactory() {
        return ImageLoaderModeManagerImpl.LoadingPolicyFactory.from(PreferenceManager.getDefaultSharedPreferences(getAppContext()));
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String toast) {
        // The loader is destroyed once its toast is shown. LoaderManager would otherwise deliver
        // the same result again to new callbacks, for example after a configuration change.
        getLoaderManager().destroyLoader(loader.getId());
        AppReporter.from(getContext())
                .createNotification()
                .withMessage(toast)
                .build()
                .show();
    }

    @Override
    public void onAccessDenied() {
        applyPendingState2(State.ACCESS_DENIED);
    }

    @Override
    public void onPhishingPlateAction() {
        // Expects headerInfo to be set. The phishing plate is marked as checked for this message
        // before contact info is requested.
        PhishingProvider.markChecked(getContext(), headerInfo.getMailMessageId());
        onContactInfoRequested();
    }

    @Override
    @NonNull
    public TrustedMailViewDelegate getTrustedMailDelegate() {
        return trustedMailDelegate;
    }

    protected void clearNotificationIfNeeded() {
        String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        // Clearing also needs a listener, and that listener must agree for this message id.
        if (messageId != null && mailViewListener != null && mailViewListener.shouldClearNotification(messageId)) {
            clearNotification2();
        }
    }

    @Override
    public void onPaymentConfirmed() {
        paymentPlatesDelegate.confirmPayment();
    }

    @Override
    public void showErrorMessage(final int messageResId, final String... args) {
        // The string behind messageResId must have placeholders that match args, or String.format
        // throws.
        final String message = String.format(getResources().getString(messageResId), args);
        AbstractErrorReporter.from(requireContext())
                .createNotification()
                .withMessage(message)
                .build()
                .show();
    }

    /**
     * A 1 percent initial scale, together with a wide viewport and overview mode, opens the page
     * zoomed out to its full width. Pinch zoom stays available while the on-screen zoom buttons
     * are hidden.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void setupWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLongClickable(true);
        webView.setInitialScale(1);
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes every resource load from the network rather than the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
    }


    protected int getContainerLayoutRes() {
        return com.my.mail.R.layout.mailview_message_container;
    }

    public boolean hasContent() {
        return messageContent != null && state != State.INITIALIZATION_ERROR;
    }

    public void markAsReadIfNew() {
        // Expects headerInfo to be set. Only a new message gets the UNREAD_UNSET mark.
        if (headerInfo.isNew()) {
            setStarChecked(false);
            viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        }
    }

    @Override
    public void onPaymentDeclined() {
        paymentPlatesDelegate.declinePayment();
    }

    @Override
    public void writeToAddress(String rfc822Token) {
        // The send intent is redirected to SharingActivity. The address goes in EXTRA_EMAIL as a
        // one-element array.
        startActivity(WriteActivity.createIntent(getContext(), Intent.ACTION_SEND)
                .setClass(getActivity(), SharingActivity.class)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[] {rfc822Token}));
    }

    @Override
    public void onFooterChanged() {
        updateFooterVisibility();
    }

    @Override
    public boolean isActive() {
        return isActiveFragment();
    }

    Pair<Boolean, String> getLoadState() {
        return new Pair<>(isFooterShown, getLoadingPolicyFactory().toString());
    }

    @Keep
    @NonNull
    public String getAccount() {
        // An empty string stands for "no header yet". getMailMessageId2 uses the same convention,
        // and getFolderId returns -1 instead.
        return headerInfo == null ? "" : headerInfo.getAccountName();
    }

    @Override
    public long getFolderId() {
        return headerInfo == null ? -1 : headerInfo.getFolderId();
    }

    @Override
    @Nullable
    public MailPaymentsMeta getMailPaymentsMeta() {
        // A payments meta that cannot be parsed as JSON yields null. The failure is only logged.
        try {
            return MailPaymentsMetaUtils.fromJson(getPaymentsMeta());
        } catch (JSONException e) {
            log.w("Getting MailPaymentsMeta failed!", e);
        }
        return null;
    }

    @Override
    @Nullable
    public String getSubject() {
        return headerInfo != null ? headerInfo.getSubject() : null;
    }

    @Override
    public void shareFile(@NonNull Uri filePath, @Nullable String mime) {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The Uri is passed unchanged, and mime may be null.
        sendIntent.putExtra(Intent.EXTRA_STREAM, filePath);
        sendIntent.setType(mime);
        startIntentSafely(sendIntent);
    }

    @Override
    @Nullable
    public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
        // The host activity must implement ToolbarActivity, or this cast throws. The result is
        // null while the fragment is detached.
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    public MailMessageContainer getMessageContainer() {
        return messageContainer;
    }

    public void updateContentHeight() {
        if (!contentHeightReported) {
            contentHeightReported = true;
            renderMailBody();
        }
        if (messageContainer != null) {
            // Scroll analytics are updated on every call while the container exists.
            updateScrollAnalytics(messageContainer.getContentHeight());
        }
    }

    @Override
    public void printToPdf(@Nullable MailMessageContent content) {
        // With no content there is nothing to print, so the call is ignored.
        if (content != null) {
            new PdfPrinter(getAppContext(), content).print(pdfPrintClient);
        }
    }

    @Override
    public MailFooter createFooter(MailInfo info, View.OnClickListener listener) {
        // A single MailFooter is created lazily and reused. Each call rebinds it to the given info
        // and listener.
        if (mailFooter == null) {
            mailFooter = new MailFooter(getContext());
        }
        mailFooter.bind(info, listener);
        return mailFooter;
    }

    private MailFooter mailFooter;

    @Override
    public void onLoadingRequested() {
        onMessageLoading();
    }

    @Override
    public void removeNoticeView(@NotNull View view) {
        noticeContainer.removeView(view);
    }

    @Override
    public void onLoadError(boolean isRetryPossible) {
        // Stored before the state change so LOAD_ERROR can read whether a retry is offered.
        this.isRetryPossible = isRetryPossible;
        applyPendingState2(State.LOAD_ERROR);
    }

    @NonNull
    public String getMailMessageId2() {
        return headerInfo == null ? "" : headerInfo.getMailMessageId();
    }

    /**
     * Expects headerInfo to be set.
     */
    public void openAttachIfAvailable(AttachInformation attach, int position) {
        // Opens the attachment unless it is neither stored locally nor obtainable
        if (!AttachmentHelper.isAttachCached(getContext(), headerInfo.getAccountName(), headerInfo.getMailMessageId(),
                fromAddress, attach) && !canDownloadAttach(headerInfo.getAccountName(), attach, getAppContext())) {
            showAttachUnavailable();
        } else {
            openAttach(attach, position);
        }
    }

    @Override
    public void onContactLoaded(boolean contactIsNew) {
        // A new contact raises hasPendingRefresh, which gates isReadyToRender. The contact actions
        // are then refreshed.
        hasPendingRefresh = contactIsNew;
        updateContactActions();
    }

    @Override
    @NotNull
    public TaxiDelegate getTaxiDelegate() {
        return taxiDelegate;
    }

    /**
     * Ties each address block to its label string and its header view. getView may return null
     * when that block has not been found in the header.
     */
    public enum LetterViewType {
        TO(com.my.mail.R.string.mailbox_to) {
            @Override
            public LetterView getView(MailViewFragment mailViewFragment) {
                return mailViewFragment.getToLetterView();
            }
        },
        FROM(com.my.mail.R.string.mailbox_from) {
            @Override
            public LetterView getView(MailViewFragment mailViewFragment) {
                return mailViewFragment.getFromView();
            }
        },
        CC(com.my.mail.R.string.mailbox_cc) {
            @Override
            public LetterView getView(MailViewFragment mailViewFragment) {
                return mailViewFragment.getCcAddressBlock();
            }
        };

        @StringRes
        private final int mLabelRes;

        LetterViewType(int labelRes) {
            mLabelRes = labelRes;
        }

        @StringRes
        int getLabelRes() {
            return mLabelRes;
        }

        @Nullable
        public abstract LetterView getView(MailViewFragment mailViewFragment);
    }
}
