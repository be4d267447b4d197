package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable,
        MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener,
        MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,
        AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, MonetaViewDelegate.MessageCategoryProvider,
        FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner {

    private static final Log log = Log.getLog(MailViewFragment.class);
    // Reloads the money attachments of the shown message whenever they change
    private final ResourceObserver attachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // Changes that arrive before content is loaded are ignored, because there is no
            // message id to reload for.
            if (messageContent != null) {
                viewModel.reloadMoneyAttachments(messageContent.getGeneratedId());
            }
        }
    };

    /**
     * Holds a state requested while the fragment was not resumed. Null means nothing is waiting.
     */
    private State pendingState = null;

    private HeaderInfo headerInfo;
    private MailWebView webView;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private ToggleButton toggleButton;
    private CommonDataManager dataManager;
    private MailViewListener mailViewListener;

    @Nullable
    private AnalyticsEventListener analyticsListener;

    @Nullable
    private BannersContent bannersContent;
    @Nullable
    private MailMessageContent messageContent;
    private LinearLayout bannerContainer;
    private ToolbarPromoManager toolbarPromoManager;
    private TranslateSection translateSection;
    private MailMessageContainer messageContainer;
    private MailViewViewModel viewModel;
    /**
     * Passed to the load-error view when the load fails.
     */
    private boolean isPrinting;

    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

        private final ToolBarAnimator.InnerScrollListener innerListener;

        public MailMessageContainerOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            innerListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            // Only the vertical delta is forwarded. Horizontal scrolling does not affect the
            // toolbar.
            innerListener.onScrolled(dy);
            // Always reports LISTENING, so this listener never asks to stop receiving scrolls.
            return ScrollRegistry.ListenerState.LISTENING;
        }

    }

    private class BubbleLongClickListener implements View.OnLongClickListener {
        private final AddressViewModel address;

        private BubbleLongClickListener(AddressViewModel address) {
            this.address = address;
        }

        @Override
        public boolean onLongClick(View v) {
            trackContactLongTap();
            showAddressPopup(v, address);
            // Returning true consumes the long press, so the normal click action does not also
            // fire.
            return true;
        }
    }

    private class BubbleClickListener implements View.OnClickListener {
        private final AddressViewModel address;

        private BubbleClickListener(AddressViewModel address) {
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            trackContactTap();
            openContact(address);
        }
    }

    final private class ToggleFlagUnflagListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Clicks that arrive after the fragment has left its activity are ignored.
            if (getActivity() != null) {
                toggleImportantFlag();
            }
        }
    }

    final private class ReadUnreadAction implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks that arrive after the fragment has left its activity are ignored.
            if (getActivity() != null) {
                toggleReadState();
            }
        }

    }

    @LogConfig(logLevel = Level.D, logTag = "GetMessageEvent")
    public static class GetMessageEvent extends TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback, DataManager.OnGetMessageCompleteListener> {

        private static final long serialVersionUID = 9074578488588399815L;

        private static final Log LOG = Log.getLog(GetMessageEvent.class);

        private final HeaderInfo mHeaderInfo;
        private final boolean mShowPasswordDialog;

        public GetMessageEvent(AbstractAccessFragment accessFragment, HeaderInfo headerInfo, boolean showPasswordDialog) {
            super(accessFragment);
            mHeaderInfo = headerInfo;
            mShowPasswordDialog = showPasswordDialog;
        }

        /**
         * Serializable so the queued callback can be kept with the event and run against whichever
         * owner is current when it executes.
         */
        private class OnGetMessageStartedPending implements SerializableRunnable {
            private static final long serialVersionUID = 2237817037150862987L;

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onMessageLoadingStarted();
            }
        }

        private class OnGetMessageErrorPending implements SerializableRunnable {
            private static final long serialVersionUID = -4970961458129144187L;

            private boolean mIsRetryPossible;

            OnGetMessageErrorPending(boolean isRetryPossible) {
                mIsRetryPossible = isRetryPossible;
            }

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onMessageLoadError(mIsRetryPossible);
                // The fragment is notified first and the event is completed afterwards. Success
                // follows the same order.
                onEventComplete();
            }
        }


        private class OnGetMessageSuccessPending implements SerializableRunnable {

            private static final long serialVersionUID = -4970961458129144187L;

            private final MailMessageContent mMailMessageContent;

            @Nullable
            private final BannersContent mTopBannersContent;
            @Nullable
            private final BannersContent mBottomBannersContent;

            /**
             * Transient, so the command is not written when the pending action is serialized.
             */
            private transient Command<?, ?> cmd;

            OnGetMessageSuccessPending(@Nullable BannersContent topBannersContent, BannersContent bottomBannersContent,
                                       MailMessageContent mailMessageContent) {
                mMailMessageContent = mailMessageContent;
                mTopBannersContent = topBannersContent;
                mBottomBannersContent = bottomBannersContent;
            }

            @Override
            public void run() {
                GetMessageEventCallback fragment = getFragmentAsInterface(getOwner());
                fragment.onMessageLoaded(mMailMessageContent, mTopBannersContent, mBottomBannersContent);
                onEventComplete();
            }
        }

        @Override
        @NonNull
        protected DataManager.OnGetMessageCompleteListener getCallHandler(@NonNull AbstractAccessFragment fragment) {
            return createCompleteListener();
        }

        private DataManager.OnGetMessageCompleteListener createCompleteListener() {
            return new DataManager.OnGetMessageCompleteListener() {

                @Override
                public void onMessageReceived(MailMessageContent content, BannersContent topBannersContent,
                                       BannersContent bottomBannersContent) {
                    // Results that arrive while the event is not logically complete are dropped
                    // and never reach the fragment.
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageSuccessPending(topBannersContent, bottomBannersContent, content));
                    }
                }

                @Override
                public void onMessageFailed(boolean isRetryPossible) {
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageErrorPending(isRetryPossible));
                    }
                }
            };
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            DataManager dataManager = getDataManagerOrThrow();
            dataManager.loadMessageContent(accessCallBackHolder, mHeaderInfo, RequestInitiator.MANUAL, this,
                    SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
            handleAction(new OnGetMessageStartedPending());
        }

        @Override
        public void handle(DataManager.Call<DataManager.OnGetMessageCompleteListener> call) {
            // A fresh listener is built for every call, so no listener state is shared between
            // calls.
            call.call(createCompleteListener());
        }

        @Override
        public GetMessageEventCallback getFragmentAsInterface(Fragment fragment) {
            // A fragment that does not implement the callback gets a no-op stub. Because of this,
            // the pending runnables never need null checks.
            return fragment instanceof GetMessageEventCallback ? (GetMessageEventCallback) fragment : new GetMessageEventCallbackStub();
        }

        public HeaderInfo getHeaderInfo() {
            return mHeaderInfo;
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack accessCallBack, final MailBoxFolder folder) {
            // With the dialog enabled, the base class handles the denial. Without it, the fragment
            // is told directly and the event is marked logically complete.
            if (mShowPasswordDialog) {
                super.onFolderAccessDenied(accessCallBack, folder);
            } else {
                handleAction(new OnFolderAccessDeniedPending());
                setLogicallyComplete(true);
            }
        }

        @Override
        public boolean onCancelled() {
            // Always reports the cancellation as accepted.
            return true;
        }

        private class OnFolderAccessDeniedPending implements SerializableRunnable {

            private static final long serialVersionUID = 2828645178678382091L;

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onAccessDenied();
            }
        }
    }

    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {

        @Override
        public void onAccessDenied() {

        }

        @Override
        public void onMessageLoadError(boolean isRetryPossible) {

        }

        @Override
        public void onMessageLoadingStarted() {

        }

        @Override
        public void onMessageLoaded(MailMessageContent result, @Nullable BannersContent topContent, @Nullable BannersContent bottomContent) {

        }
    }

    private static final class FragmentsFactory {
        /**
         * Sent-folder headers get the sent-mail subclass. Every other header gets the base
         * fragment.
         */
        private static MailViewFragment createFragment(HeaderInfo headerInfo) {
            MailViewFragment fragment;
            // 500000 is the id of the sent folder
            if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
                fragment = new MailViewSentFragment();
            } else {
                fragment = new MailViewFragment();
            }
            return fragment;
        }

        private static MailViewFragment createPrimary(@NotNull HeaderInfo headerInfo) {
            return createWithBody(headerInfo, false);
        }

        /**
         * The flag is stored under the extra_is_primary_fragment key. The header is read from the
         * same bundle under extra_mail_header_info.
         */
        private static MailViewFragment createWithBody(@NotNull HeaderInfo headerInfo, boolean needInitializeWebViewBody) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_mail_header_info", headerInfo);
            bundle.putBoolean("extra_is_primary_fragment", needInitializeWebViewBody);
            MailViewFragment fragment = createFragment(headerInfo);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Drives the screen. Each state's apply performs the UI work for entering it, and the hooks
     * route the lifecycle callbacks.
     */
    public enum State {

        INITIALIZATION_STARTED {
            @Override
            void apply(MailViewFragment fragment) {
            }
        },

        INITIALIZATION_FINISHED {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.hideLoading();
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                super.onViewCreated(fragment);
                // A new load is requested only when no state is waiting and no content is held.
                // This keeps a recreated view from reloading a message it already has.
                if (fragment.pendingState == null && fragment.messageContent == null) {
                    fragment.requestPasswordDialog(false);
                    fragment.setCheckableButtonsEnabled(fragment.headerInfo.isComparableWithMailMessage());
                }
            }
        },

        /**
         * Every hook is overridden to only log. In this state pending states are discarded, the
         * WebView is not paused or resumed, nothing is reloaded and no observers are registered.
         */
        INITIALIZATION_ERROR {

            @Override
            void apply(MailViewFragment fragment) {

            }

            @Override
            public void applyPendingState(MailViewFragment fragment, State pendingState) {
                log.d("INITIALIZATION_ERROR, applyPendingState");
            }

            @Override
            public void onPause(MailViewFragment fragment) {
                log.d("INITIALIZATION_ERROR, onPause");
            }

            @Override
            public void onResume(MailViewFragment fragment) {
                log.d("INITIALIZATION_ERROR, onResume");
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                log.d("INITIALIZATION_ERROR, onViewCreated");
            }
        },

        LOADING_CONTENT {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.hideLoading();
                // The initial loader is hidden before the content loading state is shown.
                fragment.showLoadingState();
            }
        },

        LOADED_CONTENT_OK {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showLoadingState();
                // Drops cached content that belongs to a different message than the current header
                // and reports the mismatch to analytics. Otherwise the view would bind the body of
                // another mail.
                if (fragment.messageContent != null && !fragment.messageContent.getId().equals(fragment.headerInfo.getMailMessageId())) {
                    MailAppDependencies.analytics(fragment.getContext()).onMailViewSettingContentNull();
                    fragment.messageContent = null;
                }
                fragment.bannerContainer.setVisibility(View.VISIBLE);
                fragment.setupContentViews();
                fragment.hideLoading();
                fragment.bindMessageContent();
                fragment.updateFooter();
                fragment.viewModel.loadSenderInfo(fragment.getMessageContent().getFrom());
                fragment.mailViewListener.onMessageContentLoaded(fragment.headerInfo.getMailMessageId());
                fragment.toggleButton.setEnabled(true);
                fragment.showReplyPanel();
                MutationKt.applyMutations(fragment.createMutations());
                // A successful bind always ends in RENDERED, so LOADED_CONTENT_OK is only a
                // transient step and is never left as the current state.
                fragment.applyState(RENDERED);
            }
        },

        RENDERED {
            @Override
            void apply(MailViewFragment fragment) {
            }
        },

        LOAD_ERROR {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showLoadError(fragment.isPrinting);
            }
        },

        ACCESS_DENIED {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showProtectedFolderState();
            }
        };

        abstract void apply(MailViewFragment fragment);

        /**
         * The first parameter is the fragment, despite its name. A resumed fragment gets the state
         * at once. Otherwise the state is stored in the fragment's pendingState field, replacing
         * any earlier pending value, so only the latest request survives.
         */
        public void applyPendingState(MailViewFragment pendingState, State currentState) {
            if (pendingState.isResumed()) {
                pendingState.applyState(currentState);
            } else {
                pendingState.pendingState = currentState;
            }
        }

        public void onPause(MailViewFragment mailViewFragment) {
            mailViewFragment.webView.onPause();
        }

        public void onResume(MailViewFragment mailViewFragment) {
            mailViewFragment.reloadMessage();
            mailViewFragment.setupToolbar();
            // The WebView is resumed only when there is content to show. The message reload and
            // toolbar setup still run every time.
            if (mailViewFragment.messageContent != null) {
                mailViewFragment.webView.onResume();
            }
            mailViewFragment.mailViewListener.onMailViewResumed();
        }

        /**
         * If content already exists when the view is created, the screen jumps straight to
         * LOADED_CONTENT_OK without a new load. The attachments observer is registered on every
         * view creation.
         */
        public void onViewCreated(MailViewFragment mailViewFragment) {
            mailViewFragment.observeMailHeader();
            mailViewFragment.dataManager.registerObserver(mailViewFragment.attachmentsObserver);
            if (mailViewFragment.messageContent != null) {
                mailViewFragment.requestState(LOADED_CONTENT_OK);
            }
            mailViewFragment.clearNotificationIfNeeded();
        }
    }

    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int scrollContainerY, int maxScrollContainerY, MailViewFragment fragment) {
                // Fires only when the listener is set and the scroll has reached the maximum.
                if (fragment.analyticsListener != null && fragment.isScrolledToMax(scrollContainerY, maxScrollContainerY)) {
                    fragment.analyticsListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, new MessageViewScrollAnalyticEvent(), fragment.headerInfo.getMailMessageId());
                }
            }
        },
        MESSAGE_VIEW_SMART_REPLY_SHOWN {

            private boolean isScrolledToSmartReply(int scrollContainerY, int maxScrollContainerY, MailViewFragment fragment) {
                return fragment.isScrolledToMax(
                        scrollContainerY,
                        computeScrollOffset(maxScrollContainerY, fragment));
            }

            private int computeScrollOffset(int maxScrollContainerY, MailViewFragment fragment) {
                // The trigger point is moved up by the part of the footer below the smart reply.
                // For example, max 3000, footer height 400 and offset 100 give 3000 - (400 - 100)
                // = 2700.
                return maxScrollContainerY - (fragment.footerConfiguration.getFooterView().getHeight() - fragment.getSmartReplyOffset());
            }

            @Override
            public void sendEventIfNeeded(int scrollContainerY, int maxScrollContainerY, MailViewFragment fragment) {
                // The scroll position is checked last, after the null and visibility checks, so
                // footer sizes are read only when smart reply is shown.
                boolean sendEvent = fragment.analyticsListener != null
                        && fragment.isSmartReplyShown()
                        && isScrolledToSmartReply(scrollContainerY, maxScrollContainerY, fragment);

                if (sendEvent) {
                    fragment.analyticsListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN,
                            new SmartReplyShownAnalyticEvent(fragment.isSmartReplyReady(),
                                    fragment.isRenderReady()),
                            fragment.headerInfo.getMailMessageId());
                }
            }
        };

        public abstract void sendEventIfNeeded(int scrollContainerY, int maxScrollContainerY, MailViewFragment fragment);
    }

    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {

        @Override
        public boolean shouldShow() {
            // An inactive fragment always shows the toolbar. An active one shows it only when the
            // scroll is away from both ends. For example, with a 56px minimum height and max 2000,
            // it shows only for 56 <= y <= 1944.
            return !isActiveFragment() || !(isNearTop() || isNearBottom());
        }

        public boolean isNearBottom() {
            return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext()) <
                    messageContainer.getScrollContainerY();
        }

        public boolean isNearTop() {
            return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
        }
    }

    private static class PdfPrintWebViewClient extends WebViewClient {

        /**
         * A weak reference, so the WebView client does not keep the fragment alive. Every use must
         * handle a cleared reference.
         */
        private final WeakReference<MailViewFragment> fragmentRef;

        private PdfPrintWebViewClient(MailViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private Context getFragmentContext() {
            MailViewFragment fragment = fragmentRef.get();
            return fragment == null ? null : fragment.getAppContext();
        }

        public void releaseFragment() {
            fragmentRef.clear();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            log.d("PdfPrintWebViewClient onPageFinished");

            MailViewFragment fragment = fragmentRef.get();
            // The fragment may already be gone when the page finishes, and then no print adapter
            // is set.
            if (fragment == null) {
                return;
            }
            // The print adapter is created only after the page has fully loaded, so it prints the
            // finished document.
            fragment.setPrintAdapter(view.createPrintDocumentAdapter());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigation inside this WebView.
            return false;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Any URL ending in print_logo.png is served from the app assets. If opening the asset
            // throws, null is returned and the WebView loads the URL itself.
            if (url.endsWith("print_logo.png")) {
                WebResourceResponse response = null;
                try {
                    InputStream stream = getFragmentContext().getAssets().open("print_logo.png");
                    response = new WebResourceResponse("image/*", "UTF-8", stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * One listener is reused. Each setter replaces the previous arguments, and a click before any
     * setter does nothing.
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
            // The field is read once into a local, so the null check and the use see the same
            // arguments.
            SaveToCloudArguments arg = arguments;
            if (arg != null) {
                String folder = arg.getFolderPath();
                Attach attach = arg.getAttach();
                // An argument without an attach means the whole message's attachments are saved to
                // the folder.
                if (attach == null) {
                    saveAttachmentsToCloud(folder);
                } else {
                    saveAttachToCloud(folder, attach);
                }
            }
        }
    }

    private static class SaveToCloudArguments {

        @NonNull
        private final String folderPath;
        @Nullable
        private final Attach attach;

        private SaveToCloudArguments(@NonNull String folderPath, @Nullable Attach attach) {
            this.folderPath = folderPath;
            this.attach = attach;
        }

        public static SaveToCloudArguments ofFolder(@NonNull String folderPath) {
            return new SaveToCloudArguments(folderPath, null);
        }

        public static SaveToCloudArguments ofAttach(@NonNull String folderPath, @NonNull Attach attach) {
            return new SaveToCloudArguments(folderPath, attach);
        }

        @Nullable
        public Attach getAttach() {
            return attach;
        }

        @NonNull
        public String getFolderPath() {
            return folderPath;
        }
    }
}
