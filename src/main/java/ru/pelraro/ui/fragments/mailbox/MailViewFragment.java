package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

/**
 * Fragment that shows a single mail message: header, web view body, attachments, banners, plates
 * and footer.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
        DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener,
        OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner {

    /**
     * Each footer section supplies the delegate that adds its component. Only BLANK_FRAME uses
     * BlankFrame; every other constant gets a Default.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        /**
         * Constants declared without an argument come through here and get the Default delegate.
         */
        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        @NonNull
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    private static final Log log = Log.getLog(MailViewFragment.class);

    /**
     * Static entry point that forwards to the instance method.
     */
    public static void runShowToolBarAnimated(MailViewFragment mailViewFragment) {
        mailViewFragment.showToolBarAnimated();
    }

    /**
     * Static entry point that forwards to the instance toggle handler.
     */
    public static void runOnToggleChanged(MailViewFragment mailViewFragment, CompoundButton button, boolean isChecked) {
        mailViewFragment.onToggleChanged(button, isChecked);
    }

    /**
     * The option-menu view is tracked only when the menu opens. The promo manager hears both
     * opening and closing.
     */
    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {

        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                trackOptionMenuView();
            }
            toolbarPromoManager.onMenuVisibilityChanged(isVisible);
        }
    }

    private static class DfpContainer {

        @NonNull
        private final AdManagerAdView adView;
        @NonNull
        private final ViewGroup container;

        /**
         * Wraps the ad view in a freshly inflated container. With a null root, the layout params
         * declared on the inflated root are not applied. An Android view can have only one parent,
         * so addView throws if this adView is still attached elsewhere.
         */
        DfpContainer(@NonNull Context context, @NonNull AdManagerAdView adView) {
            this.adView = adView;
            container = (ViewGroup) LayoutInflater.from(context)
                    .inflate(com.my.mail.R.layout.google_dfp_banner_container, null);
            attachAdView();
        }

        private void attachAdView() {
            // FrameLayout params give full width and content height.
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
     * Holds whichever save-as target was chosen last. Each setter replaces the previous callback.
     * invokeSaveAs does nothing until one is set.
     */
    private class SaveAsActionConfiguration {

        private SaveAsCallback saveAsCallback;

        void setAttachCallback(AttachInformation attach) {
            saveAsCallback = new AttachSaveAsCallback(attach);
        }

        void setBodyImageCallback(String imageUrl) {
            saveAsCallback = new BodyImageSaveAsCallback(imageUrl);
        }

        /**
         * Does nothing if no callback has been chosen yet.
         */
        void invokeSaveAs(Uri uri) {
            if (saveAsCallback != null) {
                saveAsCallback.onSaveTo(uri);
            }
        }

    }

    /**
     * With no arguments set, a click is ignored. With an attach it saves that one attach to
     * folderPath, otherwise all attachments to folderPath.
     */
    private class SaveToCloudConfiguration implements View.OnClickListener {

        @Nullable
        private SaveToCloudArguments arguments;

        void setFolderArguments(@NonNull String folderPath) {
            arguments = SaveToCloudArguments.ofFolder(folderPath);
        }

        void setAttach(@NonNull String folderPath, @NonNull Attach attach) {
            arguments = SaveToCloudArguments.ofAttach(folderPath, attach);
        }

        View.OnClickListener getClickListener() {
            return this;
        }

        @Override
        public void onClick(View v) {
            if (arguments != null) {
                String folderPath = arguments.getFolderPath();
                Attach attach = arguments.getAttach();
                if (attach != null) {
                    saveAttachToCloud(folderPath, attach);
                } else {
                    saveAttachmentsToCloud(folderPath);
                }
            }
        }
    }

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();

    /**
     * Starts empty rather than null.
     */
    private Collection<AttachMoney> attachMoneyList = new ArrayList<>();

    private ProgressDialog progressDialog;
    private AttachInformation selectedAttach = null;
    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);

    private AttachmentsAdapter attachmentsAdapter;
    private View attachCounterView;
    private TextView attachCountLabel;
    private LinearLayout bannerContainer;
    private LinearLayout noticeContainer;
    private RecyclerView attachRecycler;
    @Nullable
    private BannersContent topBannersContent;
    @Nullable
    private BannersContent bannersContent;
    private int attachCount;
    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttachments;
    private Collection<AttachCloudStock> cloudStockAttachments;
    private RelativeLayout fromAddrBlockContainer;
    private ViewGroup headerContainer;
    private ViewGroup attachmentsContainer;
    private View bottomView;
    private View contentContainer;
    private View headerView;
    private TextView dateView;
    private TextView titleView;
    private MetaContact metaContact;
    private DfpContainer dfpContainer;
    // Views
    private View loadingView;
    private View reloadView;
    private View footerView;
    private View accessDeniedBlock;
    private View imagesBlockView;
    private View contentPlaceholder;
    private View errorView;

    private boolean imagesBlocked;

    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean isFooterShown;
    private HeaderInfo headerInfo;
    private MailViewImagePresenter imagePresenter;
    private ToolBarAnimator toolBarAnimator;
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();
    private ToolBarAnimator.ShowRule toolBarShowRule;
    private ViewGroup bodyContainer;
    private boolean isCategoryLoaded = false;
    /**
     * getWebView() is called when the runnable runs, not when it is created, so it invalidates
     * whichever web view is current at that time.
     */
    private Runnable deferredInvalidate = new Runnable() {
        @Override
        public void run() {
            getWebView().invalidate();
        }
    };
    private boolean hasPendingRefresh = false;

    private boolean contentHeightReported = false;
    @NonNull
    private Resolution resolution = new Resolution(new HashMap<>());

    @NonNull
    private Map<String, List<String>> headersMap = Collections.emptyMap();

    private boolean ignoreFlag;

    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

    /**
     * Back asks for the password dialog with false. The access-denied block below asks with true.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPasswordDialog(false);
        }
    };
    private View.OnClickListener accessDeniedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPasswordDialog(true);
        }
    };
    /**
     * The current loading policy is recorded before images are shown.
     */
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext())
                    .showImagesBtnPressed(getLoadingPolicyFactory().toString());
            imagePresenter.showImages();
        }
    };
    private boolean isAmpMode;
    private DialogPromoManager dialogPromoManager;
    private MailFooter mailFooter;
    /**
     * Reloads money attachments when the observed content changes. It is skipped until a message
     * is loaded, and the message's generated id is used.
     */
    private final ResourceObserver attachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            if (messageContent != null) {
                viewModel.reloadMoneyAttachments(messageContent.getGeneratedId());
            }
        }
    };
    /**
     * pos is an adapter position. The item there is cast to MailAttacheMoney before the cancel
     * dialog is shown.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int pos) {
            MailAttacheMoney mailAttacheMoney = CastUtils.safeCast(attachmentsAdapter.getAttachment(pos), MailAttacheMoney.class);
            showCancelMoneyDialog(mailAttacheMoney);
        }
    };

    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    private MailViewListener mailViewListener;
    @Nullable
    private MailMessageContent messageContent;
    private CommonDataManager dataManager;
    private ToolbarPromoManager toolbarPromoManager;
    private CategoryViewModel categoryViewModel;
    private MailViewViewModel viewModel;
    private ReadEmailBannerBinder bannerBinder;
    private TranslateSection translateSection;
    private AbstractPlateDelegate firstPlateDelegate;
    private AbstractPlateDelegate middlePlateDelegate;
    private AbstractPlateDelegate bottomPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private AbstractPlateDelegate plateDelegate;
    private PhishingViewDelegate phishingDelegate;
    private TrustedMailViewDelegate trustedMailDelegate;
    private TaxiDelegate taxiDelegate;
    private boolean isPrinting;
    private PdfPrintAdapter pdfPrintAdapter;
    private LetterView secondLetterView;
    private ViewHidingHelper viewHidingHelper;
    private MailWebView webView;
    @Nullable
    private AnalyticsEventListener analyticsListener;
    private MailMessageContainer messageContainer;
    private boolean darkThemeEnabled;
    private LetterView ccAddressBlock;
    private LetterView letterView;
    private PdfPrintWebViewClient pdfPrintClient;
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private MailApplication mailApplication;
    private NotificationPromoPlate notificationPromoPlate;
    private ToggleButton toggleButton;
    private CheckableImageView favoriteIcon;
    private CheckableImageView favoriteIcon2;
    private OnMenuListener menuListener;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private ToolbarManager toolbarManager;
    @Nullable
    private DeepFastReply deepFastReply;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private LetterReminderDelegate letterReminderDelegate;
    private String fromAddress;
    private CalendarCreateEventDelegate calendarDelegate;
    private DkimDelegate dkimDelegate;

    @Nullable
    private int getHitTestType() {
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        return hitTestResult != null ? hitTestResult.getType() : 0;
    }

    /**
     * Archives the current mail. The archive folder id comes from FolderGrantsManager, with
     * 500010L as the given fallback. The undo listener is built for that same resolved id, so undo
     * points at the folder actually used. Needs an attached activity for its fragment manager. The
     * analytics event follows execute().
     */
    private void archiveMail() {
        MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
        long archiveFolderId = FolderGrantsManager.resolveFolderId(getFolderId(), 500010L);
        new MoveArchiveOperation.Builder().setFolderId(archiveFolderId).setMailIds(getMailIds()).setUndoStringProvider(provider)
                .setUndoListener(createUndoListenerFabric().getForFolder(archiveFolderId)).setEditorFactory(createEditorFactory())
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG).build().execute();
        MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    /**
     * Leaves only the loading view visible. Content, error, reload, access-denied and placeholder
     * are all hidden.
     */
    private void showLoading() {
        contentContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.GONE);
        contentPlaceholder.setVisibility(View.GONE);
    }

    /**
     * A null intent is ignored. If no activity can handle it, or the launch is refused, an error
     * is shown instead of the exception escaping. requireContext() throws if the fragment is
     * detached.
     */
    private void startActivitySafely(Intent intent) {
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException | SecurityException e) {
                AbstractErrorReporter.from(requireContext()).error()
                        .withMessage(com.my.mail.R.string.application_unavailable_to_open_this_file).show();
            }
        }
    }

    /**
     * Muting is skipped for a null or empty address, but the analytics event is still sent.
     */
    private void setContactNotificationsMuted(@Nullable String address, boolean needMute) {
        if (!TextUtils.isEmpty(address)) {
            viewModel.setContactMuted(address, needMute);
        }
        MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", needMute);
    }

    /**
     * Prefers the host activity's snackbar updater when it has one. Otherwise the snackbar is
     * shown from this fragment.
     */
    private void showSnackbar(SnackbarParams params) {
        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).updateSnackbar(params);
        } else {
            SnackbarWrapper.from(this).show(params);
        }
    }

    @Nullable
    private ActionBar getActionBar() {
        FragmentActivity activity = getActivity();
        return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    /**
     * A missing "transaction_cat" extra resets the category instead of setting it. withFilter is
     * passed through either way.
     */
    private void changeTransactionCategory(Intent data, boolean withFilter) {
        MailItemTransactionCategory category = (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");
        if (category == null) {
            CommonDataManager.from(getContext()).resetTransactionCategory(getHeaderInfo().getMailMessageId(), withFilter);
        } else {
            CommonDataManager.from(getContext()).setTransactionCategory(category, getHeaderInfo().getMailMessageId(), withFilter);
        }
    }

    /**
     * Null collections are logged as "= null" rather than a size, so null and empty can be told
     * apart in the log.
     */
    private void logAttachmentsState() {
        StringBuilder builder = new StringBuilder("setAttachments: ");
        builder.append("mAttachCount = ");
        builder.append(attachCount);
        if (attachments != null) {
            builder.append("mAttachments.size() = ");
            builder.append(attachments.size());
        } else {
            builder.append("mAttachments = null");
        }
        builder.append("; ");
        if (attachLinks != null) {
            builder.append("mAttachLink.size() = ");
            builder.append(attachLinks.size());
        } else {
            builder.append("mAttachLink = null");
        }
        builder.append("; ");
        if (cloudAttachments != null) {
            builder.append("mAttachsCloud.size() = ");
            builder.append(cloudAttachments.size());
        } else {
            builder.append("mAttachsCloud = null");
        }
        if (cloudStockAttachments != null) {
            builder.append("mAttachCloudStock.size() = ");
            builder.append(cloudStockAttachments.size());
        } else {
            builder.append("mAttachCloudStock = null");
        }
        StringBuilder result = builder.append("; ").append("mFrom = ").append(fromAddress).append(";");
        log.d(result.toString());
    }

    /**
     * A mail already in trash is deleted from trash. Any other mail is moved to trash. headerInfo
     * must be set.
     */
    private void deleteMail() {
        if (!FolderMatcher.isTrash(headerInfo.getFolderId())) {
            moveToTrash();
        } else {
            deleteFromTrash();
        }
    }

    /**
     * Mutates and returns the same surface. Each header key is added with its whole value list.
     * The default empty map adds nothing.
     */
    private ReadEmailBannerBinder.Surface applyBannerParameters(@NonNull ReadEmailBannerBinder.Surface base) {
        for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {
            base.addParameter(entry.getKey(), entry.getValue());
        }
        return base;
    }

    /**
     * Shows the error state. The message is set to null first, then loading and the progress
     * dialog go away. The reload view is only made visible here, never hidden, so when retry is
     * impossible it keeps the state showLoading left it in. headerInfo and mailViewListener must
     * already be set.
     */
    private void showError(boolean retryPossible) {
        setMailMessage(null);
        hideLoading();
        dismissProgressDialog();
        errorView.setVisibility(View.VISIBLE);
        contentPlaceholder.setVisibility(View.VISIBLE);
        if (retryPossible) {
            reloadView.setVisibility(View.VISIBLE);
        }
        mailViewListener.onMailLoadFailed(headerInfo.getMailMessageId());
        webView.setVisibility(View.GONE);
    }

    /**
     * Both evaluators run first. The event is sent only if the meta-threads evaluator did not
     * abort.
     */
    private void trackCategoryAlertView() {
        IsMetaThreadsEnabledForCurrentAccountEvaluator evaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String metaThreadsValue = evaluator.evaluate(null);
        String plateTypeValue = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertView(metaThreadsValue, plateTypeValue);
        }
    }

    /**
     * Leaves AMP mode for the ordinary body. The field is copied to a local for the null check.
     * Loading stops before about:blank replaces the AMP page. isAmpMode is cleared before
     * renderMailBody runs, so the flag already reads false there. A RuntimeException from the web
     * view counts as an init failure. The AMP error event is sent in every case, even with no web
     * view.
     */
    private void switchFromAmp() {
        try {
            WebView webView = this.webView;
            if (webView != null) {
                webView.stopLoading();
                this.webView.getSettings().setMixedContentMode(getMixedContentMode());
                this.webView.loadUrl("about:blank");
                isAmpMode = false;
                renderMailBody();
            }
        } catch (RuntimeException e) {
            log.e("Web view init error on switch from amp", e);
            onWebViewInitFailed();
        }
        MailAppDependencies.analytics(getAppContext()).ampLoadingError();
    }
}
