package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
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
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

/**
 * Screen for one mail message. It takes callbacks from the web view, plates, footer, toolbar
 * promo, attachments and view model, and drives its lifecycle through a State object.
 */
@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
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

    private CommonDataManager dataManager;
    private HeaderInfo headerInfo;
    @Nullable
    private BannersContent bannersContent;
    private MailMessageContainer messageContainer;
    private MailWebView webView;
    private ToggleButton toggleButton;
    private TextView titleView;
    private TextView dateView;
    private CheckableImageView favoriteIcon;
    private CheckableImageView favoriteIcon2;
    private View attachCounterView;
    private TextView attachCountLabel;
    private TranslateSection translateSection;
    private View imagesBlockView;
    private RelativeLayout fromAddrBlockContainer;
    private LinearLayout bannerContainer;
    private LinearLayout noticeContainer;
    private ViewGroup adContainer;
    private View headerView;
    private ViewGroup headerContainer;
    private RecyclerView attachRecycler;
    private ViewGroup contentContainer;
    private View contentPlaceholder;
    private View footerView;
    private View reloadView;
    private View accessDeniedBlock;
    private View loadingView;
    private MailFooterConfiguration<FooterSections> mailFooterConfiguration;
    private boolean ignoreFlag;
    private AbstractPlateDelegate firstPlateDelegate;
    private AbstractPlateDelegate middlePlateDelegate;
    private AbstractPlateDelegate bottomPlateDelegate;
    private AbstractPlateDelegate plateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarPromoManager toolbarPromoManager;
    private ToolbarManager toolbarManager;
    private boolean darkThemeEnabled;

    private AttachInformation selectedAttach = null;
    private MailViewListener mailViewListener;

    /**
     * Starts as INITIALIZATION_STARTED. onCreateContentView moves it to INITIALIZATION_FINISHED
     * only if nothing else has changed it first.
     */
    private State state = State.INITIALIZATION_STARTED;
    /**
     * A state to apply on the next onResume. It is cleared once applied and also on initialization
     * error.
     */
    private State pendingState = null;

    private MailViewImagePresenter imagePresenter;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScrollRegistry scrollRegistry = new ScrollRegistry();

    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private DfpContainer dfpContainer;

    @NonNull
    private Resolution resolution = new Resolution(new HashMap<>());
    @NonNull
    private Map<String, List<String>> valuesByKey = Collections.emptyMap();

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry reloads with false. The access-denied button below reloads with true.
            MailViewFragment.this.reloadMessage(false);
        }
    };
    private View.OnClickListener accessDeniedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailViewFragment.this.reloadMessage(true);
        }
    };
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(MailViewFragment.this.getContext())
                    .showImagesBtnPressed(MailViewFragment.this.getMessageCategory().toString());
            MailViewFragment.this.imagePresenter.showImages();
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        // The state is told about the pause after the superclass pauses. On resume the order is
        // reversed.
        state.onPause(this);
        getActivity().overridePendingTransition(0, R.anim.fade_out);
        // dfpContainer exists only after onCreateContentView, so lifecycle calls that come earlier
        // must skip the ad.
        if (dfpContainer != null) {
            // A new message ad is requested before the ad view is paused.
            requestMessageAd();
            dfpContainer.getAdView().pause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Nothing is touched while hidden. The resolution is applied before the translate item is
        // forced visible, so that item stays visible even if the resolution hides it.
        if (isVisible()) {
            mailViewListener.onMenuPrepare();

            log.d(new LogBuilder("onPrepareOptionsMenu")
                    .addString("subject", headerInfo.getSubject())
                    .build());
            new ResolutionApplier(getAppContext()).apply(menu, resolution);
            toolbarPromoManager.onPrepareMenu(menu);
            if (getConfiguration().isTranslateLetterEnabled()) {
                MenuItem item = menu.findItem(R.id.toolbar_mailview_action_translate_letter);
                if (item != null) {
                    item.setVisible(true);
                }
            }
            updateToolbarMenu(menu);
            // The promo manager gets the same resolution that was just applied to the menu.
            toolbarPromoManager.onMenuPrepared(resolution);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // addContact runs for every permission result, whatever the request code or grant outcome.
        addContact();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        state.onResume(this);
        super.onResume();
        // Applied after super.onResume so the fragment is fully resumed when the state change
        // runs. It is cleared so it applies once.
        if (pendingState != null) {
            applyState(pendingState);
            pendingState = null;
        }
        imagePresenter.onResume();
        if (dfpContainer != null) {
            dfpContainer.getAdView().resume();
        }
        adBannerStorage.resumeAds();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onSaveInstanceState(Bundle outState) {
        // Ads are destroyed on save and resumed again in onResume.
        adBannerStorage.destroyAds();
        super.onSaveInstanceState(outState);
        // These bundle keys must match the ones read back on restore.
        outState.putSerializable("selected_attach", selectedAttach);
        outState.putBoolean("menu_visibility", isMenuVisible());
        outState.putBoolean("extra_dark_theme_in_mail", darkThemeEnabled);
        outState.putParcelable("extra_image_loader_state", imagePresenter.saveState());
        // All five plate delegates write into the same bundle, so their keys must not collide.
        firstPlateDelegate.saveInstanceState(outState);
        middlePlateDelegate.saveInstanceState(outState);
        bottomPlateDelegate.saveInstanceState(outState);
        plateDelegate.saveInstanceState(outState);
        fifthPlateDelegate.saveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void refreshHeader() {
        // The refresh is posted rather than run inline. It always runs on the main looper after
        // the current message, whichever thread calls this.
        mainHandler.post(new HeaderRefreshRunnable(this));
    }

    public ViewGroup getHeaderContainer() {
        return headerContainer;
    }

    @Override
    public void showNotificationPromo() {
        // With attachToRoot true, inflate returns fromAddrBlockContainer, not the promo root. That
        // is why the promo view is looked up by id.
        final View promoView = getActivity().getLayoutInflater()
                .inflate(R.layout.notification_filter_promo, fromAddrBlockContainer, true)
                .findViewById(R.id.notification_promo_view);
        promoView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackContactNotificationClose();
                promoView.setVisibility(View.GONE);
                // Closing hides the view and resets the plate. The view stays in the container as
                // GONE.
                notificationPromoPlate.resetState();
            }
        });
        notificationPromoPlate.recordPromoImpression();
        trackContactNotificationView();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, final ViewGroup container,
            Bundle savesInstanceState) {
        log.d(System.currentTimeMillis() + " onCreateView start");

        final View layoutView = inflater.inflate(getContainerLayoutRes(), container, false);
        // The tag is the message id's int hashCode widened to long, so -5 becomes -5L. Ids with
        // equal hashes get equal tags.
        layoutView.setTag(R.id.tag_item_id, (long) headerInfo.getMailMessageId().hashCode());
        // Inflated with no parent, so the root's XML layout params are not applied here. It is
        // attached later through messageContainer.setHeader.
        headerContainer = (ViewGroup) inflater.inflate(R.layout.mailview_header, null);
        noticeContainer = (LinearLayout) headerContainer.findViewById(R.id.notice_container);
        contentContainer = (ViewGroup) headerContainer.findViewById(R.id.payment_plate_container);
        headerView = inflater.inflate(R.layout.mailview_toggle_view, null);

        messageContainer = (MailMessageContainer) layoutView.findViewById(R.id.mailbox_mailmessage_content_view);
        messageContainer.setScrollListener(scrollRegistry);
        messageContainer.setNeedDrawBody(true);

        imagesBlockView = headerContainer.findViewById(R.id.show_images_layout);
        imagesBlockView.setVisibility(View.GONE);
        imagesBlockView.setOnClickListener(showImagesClickListener);
        toolbarManager = CastUtils.castTo(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
        updateNavigationIcon();

        webView = messageContainer.getWebView();
        // JavaScript interfaces only take effect on the next page load, so they are added before
        // setupWebView and before any content is shown. Page scripts use these names.
        webView.initBackground(getContext(), getDarkThemeEnabled());
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getAppContext()), "SubmitHandlerJsBridge");
        webView.addActionModeListener(this);

        // The host activity also receives action-mode callbacks, but only if it implements the
        // listener.
        MailWebView.ActionModeListener activityListener = getActivity() instanceof MailWebView.ActionModeListener
                ? (MailWebView.ActionModeListener) getActivity() : null;
        if (activityListener != null) {
            webView.addActionModeListener(activityListener);
        }

        // INVISIBLE, not GONE, so the web view keeps its layout space while hidden.
        webView.setVisibility(View.INVISIBLE);
        setupWebView();
        messageContainer.setHeader(headerContainer);
        updatePaddingForActionMode(false);
        contentPlaceholder = headerContainer.findViewById(R.id.progress_bar);
        footerView = headerContainer.findViewById(R.id.retry_block);
        reloadView = headerContainer.findViewById(R.id.retry);
        reloadView.setOnClickListener(backClickListener);
        accessDeniedBlock = headerContainer.findViewById(R.id.access_denied_block);
        View enterPasswordBtn = accessDeniedBlock.findViewById(R.id.enter_password);
        enterPasswordBtn.setOnClickListener(accessDeniedClickListener);
        loadingView = headerContainer.findViewById(R.id.unable_to_load_message);
        attachCountLabel = (TextView) headerContainer.findViewById(R.id.mailbox_attach_count_label);
        attachCounterView = headerContainer.findViewById(R.id.mailbox_mailcontent_attachcounter_view);
        titleView = (TextView) headerContainer.findViewById(R.id.mailbox_mailmessage_content_theme);
        dateView = (TextView) headerContainer.findViewById(R.id.mailbox_mailmessage_content_date);
        favoriteIcon = (CheckableImageView) headerContainer.findViewById(R.id.mailbox_mailmessage_content_flagged);
        favoriteIcon.setImageDrawable(createFlagDrawable(requireContext()));
        favoriteIcon.setOnClickListener(new ToggleFlagUnflagListener());
        favoriteIcon2 = (CheckableImageView) headerContainer.findViewById(R.id.mailbox_mailmessage_content_readed);
        favoriteIcon2.setImageDrawable(createUnreadDrawable(requireContext()));
        favoriteIcon2.setOnClickListener(new ReadUnreadAction());
        toggleButton = (ToggleButton) headerView.findViewById(R.id.toggle_btn);
        // Disabled at creation.
        toggleButton.setEnabled(false);
        updateToggleWidth();
        bannerContainer = (LinearLayout) headerContainer.findViewById(R.id.from_to_layout);
        // The header layout must be inflated into bannerContainer before the from, to and cc
        // lookups below can find their views.
        inflater.inflate(getHeaderLayoutRes(), bannerContainer, true);

        fromAddrBlockContainer = (RelativeLayout) bannerContainer.findViewById(R.id.from_addr_block_container);
        initHiddenBlock();
        findFromAddressBlock();
        initToView();
        findCcAddressBlock();
        adContainer = (ViewGroup) headerContainer.findViewById(R.id.read_msg_ad_block);
        // Binding runs only after every header view has been looked up.
        bindHeader(headerInfo);

        attachRecycler = (RecyclerView) headerContainer.findViewById(R.id.attachments_gallery);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecycler.setLayoutManager(linearLayoutManager);

        // The attachment loader is started only when isLoaderActive says so.
        if (isLoaderActive()) {
            initAttachLoader();
        }
        log.d(System.currentTimeMillis() + " onCreateView finish");

        // Guarded so an error or other state set during creation is not overwritten.
        if (state == State.INITIALIZATION_STARTED) {
            applyState(State.INITIALIZATION_FINISHED);
        }
        mailFooterConfiguration = new MailFooterConfiguration<>(requireActivity(), this);
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());

        // Created last among the ad pieces. onPause and onResume null-check it for calls that come
        // before this point.
        createDfpContainer();

        translateSection.bindView(layoutView);
        return layoutView;
    }

    public long getCurrentFolderId() {
        return getMailHeaderInfo().getFolderId();
    }

    public void redirectMessage() {
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_redirect);
        // The cast picks the Parcelable overload of putExtra.
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMessageId(), getAccount());
    }

    @Override
    public void onAttachPartClicked(@NotNull String partId) {
        Attach attach = findAttachByPartId(partId);
        // An unknown part id is logged and ignored.
        if (attach == null) {
            log.w("Attach is null!! Part ID = " + partId);
            return;
        }

        handleAttachmentClick(attach, 0);
    }

    @Override
    public void onAttachLinksLoaded(@Nullable Collection<AttachLink> attachLinks) {
        setAttachLinks(attachLinks);
        updateAttachmentsAdapter();
    }

    @Override
    public void addLetterView(@NotNull LetterViewType letterViewType) {
        LetterView letterView = letterViewType.getView(this);
        // A type with no view is skipped.
        if (letterView == null) {
            return;
        }
        // Old addresses are cleared first. Without a custom view the block is hidden, not left
        // empty.
        letterView.clearAddresses();
        View customView = getCustomLetterView(letterViewType);
        if (customView != null) {
            letterView.addView(customView, createWrapParams());
        } else {
            letterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableImageLoading() {
        if (imagesBlockView != null) {
            imagesBlockView.setVisibility(View.GONE);
        }
        // A local copy so the null check and the first settings call see the same reference.
        WebView webView = this.webView;
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(true);
            this.webView.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public void addNoticeView(@NotNull View view) {
        noticeContainer.addView(view);
    }

    @Override
    public void showSaveAttachesProgress(@NotNull int titleResId, @NotNull final Cancelable cancelable, int attachesSize) {
        ProgressCancelableDialog dialog = SaveAttachesDialog.newInstance(getString(titleResId), attachesSize);
        dialog.setCancelableTask(cancelable);
        dialog.setTargetFragment(this, RequestCode.PROGRESS.id());
        // commitAllowingStateLoss keeps the add from throwing after state is saved. The dialog may
        // then be missing after restore. removeDialogs removes it by the same tag.
        getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "save_all_attaches_dialog")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onInitializationError() {
        super.onInitializationError();
        // Any pending state is dropped so a later onResume cannot replace the error state.
        pendingState = null;
        applyState(State.INITIALIZATION_ERROR);
    }

    public boolean isNewsletter() {
        HeaderInfo headerInfo = this.headerInfo;
        // Returns false while no header is set.
        return (headerInfo != null) && headerInfo.isNewsletter();
    }

    @Override
    public void onSaveFileRequested(@NonNull String fullFileName, @NonNull String mimeType) {
        Intent target = new FileBrowserIntentProcessorCompat().createSaveIntent(getContext(), mimeType, fullFileName);
        startForResult(target, RequestCode.SAVE_ATTACHMENT);
        getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
    }

    @Override
    public void onFileReady(@NonNull File file, String mimeType) {
        // The file is opened through a MailFileProvider Uri, not its path.
        Uri uri = MailFileProvider.getUri(getAppContext(), file);
        openFile(uri, mimeType);
    }

    @Override
    public void onTabSelected(String tabName) {
    }

    @Override
    public void onAddressesChanged(@NonNull List<AddressViewModel> addressViewModels) {
        // Only the first address's ignore flag counts. An empty list throws
        // IndexOutOfBoundsException.
        boolean ignoreFlag = addressViewModels.get(0).isIgnored();
        // The menu is rebuilt only when the flag flips. Otherwise the current resolution is passed
        // on again.
        if (this.ignoreFlag != ignoreFlag) {
            this.ignoreFlag = ignoreFlag;
            toolbarPromoManager.updateResolution(buildOptionsMenu());
        } else {
            toolbarPromoManager.updateResolution(resolution);
        }
    }

    @Override
    public void onBodyWithScriptsReady(@NonNull String bodyWithScripts) {
        // Null content is only reported. The body is still shown.
        if (messageContent == null) {
            MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
        }
        showMessageContent(bodyWithScripts);
    }

    /**
     * Each tag must match the one used when that dialog was added.
     */
    public void removeDialogs() {
        removeFragmentByTag("MoveTrash");
        removeFragmentByTag("MoveFromTrash");
        removeFragmentByTag("MarkSpam");
        removeFragmentByTag("MarkNoSpam");
        removeFragmentByTag("MoveCompleteDialog");
        removeFragmentByTag("FOLDER_SELECTION_DIALOG");
        removeFragmentByTag("MoveArchive");
        removeFragmentByTag("MarkSpamComplete");
        removeFragmentByTag("tag_selsec_emails_spinner");
        removeFragmentByTag("save_all_attaches_dialog");
    }

    public State getState() {
        return state;
    }

    @Override
    public void onAttachLongClick(int pos) {
        AttachInformation attachInformation = (AttachInformation) attachmentsAdapter.getItem(pos);
        // Ignored when detached or when the attachment entry is empty.
        if (isAdded() && !attachInformation.isEmpty()) {
            viewModel.openAttachPreview(attachInformation);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailLongClicked(getMessageId(), getAccount());
        }
    }

    @Override
    public void onHeaderInfoUpdated(HeaderInfo headerInfo) {
        // Any exception is logged and tracked. The steps after the failing one are skipped for
        // this update.
        try {
            this.headerInfo = headerInfo;
            updateFooter();
            // Both icons are null until the view is created.
            if (favoriteIcon2 != null && favoriteIcon != null) {
                setCheckableButtonsEnabled(this.headerInfo.isComparableWithMailMessage());
                updateImportantState();
                setStarChecked(this.headerInfo.isNew());
                setFlagged(this.headerInfo.isFlagged());
            }
            if (isChangeCategoryDialogVisible()) {
                updateCategoryPlate();
            }
            // -1L means no reminder is set.
            if (isMailFeatureEnabled() && headerInfo.getReminderTime() != -1L) {
                letterReminderDelegate.showReminder(headerInfo.getReminderTime());
            }
            // All five plate delegates are notified, the same set saved in onSaveInstanceState.
            firstPlateDelegate.onHeaderChanged();
            middlePlateDelegate.onHeaderChanged();
            bottomPlateDelegate.onHeaderChanged();
            plateDelegate.onHeaderChanged();
            fifthPlateDelegate.onHeaderChanged();
            toolbarPromoManager.onHeaderUpdated(buildOptionsMenu());
        } catch (Exception e) {
            log.e("Error while updating header info", e);
            MailViewFragmentErrorTracker.track(e, getAppContext(), errorSource.get());
        }
    }

    /**
     * Address block kinds. Each holds its label resource and finds its own view, which may be
     * null.
     */
    public enum LetterViewType {
        TO(R.string.mailbox_to) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getToLetterView();
            }
        },
        FROM(R.string.mailbox_from) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getFromView();
            }
        },
        CC(R.string.mailbox_cc) {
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

        @Nullable
        public abstract LetterView getView(MailViewFragment fragment);
    }

    // Wraps the ad view into the inflated banner container layout
    private static class DfpContainer {

        @NonNull
        private final ViewGroup container;

        @NonNull
        private final AdManagerAdView adView;

        DfpContainer(@NonNull Context context, @NonNull AdManagerAdView adView) {
            this.adView = adView;
            // Inflated with no parent. The caller places the container.
            this.container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.google_dfp_banner_container, null);
            attachAdView();
        }

        private void attachAdView() {
            // FrameLayout params are set before the ad view is added.
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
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
     * Reports scroll depth on each scroll. For example, current Y 300 with dy 40 gives 340, which
     * is sent with the maximum Y.
     */
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            if (analyticsListener != null) {
                // The current Y comes from the fragment's container. The maximum comes from the
                // container passed in.
                int y = messageContainer.getScrollContainerY() + dy;
                int maxY = container.getMaxScrollContainerY();
                sendScrollAnalytics(y, maxY);
            }
            // Always returns LISTENING, so the listener stays registered.
            return ScrollRegistry.ListenerState.LISTENING;
        }

    }

    private final class ReadUnreadAction implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Clicks are ignored once the fragment has no activity.
            if (getActivity() != null) {
                toggleReadState();
            }
        }
    }

    private final class ToggleFlagUnflagListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            if (getActivity() != null) {
                toggleImportantFlag();
            }
        }
    }
}
