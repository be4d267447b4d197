package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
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
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.printing.PdfPrintLoader;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner {

    private static final Log log = Log.getLog(MailViewFragment.class);

    @Nullable private MailMessageContent messageContent;
    private TranslateSection translateSection;
    @Nullable
    private BannersContent bannersContent;
    private PdfPrintAdapter pdfPrintAdapter;
    private boolean isFooterShown;
    private CategoryViewModel categoryViewModel;
    private ReadEmailBannerBinder bannerBinder;
    private OnMenuListener menuListener;
    private LetterReminderDelegate letterReminderDelegate;
    private String fromAddress;
    private CalendarCreateEventDelegate calendarDelegate;
    private DkimDelegate dkimDelegate;
    private PdfPrintWebViewClient pdfPrintClient;
    private AbstractPlateDelegate firstPlateDelegate, middlePlateDelegate, bottomPlateDelegate, plateDelegate, fifthPlateDelegate;
    private LetterView letterView;
    private TaxiDelegate taxiDelegate;
    private PhishingViewDelegate phishingDelegate;
    private TrustedMailViewDelegate trustedMailDelegate;
    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarManager toolbarManager;
    private MailViewListener mailViewListener;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private MailViewImagePresenter imagePresenter;
    private CommonDataManager dataManager;

    /**
     * The option menu is tracked only when it opens, while the promo manager hears about both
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

    /**
     * Each address block type carries the string resource for its label and a way to fetch its
     * view from the fragment.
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

        /**
         * This may return null when the fragment has no view for that block.
         */
        @Nullable
        public abstract LetterView getView(MailViewFragment fragment);
    }

    private MailWebView webView;

    private HeaderInfo headerInfo;

    private AttachInformation selectedAttach = null;

    private TextView attachCountLabel;
    private LinearLayout noticeContainer;

    private MailApplication mailApplication;

    /**
     * The handler is bound to the main looper, so posted runnables such as deferredInvalidate run
     * on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private Runnable deferredInvalidate = new Runnable() {
        @Override
        public void run() {
            getWebView().invalidate();
        }
    };

    private ViewHidingHelper viewHidingHelper;

    private boolean hasPendingRefresh = false;

    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private MailViewViewModel viewModel;

    private final ResourceObserver attachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // Changes that arrive before the message content is loaded are dropped.
            if (messageContent != null) {
                viewModel.onMoneyAttachmentsChanged(messageContent.getGeneratedId());
            }
        }
    };

    @Override
    public void onTabNameChanged(String tabName) {

    }

    @Override
    public void openSecurityLettersLink() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(R.string.security_letters_link))));
    }

    /**
     * The base fragment has no custom view for any block, so this returns null.
     */
    @Nullable
    protected View getCustomLetterView(@NonNull LetterViewType letterViewType) {
        return null;
    }

    public ViewGroup getPlateContainer() {
        return noticeContainer;
    }

    @NotNull
    @Override
    public String getAccountName2() {
        return getAccount();
    }

    @Override
    public void copyEmailToClipboard(String email) {
        new CopyToClipboardListener(
                R.string.clipboard_label_email,
                email,
                R.string.copied_to_clipboard_toast_email
        ).copy(getActivity());
    }

    @Override
    public boolean isMailReadable() {
        // A mail counts as readable only when it is the listener's current mail, the fragment is
        // resumed and it is the active fragment. All three must hold.
        return mailViewListener.isCurrentMail(headerInfo.getMailMessageId()) && isResumed() && isActiveFragment();
    }

    @Override
    public void showAccessDenied() {
        applyPendingState2(State.ACCESS_DENIED);
    }

    @Nullable
    protected View getLetterHeaderView(@NonNull LetterViewType letterViewType) {
        // Only the FROM block has a header view here; every other type gets null.
        if (letterViewType.equals(LetterViewType.FROM)) {
            return getHeaderView();
        }
        return null;
    }

    @Override
    public void updateCategoryPlate() {
        Configuration.CategoryChangeBehavior categoryChangeBehavior = ConfigurationRepository.from(getAppContext()).getConfiguration().getCategoryChangeBehavior();
        if (canChangeCategory()) {
            boolean isPlateShownNow = false;
            CategoryViewModel categoryViewModel = getCategoryViewModel();
            // The switch is on the ordinal, so reordering the category type constants changes
            // which branch runs. Ordinals 0 and 1 share the existing-category plate, 2 shows the
            // add-category plate, and any other value throws.
            switch (categoryViewModel.getType().ordinal()) {
                case 0:
                case 1:
                    if (categoryChangeBehavior.getExistingCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        isPlateShownNow = true;
                        bindCategoryNotice(
                                getChangeCategoryNotice(),
                                categoryViewModel.getIcon(),
                                categoryViewModel.getIconTintColor(),
                                categoryViewModel.getName(),
                                false,
                                false,
                                ContextCompat.getColor(requireContext(), R.color.text),
                                R.drawable.ic_arrow_down,
                                getResources().getColor(R.color.icon_secondary)
                        );
                    } else {
                        // This clears every view in the notice container, not only the category
                        // plate.
                        noticeContainer.removeAllViews();
                    }
                    break;
                case 2:
                    if (categoryChangeBehavior.getAddCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        isPlateShownNow = true;
                        bindCategoryNotice(
                                getChangeCategoryNotice(),
                                R.drawable.ic_all_apps,
                                getResources().getColor(R.color.icon_secondary),
                                R.string.add_mail_category,
                                true,
                                true,
                                getResources().getColor(R.color.contrast_primary),
                                -1,
                                -1
                        );
                    } else {
                        noticeContainer.removeAllViews();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("wrong cat");
            }

            // The alert is logged only when a plate is actually bound and the view model differs
            // from the last one seen. Repeated refreshes with an equal model therefore log once.
            if (isPlateShownNow && !categoryViewModel.equals(this.categoryViewModel)) {
                logCategoryAlert();
            }
            // The model is stored even when no plate was shown, so a later change is measured
            // against this call.
            this.categoryViewModel = categoryViewModel;
        }
    }

    @Override
    public boolean isNotificationPromoAvailable() {
        // The order of these checks matters: the message content is tested for null before its id
        // and newsletter flag are read.
        return getActivity() != null && letterView != null && messageContent != null
                && notificationPromoPlate.canShow(messageContent.getId(), messageContent.isNewsletter());
    }

    @Override
    public void onAttachDownloadProgress(@NonNull String attachName, int progressValue) {
        ProgressDialogFragment progressDialog = getProgressDialog();
        // Progress is applied only while the dialog is on screen. Updates for a hidden or missing
        // dialog are ignored.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            TextView messageView = progressDialog.getMessageView();
            // The name is cut at the end to the message view's current width. The download label
            // and the name sit on separate lines through the %n separator.
            CharSequence ellipsizedName = TextUtils.ellipsize(attachName, messageView.getPaint(), messageView.getWidth(),
                    TextUtils.TruncateAt.END);
            progressDialog.setMessage(String.format("%s%n%s",
                    getResources().getString(R.string.downloading_attachment), ellipsizedName));
            progressDialog.setProgressValue(progressValue);
        }
    }

    @Override
    public void onDateTimeSelected(Date initialDate, Date date, String tag) {
        // Only the chosen time in milliseconds is passed on; the initial date and the tag are not
        // used.
        letterReminderDelegate.onReminderTimeSelected(date.getTime());
    }

    @Override
    public void showDialogPromoIfAllowed() {
        if (isActiveFragment()) {
            dialogPromoManager.showPromoIfNeeded(this);
        }
    }

    @Override
    public void onActionModeFinished() {
        updatePaddingForActionMode(false);
    }

    @Override
    public void onActionModeStarted() {
        updatePaddingForActionMode(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mailViewListener = CastUtils.cast(activity, MailViewListener.class);
        pdfPrintClient = new PdfPrintWebViewClient(this);
        // This show rule is removed again in onDetach, which keeps the add and remove paired per
        // attach.
        getInnerScrollListener(activity).addShowRule(getShowRule());
        PlateDelegatesFactory plateDelegatesFactory = new ReadMailPlateDelegatesFactory();
        // The first and fifth plate delegates also get this fragment as an extra owner argument;
        // the other three do not.
        FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(
                this, requireActivity(), InteractorObtainers.from(this), getAccessErrorHandler(activity));
        this.paymentPlatesDelegate = paymentPlatesDelegate;
        PaymentPlatesPresenterFactory paymentPlatesPresenterFactory = paymentPlatesDelegate.getPresenterFactory();
        firstPlateDelegate = plateDelegatesFactory.createFirstPlateDelegate(this, this, requireActivity(), this, paymentPlatesPresenterFactory);
        middlePlateDelegate = plateDelegatesFactory.createMiddlePlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        bottomPlateDelegate = plateDelegatesFactory.createBottomPlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        plateDelegate = plateDelegatesFactory.createPlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        fifthPlateDelegate = plateDelegatesFactory.createFifthPlateDelegate(this, this, requireActivity(), this, paymentPlatesPresenterFactory);

        phishingDelegate = new PhishingViewDelegate(requireActivity(), this, this);
        trustedMailDelegate = new TrustedMailViewDelegate(requireActivity(), this, this);

        taxiDelegate = plateDelegatesFactory.createTaxiDelegate(this);

        log.d("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelObtainerKt.obtainViewModel(this, MailViewViewModel.class, this, getAccessErrorHandler(requireActivity()));
        // A restored instance treats the footer as already shown, and the toolbar promo manager is
        // built with that flag.
        isFooterShown = savedInstanceState != null;
        imagePresenter = createImagePresenter(
                new ImageLoaderModeManagerImpl(
                        PreferenceManager.getDefaultSharedPreferences(getContext()),
                        getContext()
                ),
                this
        );

        // These keys must match the ones written when the state was saved. The plate delegates
        // restored here exist already because onAttach runs before onCreate.
        if (savedInstanceState != null) {
            selectedAttach = (Attach) savedInstanceState.getSerializable("selected_attach");
            setMenuVisibility(savedInstanceState.getBoolean("menu_visibility"));
            MailViewImagePresenterImpl.State imagePresenterState = (MailViewImagePresenterImpl.State) savedInstanceState.getParcelable("extra_image_loader_state");
            if (imagePresenterState != null) {
                imagePresenter.restoreState(imagePresenterState);
            }
            firstPlateDelegate.restoreState(savedInstanceState);
            middlePlateDelegate.restoreState(savedInstanceState);
            bottomPlateDelegate.restoreState(savedInstanceState);
            plateDelegate.restoreState(savedInstanceState);
            fifthPlateDelegate.restoreState(savedInstanceState);
        }

        restoreDarkThemeState(savedInstanceState);
        mailApplication = (MailApplication) getActivity().getApplicationContext();
        toolbarPromoManager = new ToolbarPromoManager(this, isFooterShown);
        dialogPromoManager = DialogPromoManager.Companion.create(getAppContext());
        dataManager = CommonDataManager.from(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getAppContext());
        readArguments();

        // This is required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        letterReminderDelegate = new LetterReminderDelegate(this);
        calendarDelegate = new CalendarCreateEventDelegate(
                this,
                dataManager,
                MailAppDependencies.analytics(getAppContext()),
                dataManager.getMailboxContext()
        );
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration());
        translateSection = new TranslateSection(this, new ViewModelObtainer(this, this, null), getMailMessageId2(), getPresenterDependencies());
        buildOptionsMenu();
        processDeeplinkSmartReplies();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the web view gets a context menu. The checks run from the most specific hit to the
        // most general, and a hit that matches none returns before any menu is shown.
        if (v.getId() == webView.getId()) {
            WebViewMenu.Creator creator = new WebViewMenu.Creator();
            String url = getHitTestExtra();
            int type = getHitTestType();

            if (hasRecognizedExtra(url, type)) {
                fillEmailMenu(creator, url, type);
            } else if (isWebLink2(url, type)) {
                fillLinkMenu(creator, url, type);
            } else if (isWebLink(url, type)) {
                // Both image branches pass the same URL twice.
                if (isImageUrl(url)) {
                    fillImageMenu2(creator, url, url, type);
                } else {
                    fillImageMenu(creator, url, url, type);
                }
            } else {
                return;
            }
            showContextMenu(creator);
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // An empty or null subject is replaced by the placeholder string, so the print job always
        // has a non-empty title.
        String subject = getMessageContent().getSubject();
        String title = TextUtils.isEmpty(subject) ? getString(R.string.mailbox_mailmessage_empty_subject) : subject;
        return new PdfPrintLoader(getAppContext(), pdfPrintAdapter, title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // Menus are built only while this fragment is visible. The clear keeps items from other
        // pages out of the toolbar.
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getToolbarConfiguration().getMailViewMenu(), menu);
            inflater.inflate(R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = getSupportActionBarSafe();
            // The listener is registered only once per menu lifetime. onDestroyOptionsMenu removes
            // it and sets the field back to null, so the next build registers it again.
            if (actionBar != null && menuListener == null) {
                menuListener = new OnMenuListener();
                actionBar.addOnMenuVisibilityListener(menuListener);
            }

            // Every item with an icon is tinted with the toolbar's icon colour; items without an
            // icon are skipped.
            for (int i = 0; i < menu.size(); i++) {
                Drawable icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarManager.getToolbarConfiguration().getIconColor(false));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.d("onDestroy");
        imagePresenter.onDestroy();
        if (bannerBinder != null) {
            bannerBinder.unbind();
        }
        // If read tracking is still running when the fragment is destroyed, the duration so far is
        // reported here.
        if (readDurabilityDelegate.isTracking()) {
            trackMessageRead(readDurabilityDelegate.getDuration());
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        // The field is cleared even when no action bar is available, so a later
        // onCreateOptionsMenu can attach a fresh listener.
        if (menuListener != null) {
            ActionBar bar = getSupportActionBarSafe();
            if (bar != null) {
                bar.removeOnMenuVisibilityListener(menuListener);
            }
            menuListener = null;
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        log.d("onDestroyView");
        dismissProgressDialog();
        // The attachments observer is unregistered together with the views, so no money-attachment
        // change reaches the view model after this point.
        dataManager.unregisterObserver(attachmentsObserver);
        if (webView != null) {
            // The web view is detached from its parent before destroy. The field is then set to
            // null so later code sees that the view is gone.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        viewHidingHelper = null;
        // The plate delegates outlive the view. They drop only their view state here and stay
        // usable for the next onCreateView.
        firstPlateDelegate.destroyView();
        middlePlateDelegate.destroyView();
        bottomPlateDelegate.destroyView();
        plateDelegate.destroyView();
        fifthPlateDelegate.destroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A pending invalidate is cancelled on detach so it cannot run for a fragment that is no
        // longer attached.
        mainHandler.removeCallbacks(deferredInvalidate);
        getInnerScrollListener(getActivity()).removeShowRule(getShowRule());
        // This releases the print client created in onAttach.
        pdfPrintClient.release();
        log.d("onDetach");
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // A disabled action is consumed, by returning true, after the message is shown. The promo
        // manager is not told about it.
        if (!canPerformMenuAction(itemId)) {
            showDisableActionMessage();
            return true;
        }
        toolbarPromoManager.onMenuItemSelected(itemId);

        switch (itemId) {
            case R.id.toolbar_mailview_action_archive:
                archiveMail();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Archive.INSTANCE, getMessageContent());
                return true;
            case R.id.toolbar_mailview_action_spam:
                markSpam();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Spam.INSTANCE, getMessageContent());
                return true;
            case R.id.toolbar_mailview_action_unspam:
                markNotSpam();
                return true;
            case R.id.toolbar_mailview_action_mute:
                muteContact(fromAddress, true);
                return true;
            case R.id.toolbar_mailview_action_unmute:
                muteContact(fromAddress, false);
                return true;
            case R.id.toolbar_mailview_action_delete:
                // The delete case only logs, refreshes the footer and records analytics here.
                log.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                updateFooterVisibility();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Delete.INSTANCE, getMessageContent());
                return true;
            case R.id.toolbar_mailview_action_share_all_attachments:
                saveAttachmentsAction();
                return true;
            case R.id.toolbar_mailview_action_unsubscribe:
                showUnsubscribeDialog();
                return true;
            case R.id.toolbar_mailview_action_redirect:
                redirectMessage();
                return true;
            case R.id.toolbar_mailview_action_remind:
                letterReminderDelegate.showReminderPicker();
                return true;
            case R.id.toolbar_mailview_action_move:
                showMoveDialog();
                MoveToAnalyticsManager.trackMove(messageContent);
                return true;
            case R.id.toolbar_mailview_action_create_event:
                calendarDelegate.createEvent(headerInfo, messageContent);
                return true;
            case R.id.toolbar_mailview_action_save_as_pdf:
                // From Android 9 (API 28) on, save-as-PDF uses the same print flow as the print
                // action. Older versions use saveAsPdf.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    printMessage();
                } else {
                    saveAsPdf();
                }
                return true;
            case R.id.toolbar_mailview_action_print:
                printMessage();
                return true;
            case R.id.toolbar_mailview_action_save_all_attachments:
                saveAllAttachments();
                return true;
            case R.id.toolbar_mailview_action_save_to_cloud:
                saveAttachesToCloud();
                return true;
            case R.id.toolbar_mailview_action_change_cat:
                showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.DOTS);
                return true;
            case R.id.toolbar_mailview_action_toggle_dark_mode:
                toggleDarkTheme();
                return true;
            case R.id.toolbar_mailview_action_translate_letter:
                MailAppDependencies.analytics(requireContext()).onMailTranslateMenuOptionClicked();
                // The field is copied into a local so the null check and the read of the body use
                // the same instance.
                MailMessageContent mailMessageContent = messageContent;
                if (mailMessageContent == null) {
                    return true;
                }
                String html = mailMessageContent.getFormattedBodyHtml();
                // An empty body starts no translation, but the item still counts as handled.
                if (!TextUtils.isEmpty(html)) {
                    translateSection.translate(html);
                }
                return true;
            case android.R.id.home:
                // The result is set to cancelled before going back, so the caller never sees a
                // default result.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
