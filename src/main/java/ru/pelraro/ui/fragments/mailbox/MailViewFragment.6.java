package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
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
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.MemoryUtils;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements
    AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
    BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
    GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
    MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
    FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
    DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
    AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
    MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
    ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
    MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener,
    OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner {

    private final static Log log = Log.getLog(MailViewFragment.class);

    @Nullable
    private MailMessageContent messageContent;

    private TranslateSection translateSection;

    /**
     * The fragment starts in INITIALIZATION_STARTED. ACCESS_DENIED disables the content actions in
     * the toolbar menu.
     */
    private State state = State.INITIALIZATION_STARTED;

    private @Nullable BannersContent bannersContent;

    private ScrollRegistry scrollRegistry = new ScrollRegistry();

    private ToolBarAnimator.ShowRule toolbarShowRule;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloudStock> attachCloudStocks;
    private ViewGroup headerContainer;
    private DfpContainer dfpContainer;
    private ReadEmailBannerBinder bannerBinder;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private DkimDelegate dkimDelegate;
    private boolean isAmpMode;
    private CheckableImageView favoriteIcon;
    private AbstractPlateDelegate firstPlateDelegate;
    private CheckableImageView favoriteIcon2;
    private ToolbarManager toolbarManager;
    private ToggleButton toggleButton;
    private TextView textView;
    private ViewGroup contentContainer;
    private View bottomView;
    private CommonDataManager dataManager;
    private HeaderInfo headerInfo;
    private MailViewViewModel viewModel;
    private ViewHidingHelper viewHidingHelper;
    private ToolBarAnimator toolBarAnimator;
    private MailWebView webView;

    private static class AdScrollListener implements ScrollRegistry.OnScrollListener {
        @NonNull
        private ReadEmailBannerBinder.ImpressionHandler impressionHandler;

        AdScrollListener(@NonNull ReadEmailBannerBinder.ImpressionHandler impressionHandler) {
            this.impressionHandler = impressionHandler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(
            MailMessageContainer webView, int l, int t) {
            // Fires on every scroll event, whatever the offsets are.
            impressionHandler.onImpression();
            // Asks the registry to keep this listener, so impressions continue to be reported on
            // later scrolls.
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    /**
     * Checks whether the account's attachment directory has enough free space for the given attachment.
     *
     * @param attachmentDescription Attachment info.
     * @return True if there is enough space to place the given attachment, false otherwise.
     */
    public static boolean hasSpaceForAttachment(String account,
                                                final AttachInformation attachmentDescription,
                                                final Context context) {
        // Returns false when there is no account directory or it cannot be created. The attachment
        // must be strictly smaller than the free space, so an exact fit counts as not enough.
        boolean hasSpace = false;
        File storageDir = DirectoryRepository.from(context).getAccountDirectory(account);
        if (storageDir != null && (storageDir.exists() || storageDir.mkdirs())) {
            long freeSpace = MemoryUtils.getFreeSpace(storageDir);
            hasSpace = attachmentDescription.getFileSizeInBytes() < freeSpace;
        }
        return hasSpace;
    }

    private void showSdCardNotReadyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(com.my.mail.R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
        builder.setTitle(com.my.mail.R.string.app_name);
        // The button has no action beyond closing the dialog.
        builder.setPositiveButton(com.my.mail.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }

    private void setCheckableButtonsEnabled(boolean enabled) {
        favoriteIcon2.setEnabled(enabled);
        favoriteIcon.setEnabled(enabled);
    }

    /**
     * Walks up the parent chain only. A view is never its own descendant, so passing the same view
     * as both arguments returns false.
     */
    private boolean isDescendantOf(@NonNull View view, @NonNull ViewGroup parentView) {
        ViewParent currentView = view.getParent();
        while (currentView != null) {
            if (currentView == parentView) {
                return true;
            }
            currentView = currentView.getParent();
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void loadHtmlBody(final String data) {
        // AMP content always loads with the regular base host. Otherwise, either the feature flag
        // or the authenticator setting switches it to the null base host.
        final boolean nullOrigin = !isAmpMode && (
            CommonDataManager.from(getContext()).getFeatureConfig()
                .isFeatureEnabled(MailFeature.NULL_WEBVIEW_BASE_HOST) || AuthenticatorConfig
                .getInstance().isNullWebViewHostEnabled());
        int domain = nullOrigin ? com.my.mail.R.string.null_webview_base_host
            : com.my.mail.R.string.webview_base_host;

        final String baseUrl = "https://" + getString(domain);
        // The body is loaded as inline HTML under the https base URL, so the page's origin comes
        // from the chosen host string. The prepare timer is stopped only after the load is
        // started, and the render timer starts from that point.
        webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
        final PerformanceMonitor monitor = PerformanceMonitor.from(getContext());
        monitor.getPrepareBodyTimer().stop();
        monitor.getRenderBodyTimer().start();
    }

    private void setMenuItemEnabled(Menu menu, int id, boolean enabled) {
        MenuItem item = menu.findItem(id);
        if (item == null) {
            return;
        }
        item.setEnabled(enabled);
        // In folders with restricted grants, a forbidden action is not hidden. Its title is tinted
        // gray and its icon alpha is set to 123 out of 255, while its enabled flag stays as the
        // caller passed it.
        if (FolderGrantsManager.hasRestrictedGrants(getHeaderInfo().getFolderId())) {
            if (!canPerformMenuAction(id)) {
                Drawable iconDrawable = item.getIcon();
                String title = item.getTitle()
                    .toString();
                SpannableString spannableTitle = new SpannableString(title);
                spannableTitle.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
                    spannableTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                item.setTitle(spannableTitle);
                if (iconDrawable != null) {
                    iconDrawable.setAlpha(123);
                }
            }
        }
    }

    private UndoListenerFabric createUndoListenerFabric() {
        return new UndoListenerMailViewFabric();
    }

    private void onToggleChanged(CompoundButton button, boolean state) {
        // The toggle width is recalculated only when the footer actually changed. If it did not,
        // the button's checked state is reverted so it keeps matching the footer.
        if (toggleFooterVisibility(state)) {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            int padding = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
            String toggleText = (state ? toggleButton.getTextOn() : toggleButton.getTextOff())
                .toString();
            // The width is the horizontal padding plus the measured width of the upper-cased on or
            // off label.
            params.width = (int) (padding + toggleButton.getPaint()
                .measureText(toggleText.toUpperCase()));
            button.setLayoutParams(params);
            viewModel.onFooterToggled(state);
        } else {
            button.setChecked(!state);
        }
    }

    private void inflateDkimView() {
        // The warning is inflated only for loaded content whose DKIM result the delegate flags.
        if (messageContent != null && dkimDelegate.shouldShowDkimWarning(
            messageContent.getDkim())) {
            dkimDelegate.inflateDkimWarning(LayoutInflater.from(getContext()), headerContainer);
        }
    }

    private void updateToolbarMenu(Menu menu) {
        final MailMessageContent messageContent = getMessageContent();
        // Most actions need loaded content and a state other than ACCESS_DENIED. Translation is
        // the exception: it ignores the access state and is allowed only when the message has no
        // AMP body.
        final boolean enableActions = messageContent != null && state != State.ACCESS_DENIED;

        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_move, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_spam, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_unspam, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_delete, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_archive, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_print, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_change_cat, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_save_to_cloud,
            enableActions && hasAttachments());
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_save_as_pdf, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_unsubscribe, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_save_all_attachments,
            enableActions && !hasEmptyAttach());
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_share_all_attachments,
            enableActions && !hasEmptyAttach());
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_redirect, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_mute, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_unmute, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_remind, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_toggle_dark_mode, enableActions);
        setMenuItemEnabled(menu, com.my.mail.R.id.toolbar_mailview_action_create_event, enableActions);
        setMenuItemEnabled(
            menu,
            com.my.mail.R.id.toolbar_mailview_action_translate_letter,
            (messageContent != null) && TextUtils.isEmpty(messageContent.getAmpBody())
        );
    }

    private void showToolBarAnimated() {
        toolBarAnimator.show(true, true);
    }

    public static Resolution getResolution(MailViewFragment fragment) {
        return fragment.buildOptionsMenu();
    }

    @Nullable
    private String getHitTestExtra() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null ? result.getExtra() : null;
    }

    private void updateAttachLinks() {
        // Expects messageContent to be set. Links are requested only for messages that have an
        // attach link group.
        if (messageContent.getAttachLinkGroupId() != null) {
            viewModel.requestAttachLinks(getMessageContent());
        }
    }

    private void moveToTrash() {
        MailsUndoStringProvider undoStringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory completeListenerFabric =
            new WaitForActionDialogComplereFactory();
        // The trash target depends on the current folder's grants, with the default trash folder
        // as the fallback value.
        long folderId = FolderGrantsManager.getTrashFolderId(getFolderId(),
            MailBoxFolder.trashFolderId());
        new MoveTrashOperation.Builder()
            .setTargetFolder(folderId)
            .setUndoStringProvider(undoStringProvider)
            .setUndoListener(createUndoListenerFabric().getForFolder(folderId))
            .setEditorFactory(createEditorFactory())
            .setAccessHost(getAccessHost())
            .setFragmentManager(getActivity().getSupportFragmentManager())
            .setRequestCode(RequestCode.REMOVE_DIALOG)
            .setCompleteListenerFactory(completeListenerFabric)
            .build()
            .execute();
        MailAppDependencies.analytics(getContext())
            .messageAction("MoveToBin", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    @Override
    public void onAdBannerLoaded(@NonNull AdvertisingParameters advertisingParameters,
                                 @NonNull AdvertisingBanner advertisingBanner) {
        // Only the first loaded banner is bound; later calls do nothing while a binder exists. The
        // footer section is added before binding, and the bottom padding is set only after the
        // banner is in place.
        if (!hasBannerBinder()) {
            footerConfiguration.addSectionView(dfpContainer.getContainerView(), FooterSections.DFP_AD_BAR);
            bannerBinder = advertisingBanner
                .getCurrentProvider()
                .getType()
                .getBinderFactory()
                .createReadEmailBannerBinder(getContext(), advertisingBanner);
            bannerBinder.setParameters(advertisingParameters);
            bannerBinder.bind(
                applyBannerExtras(
                    ReadEmailBannerBinder.Surface.of(dfpContainer.getBannerContainer())
                        .setPositionProvider(footerConfiguration)
                )
            );
            // Every scroll of the message container reports an impression through the banner's
            // handler.
            scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD,
                new AdScrollListener(bannerBinder.getImpressionHandler()));

            footerConfiguration.setBottomPadding(getFabAreaSize());
        }
    }

    public void forward() {
        // Without the forward grant, the user only sees the disabled-action message and no
        // analytics event is sent.
        if (!hasGrant(GrantsEnum.FORWARD)) {
            showDisableActionMessage();
            return;
        }
        final Intent intent = WriteActivity.createIntent(getContext(), com.my.mail.R.string.action_forward);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext())
            .messageAction("Forward", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    void checkSenderSettings() {
        MailMessageContent messageContent = getMessageContent();
        // Without content, the sender check still runs with an empty sender when the setting is
        // enabled.
        String sender = messageContent != null ? messageContent.getFrom() : "";
        if (BaseSettingsActivity.isSenderCheckEnabled(getAppContext())) {
            viewModel.checkSender(sender);
        }
    }

    @Override
    @Nullable
    public String getPaymentsText() {
        MailPaymentsMeta meta = getMailPaymentsMeta();
        if (meta != null) {
            return meta.getPaymentDescription();
        }
        return null;
    }

    @Override
    public void onPaymentsAction() {
        onAddContactClick();
    }

    @Override
    @Nullable
    public MailMessageContent getMessageContent() {
        return messageContent;
    }

    protected String getProtectedFolderMessage() {
        String message;
        final long folderId = getHeaderInfo().getFolderId();
        FoldersManager foldersManager = dataManager.getFoldersManager();
        final ContextualMailBoxFolder folder =
            foldersManager.getFolder(new AccessCallBackHolder(getAccessState(), null), folderId);
        final String folderNameIfPublic = folder != null ? folder.getName(getActivity()) : null;
        // An unknown folder falls back to the generic protected-folder text; otherwise the folder
        // name is inserted into the template.
        if (folderNameIfPublic == null) {
            message = getString(com.my.mail.R.string.message_in_protected_folder);
        } else {
            message =
                getString(com.my.mail.R.string.message_in_protected_folder_template, folderNameIfPublic);
        }
        return message;
    }

    public void scrollViewIntoView(@NonNull View view) {
        if (isDescendantOf(view, getMessageContainer())) {
            int[] viewPosition = new int[2];
            view.getLocationOnScreen(viewPosition);
            int viewsTop = viewPosition[1];
            DisplayMetrics metrics = getAppContext().getResources().getDisplayMetrics();
            // The screen height is split into thirds and the view is scrolled only when its top
            // lies outside the middle third. With heightPixels 1800 the barriers are 600 and 1200.
            // A top at 300 scrolls by -300, a top at 1500 scrolls by +300, and a top at 900 does
            // not scroll. The value is compared in screen coordinates against the full display
            // height.
            int topBarrier = metrics.heightPixels / 3;
            int bottomBarrier = topBarrier * 2;
            if (viewsTop < topBarrier) {
                getMessageContainer().scrollBy(0, viewsTop - topBarrier);
            } else if (viewsTop > bottomBarrier) {
                getMessageContainer().scrollBy(0, viewsTop - bottomBarrier);
            }
        }
    }

    @Override
    public void addFooterView(@NotNull View view) {
        // Showing the container after each added view makes sure that any footer view becomes
        // visible.
        contentContainer.addView(view);
        contentContainer.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getPlateDelegate() {
        return firstPlateDelegate;
    }

    @Override
    public void onSubmitClick() {
        log.d("onSubmitClick");
        handleSubmit();
    }

    public CategoryViewModel getCategoryViewModel() {
        return CategoryViewModelConverter.convert(getHeaderInfo(), getAppContext());
    }

    protected void requestPasswordDialog(boolean showPasswordDialog) {
        viewModel.requestContent(headerInfo, showPasswordDialog);
    }

    @Override
    public void showErrorMessage(int messageId) {
        AppReporter.from(requireContext()).newNotification().withMessageRes(messageId).show();
    }

    @Override
    public boolean isTitleVisible() {
        return isMailReadable();
    }

    @Override
    public void openFile(@NonNull File f, String mimeType) {
        Uri uri = MailFileProvider.getUri(getAppContext(), f);
        openFileUri(uri, mimeType);
    }

    @Nullable
    @Override
    public android.view.View findViewByIdIfReady(int id) {
        // Returns null while the fragment is inactive or its view has not been created yet.
        if (!isActiveFragment()) {
            return null;
        }
        android.view.View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    protected boolean toggleFooterVisibility(boolean makeVisible) {
        webView.invalidate();
        // Returns false when the footer is already in the requested state. Otherwise it returns
        // whatever the hiding helper reports, so callers can roll back their own UI.
        final boolean footerVisible = bottomView.getVisibility() == android.view.View.VISIBLE;

        if (footerVisible && !makeVisible) {
            return viewHidingHelper.hide();
        } else {
            if (!footerVisible && makeVisible) {
                return viewHidingHelper.show();
            }
        }
        return false;
    }

    @Override
    public boolean isSmartReplyAvailable() {
        // Requires content marked for smart reply, and in addition either the enabled feature or
        // an already active smart reply.
        return messageContent != null && messageContent.isSmartReply()
            && (dataManager.isFeatureEnabled(MailFeature.SMART_REPLY, getAppContext()) || isSmartReplyActive());
    }

    public void showMoveDialog() {
        ResultReceiverDialog folderSelectDialog = FolderSelectDialog
            .newInstance(com.my.mail.R.string.action_move_to_folder,
                createEditorFactory(),
                createUndoListenerFabric(),
                new MailsUndoStringProvider(1),
                new WaitForActionDialogComplereFactory(),
                FolderGrantsManager.getFolderGrants(getHeaderInfo().getFolderId()),
                getHeaderInfo().getFolderId(),
                500014L);
        folderSelectDialog.setRequestCode(RequestCode.MOVE_DIALOG);
        // The commit is allowed after the state has been saved, so the dialog can be lost if this
        // runs late in the lifecycle.
        getFragmentManager().beginTransaction()
            .add(folderSelectDialog, "FOLDER_SELECTION_DIALOG")
            .commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext())
            .messageAction("Move", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    public void toggleImportantFlag() {
        // The flag is toggled from the current header state. Without the grant, only the
        // disabled-action message is shown.
        if (!hasGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
            showDisableActionMessage();
        } else {
            if (headerInfo.isFlagged()) {
                markUnflagged();
            } else {
                markFlagged();
            }
        }
    }

    @Override
    public void showFormattedMessage(int id, @NotNull String... formatArgs) {
        // The resource string is used as a format pattern, so its placeholders must match the
        // arguments passed.
        String text = String.format(getResources().getString(id), formatArgs);
        AppReporter.from(requireContext())
            .newNotification()
            .withMessage(text)
            .show();
    }

    @Override
    public void onMoneyAttached(@NotNull Collection<AttachMoney> attachMoneyGroup) {
        // The money attachments are stored before the adapter is refreshed, so the adapter shows
        // them.
        setAttachMoney(attachMoneyGroup);
        updateAttachmentsAdapter();
    }

    public void showUnsubscribeDialog() {
        ResultReceiverDialog fragment = createConfirmDialog(createEditorFactory());
        fragment.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        // The commit is allowed after the state has been saved, so the dialog can be lost if this
        // runs late in the lifecycle.
        getFragmentManager().beginTransaction()
            .add(fragment, "UnsubscribeCompleteDialog")
            .commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext())
            .messageAction("Unsubscribe", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    @Override
    public boolean isNoPromoShown() {
        if (isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            // Pending transactions are executed first so that a promo fragment committed just
            // before this call is found by its tag.
            fragmentManager.executePendingTransactions();
            Fragment fullScreenFragment =
                fragmentManager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
            Fragment promoDialogFragment =
                fragmentManager.findFragmentByTag("dialog_promote_feature");
            return fullScreenFragment == null && promoDialogFragment == null;
        }
        // A fragment that is not added reports a promo as shown, which keeps new promos from
        // appearing.
        return false;
    }

    @Override
    public boolean isPlatesEnabledForCategory() {

        final Configuration.CategoryChangeBehavior categoryChangeBehavior =
            ConfigurationRepository.from(getAppContext())
                .getConfiguration()
                .getCategoryChangeBehavior();

        if (canChangeCategory()) {
            // category types are matched by their declaration order
            switch (getCategoryViewModel().getType().ordinal()) {
                case 0:
                case 1:
                    return categoryChangeBehavior.getPrimaryViewTypes()
                        .contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                case 2:
                    return categoryChangeBehavior.getSecondaryViewTypes()
                        .contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Sections built without a delegate get the default footer delegate; only BLANK_FRAME uses the
     * blank-frame delegate.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY, CARD, DFP_AD_BAR,

        BOTTOM_AD_BAR,

        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame()),;

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(AddFooterComponentDelegate delegate) {
            this.mDelegate = delegate;
        }

        @Override
        @NonNull
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

}
