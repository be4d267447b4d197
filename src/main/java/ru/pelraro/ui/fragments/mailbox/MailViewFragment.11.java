package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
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
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.view.letterview.LetterView;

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

    private static final Log log = Log.getLog(MailViewFragment.class);

    private ProgressDialog progressDialog;
    @Nullable
    private MailMessageContent messageContent;
    @Nullable
    private BannersContent bannersContent;
    private ToolBarAnimator toolBarAnimator;
    private ViewHidingHelper viewHidingHelper;
    private TextView titleView;
    private TextView dateView;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private AbstractPlateDelegate fifthPlateDelegate;
    private String fromAddress;

    private HeaderInfo headerInfo;
    private MailViewViewModel viewModel;
    /**
     * This is created at field initialisation with this fragment as owner, so it exists before any
     * lifecycle callback.
     */
    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    /**
     * A single registry dispatches message container scrolling to the ad and analytics listeners
     * registered under their positions.
     */
    private ScrollRegistry scrollRegistry = new ScrollRegistry();

    private ToolbarPromoManager toolbarPromoManager;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes repeated calls do nothing after the first dismissal.
            progressDialog = null;
        }
    }

    protected LetterView getToLetterView() {
        return secondLetterView;
    }

    private MailWebView webView;
    private MailMessageContainer messageContainer;
    private ViewGroup headerContainer;

    public void observeMailHeader() {
        if (headerInfo != null) {
            // The header can be observed only once headerInfo is known. Otherwise the call is just
            // logged.
            viewModel.observeHeader(headerInfo);
        } else {
            log.d("Mail header cannot be observed because it's null");
        }
    }

    @Override
    @NotNull
    public String getThreadId() {
        // The method is declared not-null, so a missing header yields an empty thread id instead
        // of null.
        return headerInfo == null ? "" : headerInfo.getThreadId();
    }

    @Override
    public void refreshContent() {
        try {
            // messageContent may still be null here. Any RuntimeException from web view setup is
            // caught and routed to onRenderFailed() so the failure does not propagate from this
            // callback.
            renderBody(messageContent);
        } catch (RuntimeException e) {
            log.e("Web view init error on refresh content", e);
            onRenderFailed();
        }
    }

    @Override
    public void onWebViewHeightChanged(int height) {
        // Scroll analytics, scroll-listener invalidation, the performance traces and the signature
        // tracking all need the message container, so they are skipped when it is absent. The
        // message view analytics event below is still sent every time.
        if (messageContainer != null) {
            updateScrollAnalytics(messageContainer.getContentHeight());
            scrollRegistry.invalidate(messageContainer);

            PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(getAppContext());
            // The open, render and content traces are stopped on every height change, not only the
            // first one.
            performanceMonitor.getMessageOpenTrace().stop();
            performanceMonitor.getMessageRenderTrace().stop();
            performanceMonitor.getMessageContentTrace().stop();

            if (hasReplacedSignature()) {
                trackSignatureView();
            }
        }

        MailAppDependencies.analytics(getAppContext())
                .messageViewEvent(hasHtmlThumbnail());
    }

    private LetterView secondLetterView;
    private View errorView;

    protected View getMailBodyView() {
        return errorView;
    }

    private ViewGroup adContainer;
    @Nullable
    private AnalyticsEventListener analyticsListener;

    public void showDisableActionMessage() {
        AppReporter.from(getAppContext())
                .getBuilder()
                .withMessage(com.my.mail.R.string.disable_action_notification)
                .asNotification()
                .show();
    }

    @Override
    public void onSaveState(@Nullable Bundle saveTo) {
        // Saved state for this fragment consists only of the payment plates delegate's state.
        paymentPlatesDelegate.onSaveState(saveTo);
    }

    @Override
    @Nullable
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    protected WebView getWebView() {
        return webView;
    }

    @Override
    public void onLoadFailed(boolean isRetryPossible) {
        showLoadError(isRetryPossible);
    }

    @Override
    public void sendFiles(@NonNull List<? extends File> files) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        ArrayList<Uri> sendFiles = new ArrayList<>();
        // Each file is exposed through the app's file provider as a content Uri for the receiving
        // app. An empty list still launches the chooser with no streams.
        for (File file : files) {
            sendFiles.add(MailFileProvider.getUri(getAppContext(), file));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sendFiles);
        startActivity(Intent.createChooser(intent, ""));
    }

    public void replyToMail() {
        // Without the write grant nothing is composed, and a notification is shown instead.
        if (hasGrant(GrantsEnum.WRITE)) {
            // The smart-reply skip is tracked only when smart reply is shown, and before the
            // compose screen is opened.
            if (isSmartReplyShown()) {
                trackReplyWithoutSmartReply(wasSmartReplyViewed(), isDefaultSmartReply());
            }
            Intent intent = WriteActivity.createIntent(getContext(), com.my.mail.R.string.action_reply);
            // A plain reply sets reply_all to false and, unlike reply-all, passes no previous
            // folder.
            intent.putExtra("reply_all", false);
            intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
            intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
            startActivity(intent);
            MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMailMessageId2(), getAccount());
        } else {
            showDisableActionMessage();
        }
    }

    public void replyAllToMail() {
        if (hasGrant(GrantsEnum.WRITE)) {
            if (isSmartReplyShown()) {
                trackReplyWithoutSmartReply(wasSmartReplyViewed(), isDefaultSmartReply());
            }
            Intent intent = WriteActivity.createIntent(getContext(), com.my.mail.R.string.action_reply);
            intent.putExtra("reply_all", true);
            // Reply-all also passes the current folder to the compose screen.
            intent.putExtra("previous_folder", getFolderId2());
            intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
            intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
            startActivity(intent);
            MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailMessageId2(), getAccount());
        } else {
            showDisableActionMessage();
        }
    }

    public void showErrorMessage2(@StringRes int errorMessageRes) {
        AbstractErrorReporter.from(requireContext())
                .getBuilder()
                .withMessage(errorMessageRes)
                .asError()
                .show();
    }

    @NotNull
    @Override
    public AbstractPlateDelegate getFifthPlateDelegate() {
        return fifthPlateDelegate;
    }

    public void finishWebActionMode() {
        if (webView != null) {
            webView.finishActionMode();
        }
    }


    private class ChangeCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    public void onAddContactClick() {
        Permission permission = Permission.READ_CONTACTS;
        // The contact is added directly only when contacts permission is already granted.
        // Otherwise permission is requested and nothing is added here. The analytics click below
        // is sent in both cases.
        if (permission.isGranted(getActivity())) {
            addContact();
        } else {
            permissionListener.requestPermission(permission);
        }

        MailAppDependencies.analytics(getContext())
                .addContactDialogueAction("AddClick");
    }


    public enum LetterViewType {
        TO(com.my.mail.R.string.mailbox_to) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getToLetterView();
            }
        },
        FROM(com.my.mail.R.string.mailbox_from) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getFromView();
            }
        },
        CC(com.my.mail.R.string.mailbox_cc) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getCcAddressBlock();
            }
        };

        @StringRes
        private final int mLabelRes;

        LetterViewType(@StringRes int labelRes) {
            mLabelRes = labelRes;
        }

        @StringRes
        int getLabelRes() {
            return mLabelRes;
        }

        /**
         * Each constant resolves its own view from the fragment. Callers must handle a null view.
         */
        @Nullable
        public abstract LetterView getView(MailViewFragment fragment);
    }

    /**
     * A callback whose methods do nothing, usable where a callback is required but events should
     * be ignored.
     */
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {
        @Override
        public void onRequestStarted() {
        }

        @Override
        public void onMessageReady(MailMessageContent messageContent,
                                   @Nullable BannersContent topBannersContent,
                                   @Nullable BannersContent bottomBannersContent) {

        }

        @Override
        public void onLoadingFinished() {
        }

        @Override
        public void showLoadError(boolean isRetryPossible) {
        }
    }

    /**
     * Every section uses the default footer delegate except BLANK_FRAME, which uses the
     * blank-frame delegate.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(@NonNull AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        @NonNull
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        /**
         * This reads fragment resources when the provider is constructed, so it may only be
         * created while the fragment is attached.
         */
        private final int verticalPadding = getResources().getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        BottomAdBlockProvider() {
        }

        @Override
        public void clear() {
            footerConfiguration.removeComponent(FooterSections.BOTTOM_AD_BAR);
        }

        @Override
        public boolean isReady() {
            // Banners are attached only while the fragment is added, since the callbacks here use
            // the fragment's context, resources and views.
            return MailViewFragment.this.isAdded();
        }

        @Override
        public void attachHolder(BannersAdapter.StaticBannerHolder holder) {
            // The bottom banner goes into the footer section reserved for it. The footer's bottom
            // padding is then set to the FAB area size.
            footerConfiguration.addComponent(holder.rootView, FooterSections.BOTTOM_AD_BAR);
            footerConfiguration.setBottomPadding(getFabAreaSize());
        }

        @Override
        public void attachArbiter(BannerArbiterBinder arbiterBinder) {
            scrollRegistry.register(ScrollRegistry.Position.BOTTOM_AD_BLOCK,
                    new BottomBarAdBlockScrollListener(getContext(), AdLocation.Type.MESSAGEBELOW, arbiterBinder));
        }

        @Override
        public OnBannerItemClickListener<BannersAdapter.BannerHolder,TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>() {
                @Override
                public void onItemClick(BannersAdapter.BannerHolder item, TrackAction action) {
                    openBannerAd((BannersAdapter.StaticBannerHolder) item, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }

        @Override
        public void bindHolder(ReadEmailAdAdapter.BannerType bannerType, BannersAdapter.StaticBannerHolder holder) {
            // Default banners draw their divider at the top. The four big banner types get a
            // transparent background. Other types are left as inflated.
            if (bannerType == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                ((MailsBannerView) holder.rootView.findViewById(com.my.mail.R.id.item_view_base_internal)).setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (bannerType == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER
                    || bannerType == ReadEmailAdAdapter.BannerType.BIG_FACEBOOK_BANNER
                    || bannerType == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER
                    || bannerType == ReadEmailAdAdapter.BannerType.BIG_MY_TARGET_BANNER) {
                holder.rootView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }
    }

    private class TopAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        private ViewGroup.LayoutParams createLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void clear() {
            adContainer.removeAllViews();
        }

        @Override
        public boolean isReady() {
            return MailViewFragment.this.isAdded();
        }

        @Override
        public void attachHolder(BannersAdapter.StaticBannerHolder holder) {
            // Existing views are removed first so the top container holds at most one banner. The
            // holder gets match-parent width and wrap-content height before it is added.
            adContainer.removeAllViews();
            holder.rootView.setLayoutParams(createLayoutParams());
            adContainer.addView(holder.rootView);
            adContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void attachArbiter(BannerArbiterBinder arbiterBinder) {
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK,
                    new TopBarAdBlockScrollListener(getContext(), AdLocation.Type.MSG_BODY, arbiterBinder));
        }

        @Override
        public OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>() {
                @Override
                public void onItemClick(BannersAdapter.BannerHolder item, TrackAction action) {
                    onBannerClicked((BannersAdapter.StaticBannerHolder) item);
                }
            };
        }

        @Override
        public void bindHolder(ReadEmailAdAdapter.BannerType bannerType, BannersAdapter.StaticBannerHolder holder) {
        }
    }

    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context, AdLocation.Type adTypeLocation, BannerArbiterBinder arbiter) {
            super(context, adTypeLocation, arbiter);
        }

        @Override
        void onBannerVisible(BannersAdapter.BannerHolder holder, RectF r) {
            int messageContainerHeight = messageContainer.getHeight();
            // The banner is treated as the bottom strip of the header container. Both edges are
            // clamped to the range 0 to the message container height, so a header that has
            // scrolled out of view gives an empty rect. For example, with header bottom 500,
            // banner height 200 and container height 600, the rect spans 300 to 500. With header
            // bottom 800 it collapses to 600 to 600.
            r.set(headerContainer.getLeft(), Math.max(0, Math.min(headerContainer.getBottom() - holder.itemView.getHeight(), messageContainerHeight)),
                    headerContainer.getRight(), Math.max(0, Math.min(headerContainer.getBottom(), messageContainerHeight)));
        }
    }

    private class BottomBarAdBlockScrollListener extends AdBlockScrollListener {

        BottomBarAdBlockScrollListener(Context context, AdLocation.Type adTypeLocation, BannerArbiterBinder arbiter) {
            super(context, adTypeLocation, arbiter);
        }

        @Override
        void onBannerVisible(BannersAdapter.BannerHolder holder, RectF r) {
            // Unlike the top block, the visible area of the bottom banner comes from the footer
            // configuration, because the banner lives inside the footer.
            footerConfiguration.getVisibleRect(holder.itemView, r);
        }
    }

    private static class AdScrollListener implements ScrollRegistry.OnScrollListener {

        @NonNull
        private ReadEmailBannerBinder.ImpressionHandler impressionHandler;

        AdScrollListener(@NonNull ReadEmailBannerBinder.ImpressionHandler impressionHandler) {
            this.impressionHandler = impressionHandler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container,
                                                       @SuppressWarnings("unused") int scrollX,
                                                       @SuppressWarnings("unused") int scrollY) {
            // An impression is reported on every scroll callback. Returning LISTENING keeps the
            // listener registered for later scrolls.
            impressionHandler.onImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private static class DfpContainer {
        @NonNull
        private final AdManagerAdView adView;
        @NonNull
        private final ViewGroup container;

        DfpContainer(@NonNull Context context, @NonNull AdManagerAdView adView) {
            this.adView = adView;
            // The layout is inflated without a parent, so the ad view's layout params are set
            // explicitly before it is added to the container.
            container = (ViewGroup) LayoutInflater.from(context).inflate(com.my.mail.R.layout.google_dfp_banner_container, null);
            attachAdView();
        }

        private void attachAdView() {
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            container.addView(adView);
        }

        AdManagerAdView getAdView() {
            return adView;
        }

        ViewGroup getContainer() {
            return container;
        }
    }

    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                trackOptionMenuView();
            }
            // The promo manager is told about every visibility change, while the option menu view
            // is tracked only when the menu is shown.
            toolbarPromoManager.setMenuVisible(isVisible);
        }
    }

    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container,
                                                       @SuppressWarnings("unused") int scrollX,
                                                       int dy) {
            // Scroll depth is computed and sent only while an analytics listener is set. The
            // listener always stays registered either way.
            if (analyticsListener != null) {
                // The listener receives the scroll delta, so the new position is the container's
                // current Y plus dy. This sum is then reported against the maximum scroll of the
                // container.
                int scrollY = messageContainer.getScrollContainerY() + dy;
                int scrollRange = container.getMaxScrollContainerY();
                sendScrollAnalytics(scrollY, scrollRange);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class SaveAsActionConfiguration {


        private SaveAsCallback saveAsCallback;

        void setAttachCallback(AttachInformation attachInformation) {
            saveAsCallback = new AttachSaveAsCallback(attachInformation);
        }

        void setBodyImageCallback(String src) {
            saveAsCallback = new BodyImageSaveAsCallback(src);
        }

        void invokeSaveAs(Uri destination) {
            // If no target has been chosen yet, invoking save does nothing. Setting a new target
            // replaces the previous one.
            if (saveAsCallback != null) {
                saveAsCallback.onSaveTo(destination);
            }
        }
    }

    private interface SaveAsCallback {

        void onSaveTo(Uri destination);
    }

    private class AttachSaveAsCallback implements SaveAsCallback {

        private final AttachInformation attachInfo;

        AttachSaveAsCallback(AttachInformation attachInfo) {
            this.attachInfo = attachInfo;
        }

        @Override
        public void onSaveTo(Uri destination) {
            // This relies on messageContent having been set by the time the destination is picked.
            // The single attachment is saved under the current message id and sender address.
            viewModel.saveAttachments(Collections.singletonList(attachInfo),
                    messageContent.getId(),
                    fromAddress,
                    destination);
        }
    }

    private class BodyImageSaveAsCallback implements SaveAsCallback {

        private final String imageUrl;

        public BodyImageSaveAsCallback(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onSaveTo(Uri destination) {
            // Body images are always saved with the fixed file name attach.png, under the current
            // header's account.
            viewModel.saveImage(getHeaderInfo2().getAccountName(),imageUrl, destination,"attach.png");
        }
    }

    /**
     * Returns the second argument and requests an abort when the first argument is true.
     */
    static class LoadingPolicyEvaluator implements LogEvaluator<String> {

        private boolean abortRequested;
        private Pair<Boolean, String> evaluatorArgs;

        public LoadingPolicyEvaluator(Pair<Boolean, String> args) {
            this.evaluatorArgs = args;
        }

        /**
         * The body is ignored. Once the flag in the first argument has been seen as true, abort()
         * keeps returning true, because the flag is never cleared.
         */
        @Override
        public String evaluate(String body) {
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
}
