package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.print.PrintDocumentAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.UriUtils;
import ru.pelraro.view.letterview.LetterView;

@SuppressLint("ValidFragment")
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable,
MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener,
MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,
AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
PhishingViewDelegate.PhishingOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
TrustedMailViewDelegate.TrustedMailOwner {

    private static final Log log = Log.getLog(MailViewFragment.class);

    @Nullable
    private MailMessageContent messageContent;
    @Nullable
    private BannersContent bannersContent;
    private PdfPrintAdapter pdfPrintAdapter;
    private View attachCounterView;
    private AttachmentsAdapter attachmentsAdapter;
    private boolean imagesBlocked;
    private ViewGroup headerContainer;
    private OnMenuListener menuListener;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private LetterReminderDelegate letterReminderDelegate;
    private boolean ignoreFlag;
    private DkimDelegate dkimDelegate;
    private CheckableImageView favoriteIcon;
    private AbstractPlateDelegate middlePlateDelegate;
    private AbstractPlateDelegate bottomPlateDelegate;
    private LetterView letterView;
    private LetterView ccAddressBlock;
    private View ccBlock;
    private TrustedMailViewDelegate trustedMailDelegate;
    private View contentPlaceholder;
    private ToggleButton toggleButton;
    @Nullable
    private DeepFastReply deepFastReply;
    private ViewGroup contentContainer;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
    private View imagesBlockView;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private CommonDataManager dataManager;
    private HeaderInfo headerInfo;
    private MailViewViewModel viewModel;
    private ToolBarAnimator toolBarAnimator;
    private MailMessageContainer messageContainer;
    private MailWebView webView;

    private Collection<AttachMoney> attachMoneyList = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();
    private boolean isCategoryLoaded = false;
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    @Override
    public void onAttachPreviewClick(int pos) {
        // Skipped when detached, since the click handling and the analytics both need the
        // fragment's context.
        if (isAdded()) {
            handleAttachmentClick((AttachInformation) attachmentsAdapter.getItemAt(pos), pos);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailClicked(getMailMessageId2(), getAccount());
        }
    }

    public AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }

    /**
     * Requires headerInfo to be set. The tracked action always matches the change just made.
     */
    public void toggleReadState() {
        if (headerInfo.isNew()) {
            markRead();
            trustedMailDelegate.trackAction(TrustedAnalyticsType.MarkAsRead.INSTANCE, getMessageContent());
        } else {
            markUnread();
            trustedMailDelegate.trackAction(TrustedAnalyticsType.MarkAsUnread.INSTANCE, getMessageContent());
        }
    }

    @Override
    public
    @Nullable
    MailItemTransactionCategory getMessageCategory() {
        return headerInfo != null ? headerInfo.getMailCategory() : null;
    }

    public boolean hasMultipleRecipients() {
        // False while no content is loaded; a single recipient also gives false.
        return getMessageContent() != null && getMessageContent().getRecipientsCount() > 1;
    }

    @Override
    public
    @Nullable
    MailMessageContent getMessageContent2() {
        return messageContent;
    }

    @Override
    public void onFileSaved(@NonNull Uri fileUri, @NonNull String url) {
        // A content URI has no usable file path, so only a generic success message is shown. For
        // other URIs the parent folder is shown, and a null path shows nothing.
        if (UriUtils.isContentUri(fileUri)) {
            showErrorMessage2(R.string.file_saved_successfully);
        } else {
            String path = fileUri.getPath();
            if (path == null) {
                return;
            }
            showMessage(R.string.file_saved_in_folder, new File(path).getParent());
        }
    }

    /**
     * Linear scan that returns the first Attach whose part id equals partId. Entries that are not
     * Attach are skipped. Returns null when the adapter has no items, nothing matches, or partId
     * is null.
     */
    @Nullable
    public Attach findAttachByPartId(String partId) {
        List objects = attachmentsAdapter.getItems();
        if (objects != null) {
            log.d("Receipt view attachments size: " + objects.size());
            for (int i = 0; i < objects.size(); i++) {
                AttachableEntity o = (AttachableEntity) objects.get(i);
                if (o instanceof Attach) {
                    if (((Attach) o).getPartId().equals(partId)) {
                        return (Attach) o;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onContentHeightChanged(int height) {
        // The render timer stops only while a container exists, but read tracking is told about
        // the render either way.
        if (messageContainer != null) {
            PerformanceMonitor.getInstance(getAppContext()).getRenderTimer().stop();
            messageContainer.setContentHeight(height);
        }
        readDurabilityDelegate.onContentRendered();
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getPlateDelegate2() {
        return middlePlateDelegate;
    }

    @Override
    public void onSpamClicked() {
        markSpam();
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getOtherPlateDelegate() {
        return bottomPlateDelegate;
    }

    void setFlagged(boolean flagged) {
        favoriteIcon.setChecked(flagged);
        // The icon is re-enabled here whenever the flag state arrives.
        favoriteIcon.setEnabled(true);
    }

    @Override
    public
    @Nullable
    FragmentManager getFragmentManager2() {
        // getChildFragmentManager throws when the fragment is not attached, so null is returned
        // instead.
        if (isAdded()) {
            return getChildFragmentManager();
        }
        return null;
    }

    @Override
    public void onSaveAsLocationChosen(@NotNull Uri uri) {
        saveAsConfiguration.saveTo(uri);
    }

    public void setPrintAdapter(PrintDocumentAdapter printAdapter) {
        pdfPrintAdapter = new PdfPrintAdapter(getActivity(), printAdapter);
        // The attach loader is restarted so it picks up the new print adapter.
        restartAttachLoader();
    }

    protected void reloadMessage() {
        viewModel.reload(headerInfo.getFolderId(), new ActionBuilderImpl<>(getAppContext(), dataManager));
    }

    @Override
    public
    @Nullable
    String getTimeString() {
        if (headerInfo != null) {
            // Converts milliseconds to whole seconds; integer division drops the remainder, so
            // 1234567890123 becomes "1234567890". Null when no header is set.
            return String.valueOf(headerInfo.getTime() / 1000L);
        }
        return null;
    }

    @Override
    public void dismissProgress() {
        ProgressDialogFragment progressDialogFragment = findSaveAllDialog();
        if (progressDialogFragment != null && progressDialogFragment.isShowing()) {
            // Allows state loss so the dialog can still be dismissed after the activity state has
            // been saved.
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    void showContent() {
        // The web view is null before the view is created or after it is torn down; then the
        // placeholder stays as it is.
        if(webView != null) {
            contentPlaceholder.setVisibility(View.GONE);
            if (hasAttachments()) {
                attachCounterView.setVisibility(View.VISIBLE);
            } else {
                attachCounterView.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onImagesPolicyChanged() {
        // Both views may be null outside the view lifecycle; the analytics check below runs
        // anyway.
        if(imagesBlockView != null){
            imagesBlockView.setVisibility(View.VISIBLE);
        }
        if(webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        // evaluate must run before abort, because only evaluate sets the abort flag; the analytics
        // event is sent only when the first value of the load state is false.
        LoadingPolicyEvaluator loadingPolicyEvaluator = new LoadingPolicyEvaluator(getLoadState());
        String visibleState = loadingPolicyEvaluator.evaluate(null);
        if (!loadingPolicyEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).showImagesBtnVisible(visibleState);
        }
    }

    @Override
    public void onContactNotificationChanged(String email, boolean isMuted) {
        viewModel.setContactMuted(email, isMuted);
        MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", isMuted);
    }

    @Override
    public void removeFooterView(@NotNull View footerView) {
        contentContainer.removeView(footerView);
        // The footer container is hidden once its last child is removed, so no empty area is left.
        if(contentContainer.getChildCount() == 0) {
            contentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        reloadContent();
    }

    protected LetterView getCcAddressBlock() {
        return ccAddressBlock;
    }

    protected View getCcDividerView() {
        return ccBlock;
    }

    protected void findCcDividerView() {
        ccBlock = headerContainer.findViewById(R.id.cc_addr_block_top_divider);
    }

    @Override
    public void onWebContentReady() {
        // Posted to the main looper so the visibility changes in showContent always run on the UI
        // thread, whichever thread reports web content as ready.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        });
    }

    @Override
    public void showSaveImageProgress() {
        Fragment progressDialog = ProgressDialogFragment
                .newInstance(getResources().getString(R.string.downloading));
        // The target fragment is set so the dialog's result comes back here under the PROGRESS
        // request code; commitAllowingStateLoss lets the dialog be added after state is saved.
        progressDialog.setTargetFragment(this, RequestCode.PROGRESS.id());
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(progressDialog, "save_image_progress").commitAllowingStateLoss();
    }

    protected void findCcAddressBlock() {
        ccAddressBlock = (LetterView) headerContainer.findViewById(R.id.cc_addr_block);
    }

    public void setupToolbar() {
        // Needs an attached activity that implements ToolbarAnimatorFactory, and an existing
        // message container; otherwise nothing is set up.
        if (getActivity() != null && messageContainer != null) {
            toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolbarAnimator();
            ToolBarAnimator.InnerScrollListenerDelegate delegate = getInnerScrollListener(getActivity());
            scrollRegistry.register(ScrollRegistry.Position.TOOLBAR,
                    new MailMessageContainerOnScrollListener(getActivity(), delegate));
            messageContainer.setClickListener(new MessageContainerClickListener(this));
            messageContainer.setToolbarAnimator(toolBarAnimator);
        }
    }

    @Override
    public void openSearchFrom(String emailFrom) {
        startActivity(new Intent(getActivity(), SearchActivity.class)
        .putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(emailFrom))
        .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
        .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    @Override
    public void initAddresses(@NotNull LetterViewType letterViewType, boolean hasAddress) {
        LetterView view = letterViewType.getView(this);

        // A missing letter view is reported with diagnostic details on header, view and lifecycle
        // state, and the method returns without touching any view.
        if (view == null) {

            Assertions.forCategory(getContext(), "InitAddressesNullLetterView")
                    .fail(
                            "Null view for LetterViewType item",
                            new IllegalStateException("Null view for LetterViewType item"),
                            Descriptions.combine(
                                    Descriptions.of("LetterViewType: " + letterViewType),
                                    Descriptions.of("With addresses: " + hasAddress),
                                    Descriptions.of("Header is null: " + (headerContainer == null)),
                                    Descriptions.of("Fragment view is null: " + (getView() == null)),
                                    Descriptions.of("Fragment state: " + getLifecycle().getCurrentState().name())
                            )
                    );

            return;
        }

        View headerToLabel = view.findViewById(R.id.mail_view_header_to_label_root);
        // The label view is reused when an earlier call already added it; otherwise it is inflated
        // with no parent and attached by setLabelAndContent.
        if (headerToLabel == null) {
            headerToLabel = LayoutInflater.from(getActivity())
                    .inflate(R.layout.mailview_header_to_label, null);
        }
        ((TextView) headerToLabel.findViewById(R.id.label))
                .setText(letterViewType.getLabelRes());

        View headerView = getLetterHeaderView(letterViewType);
        if (headerView == null) {
            // An empty Space stands in when there is no header view, so setLabelAndContent always
            // gets a content view.
            headerView = new Space(getActivity());
        }

        view.setLabelAndContent(headerToLabel, headerView);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setReadToggleChecked(boolean isRead) {
        // Ignored while the toggle view does not exist.
        if(toggleButton == null){
            return;
        }

        toggleButton.setChecked(isRead);
    }

    protected void findFromAddressBlock() {
        letterView = (LetterView) headerContainer.findViewById(R.id.from_addr_block);
    }

    public void onRefreshRequested() {
        // Refreshes only when this fragment is the active one and content has been loaded.
        if (isActiveFragment() && messageContent != null) {
            dataManager.refreshMessageContent(messageContent);
        }
    }

    public void addReminderBlock(View reminderView) {
        headerContainer.addView(
                reminderView,
                dkimDelegate.hasDkimBlock(headerContainer) ? 1 : 0);
    }

    public DeepFastReply getFastReply() {
        return deepFastReply;
    }

    public void onMessageShown() {
        updateFooter();
        clearBanner();
        if(isAdContainerVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    @Override
    public void onRestoreExtras(@Nullable Bundle extras) {
        paymentPlatesDelegate.restoreExtras(extras);
    }

    @Override
    public void onSmartRepliesLoaded(@NotNull String msgId,
                                     @NotNull SmartReplyInfo smartReplyInfo, @NotNull String from) {
        List<SmartReply> smartReplies = smartReplyInfo.getReplies();
        // An empty reply list changes nothing. Otherwise the category counts as loaded only when
        // the first reply is a default one.
        if (smartReplies.size() > 0) {
            boolean isDefault = smartReplies.get(0).isDefault();
            isCategoryLoaded = isDefault;
            // A new delegate is built on every call, replacing the previous one.
            smartReplyDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo2());
            View smartReplyView = createSmartReplyView(extractSmartReplies(smartReplies));
            // The smart reply component and the bottom offset must be set before the footer view
            // is handed to the container, so the container gets a footer that includes them.
            footerConfiguration.addComponent(smartReplyView,FooterSections.SMART_REPLY);
            trackSmartReplyOpened();
            footerConfiguration.setBottomOffset(getFabAreaSize());
            messageContainer.setFooter(footerConfiguration.getFooterView());
            smartReplyDelegate.setSender(from);
            // Sender and state are set after the view exists, so the delegate can update what was
            // just added.
            smartReplyDelegate.updateState(isSmartReplyReady(), isRenderReady());
        }
    }

    @Override
    public void onStoragePermissionDenied() {
        if(Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
            Toast.makeText(getContext(),
                    getString(R.string.permission_external_storage_attach),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onContactInfoRequested() {
        // A header built from the loaded content is preferred, and the stored header is used until
        // content is loaded.
        HeaderInfo info = (messageContent != null) ? buildHeaderInfo(messageContent) : headerInfo;
        setFromAddress(info);
        initHiddenBlock();
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {

        // Google Pay results are handed to the payment plates delegate and return at once, so
        // neither super.onActivityResult nor processResultData sees them.
        if (requestCode == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.onGooglePayResult(resultCode, data);
            return;
        }

        // A cancelled result can still carry extras, such as a deleted mail or a retry request, so
        // these codes are checked on RESULT_CANCELED as well as on RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ATTACHMENTS_ACTIVITY:
                    // Data may be null on cancel; a missing extra counts as false, so nothing is
                    // reported.
                    boolean isDeleted = data != null && data.getBooleanExtra("mail_deleted", false);
                    if (isDeleted) {
                        AppReporter.getInstance(getContext()).getBuilder()
                                .withMessage(R.string.unable_to_load_message).asError().show();
                        // When the mail behind the attachments screen is gone, this screen leaves
                        // too instead of showing a stale message.
                        getActivity().onBackPressed();
                    }
                    break;
                case SAVE_ATTACHMENTS_TO_CLOUD:
                case SAVE_TO_CLOUD:
                    boolean needRetry = data != null && data.getBooleanExtra("retry", false);
                    if (needRetry) {
                        showSaveToCloudError();
                    }
                    break;
                case ADD_CONTACT:
                    // This runs on cancel as well, and expects message content to be loaded.
                    viewModel.refreshContact(getMessageContent().getFrom());
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    handleTransactionCategory(data, false);
                    break;
                case CONTACT_INFO:
                    onContactInfoRequested();
                    break;
                default:
                    break;
            }
        }

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case ADD_CONTACT:
                    onContactAdded();
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    handleTransactionCategory(data, true);
                    break;
                case SAVE_ATTACHMENT:
                    new FileBrowserIntentProcessorCompat().process(data, this);
                    break;
                case UNSUBSCRIBE_MAIL:
                    updateFooter();
                    break;
                case CONTEXT_MENU: {
                    WebViewMenu.Item webViewMenuItem = WebViewMenu.getSelectedItem(data);
                    onWebViewMenuItemSelected(webViewMenuItem);
                }
                break;
                case CANCEL_TRANSACTION: {
                    // Expects a result intent carrying the transaction id extra.
                    String id = data.getStringExtra("extra_tr_id");
                    cancelMoneyProcessor.cancelTransaction(attachmentsAdapter, id);
                }
                break;
                case LETTER_REMINDER:
                    letterReminderDelegate.handleResult(data);
                    break;
                case GET_CLOUD_PATH_FOR_ATTACHES: {
                    CloudFolderChooserFeature cloudFolderChooserFeature = Features.Companion.getFeature(CloudFolderChooserFeature.class);
                    // When the folder chooser feature is absent, the default cloud folder string
                    // is used as the path.
                    String folderPath = (cloudFolderChooserFeature != null) ? cloudFolderChooserFeature.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    saveAttachmentsToCloud(folderPath);
                    }
                    break;
                case GET_CLOUD_PATH_FOR_ONE_ATTACH: {
                    CloudFolderChooserFeature cloudFolderChooserFeature = Features.Companion.getFeature(CloudFolderChooserFeature.class);
                    String folderPath = (cloudFolderChooserFeature != null) ? cloudFolderChooserFeature.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    saveAttachToCloud(folderPath, (Attach) data.getSerializableExtra("EXTRA.HIDDEN.ATTACH"));
                    }
                    break;
                case MOVE_MAIL:
                    if(data != null) {
                        // -1 is the default when the extra is absent; only ids from 0 up are
                        // tracked.
                        final long folderToId = data.getLongExtra("extra_folder_to", -1L);
                        if(folderToId > -1L) {
                            MoveToAnalyticsManager.trackMove(requireContext(), folderToId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Every result except Google Pay reaches here, whichever branch above matched, including
        // request codes no case handles.
        super.onActivityResult(requestCode, resultCode, data);
        processResultData(data);
    }

    /**
     * Adapts a load state pair to LogEvaluator. The evaluate argument is ignored and the second
     * value is returned. abort reports true only after evaluate has seen true in the first value.
     */
    static class LoadingPolicyEvaluator implements LogEvaluator<String> {

        private boolean abortRequested;
        private Pair<Boolean, String> evaluatorArgs;

        public LoadingPolicyEvaluator(Pair<Boolean, String> loadState) {
            evaluatorArgs = loadState;
        }

        @Override
        public String evaluate(String s) {
            if (evaluatorArgs.first) {
                abortRequested = true;
            }
            return evaluatorArgs.second;
        }

        @Override
        public boolean abort() {
            return abortRequested;
        }
    }

    /**
     * Each value maps a header label string to the letter view it fills; any of these views may be
     * null before the header is bound.
     */
    public enum LetterViewType {
        TO(R.string.mailbox_to) {
            @Override
            public
            @Nullable
            LetterView getView(MailViewFragment fragment) {
                return fragment.getToLetterView();
            }
        }, FROM(R.string.mailbox_from) {
            @Override
            public
            @Nullable
            LetterView getView(MailViewFragment fragment) {
                return fragment.getFromView();
            }
        }, CC(R.string.mailbox_cc) {
            @Override
            public
            @Nullable
            LetterView getView(MailViewFragment fragment) {
                return fragment.getCcAddressBlock();
            }
        };

        @StringRes
        private final int mLabelRes;

        LetterViewType(int labelRes) {
            mLabelRes = labelRes;
        }

        public
        @Nullable
        abstract LetterView getView(MailViewFragment fragment);

        @StringRes
        int getLabelRes() {
            return mLabelRes;
        }
    }

    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        /**
         * Every section except BLANK_FRAME uses the default add-component delegate.
         */
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        public @NonNull
        AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    /**
     * Forwards only the vertical scroll delta to the toolbar animator and always returns
     * LISTENING.
     */
    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

        private final ToolBarAnimator.InnerScrollListener innerListener;

        public MailMessageContainerOnScrollListener(
                Context context, ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate) {
            innerListener = new ToolBarAnimator.InnerScrollListener(context, innerScrollListenerDelegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer outerScreen, int dx, int dy) {
            innerListener.onScroll(dy);
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }
}
