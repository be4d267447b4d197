package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.google.android.material.color.MaterialColors;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachHolder;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner {

    private static final Log log = Log.getLog(MailViewFragment.class);

    @Nullable
    private MailMessageContent messageContent;

    @Nullable
    private BannersContent bannersContent;

    private int attachCount;

    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttachments;
    private Collection<AttachCloudStock> cloudStockAttachments;
    private AttachmentsAdapter attachmentsAdapter;

    private boolean imagesBlocked;

    private ViewGroup headerContainer;

    private ReadEmailBannerBinder bannerBinder;

    private MailFooterConfiguration<FooterSections> footerConfiguration;

    private String fromAddress;

    private View accessDeniedBlock;

    private ToolbarPromoManager toolbarPromoManager;

    private LinearLayout noticeContainer;

    private boolean darkThemeEnabled;

    private MailViewListener mailViewListener;

    private CommonDataManager dataManager;

    private MailApplication mailApplication;

    private HeaderInfo headerInfo;

    private MailViewViewModel viewModel;

    private TextView titleView;

    private MailWebView webView;

    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();

    private Collection<AttachMoney> attachMoneyList = new ArrayList<>();

    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    /**
     * Inflated with no parent, so the layout's root params are not applied; the caller supplies
     * them when adding the view. A tap opens the contact and a long tap shows the address popup.
     */
    private View createBubbleView(@NotNull final AddressViewModel address) {
        BubbleView view = (BubbleView) getActivity().getLayoutInflater().inflate(com.my.mail.R.layout.bubble_item, null);
        view.setMode(0);
        view.setOnClickListener(new BubbleClickListener(address));
        view.setOnLongClickListener(new BubbleLongClickListener(address));
        TextView textView = (TextView) view.findViewById(com.vk.qr.R.id.text);

        boolean isPhishing = messageContent != null && messageContent.isMaybePhishing();
        boolean isFromEmailEnabled = getConfiguration().getPhishingConfig().isShowSenderEmail();
        // This is a substring match on the header's from string, not an exact address comparison.
        boolean isFromThisEmail = headerInfo != null && headerInfo.getFrom() != null && headerInfo.getFrom().contains(address.getEmail());
        // A message the user marked safe by its id skips the highlight even if it is flagged as
        // phishing.
        boolean isTrustedEmail = headerInfo != null && PhishingProvider.isMarkedSafe(getContext(), headerInfo.getMailMessageId());
        // a possibly phishing sender is shown by its raw address, highlighted
        if (isPhishing && isFromEmailEnabled && isFromThisEmail && !isTrustedEmail) {
            textView.setText(address.getEmail());
            textView.setTextColor(MaterialColors.getColor(textView, com.my.mail.R.attr.vkuiColorTextNegative));
        } else {
            textView.setText(address.getDisplayName());
        }

        view.findViewById(com.my.mail.R.id.mute_icon).setVisibility(address.isMuted() ? View.VISIBLE : View.GONE);

        final ImageView avatarView = (ImageView) view.findViewById(com.my.mail.R.id.left_icon);
        Locator.from(mailApplication)
                .locate(ImageLoaderRepository.class)
                .getImageLoader(address.getEmail())
                .loadAvatar(avatarView, address.getName(), getActivity(), null);

        return view;
    }

    /**
     * The field is read once into a local. The binder is not cleared, so a later call destroys the
     * same banner again.
     */
    private void clearBanner() {
        ReadEmailBannerBinder binder = bannerBinder;
        if (binder != null) {
            binder.getBanner().destroy();
        }
    }

    private void trackSignatureView() {
        MailAppDependencies.analytics(getAppContext()).finesURLIdSigView();
    }

    private void markNotSpam() {
        final MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
        new MarkNoSpamOperation.Builder()
                .setOwner(getOperationOwner())
                .setEditorFactory(getEditorFactory())
                .setUndoStringProvider(stringProvider)
                .setUndoListener(createUndoListenerFabric().getNotSpamListener())
                .setRequestCode(RequestCode.NO_SPAM_DIALOG)
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build()
                .execute();
        MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    private void requestMessageAd() {
        ((MailApplication) getAppContext()).getDataManager()
                .getAdsManager()
                .trackLocationView(AdLocation.Type.MESSAGE)
                .execute();
    }

    private static LinearLayout.LayoutParams createWrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Does nothing until both the message content and the views exist, so it is safe to call from
     * either side. Steps run in order: header, attachments (only with the view grant), body, menu,
     * then refresh.
     */
    private void bindMessageContent() {
        if (messageContent == null) {
            return;
        }
        if (titleView == null) {
            return;
        }

        log.d("loaded messageContent = " + messageContent.getId());

        bindHeader(buildHeaderInfo(messageContent));

        if (hasGrant(GrantsEnum.VIEW_ATTACHMENT)) {
            bindAttachments();
        }

        renderMailBody();

        toolbarPromoManager.setResolution(buildOptionsMenu());

        onRefreshRequested();
    }

    /**
     * Keeps the input order. An empty list gives an empty result.
     */
    private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
        List<String> smartReplyContent = new ArrayList<>();
        for (SmartReply smartReply : smartReplies) {
            smartReplyContent.add(smartReply.getSmartReplyContent());
        }
        return smartReplyContent;
    }

    private void markSpam() {
        final ResultReceiverDialog confirmationDialog = ConfirmMarkSpamDialog.newInstance(getEditorFactory(), isConfigFlagEnabled(), new MailsUndoStringProvider(1), createUndoListenerFabric().getForFolder(950L));
        confirmationDialog.setRequestCode(RequestCode.SPAM_DIALOG);
        getFragmentManager().beginTransaction().add(confirmationDialog, "MarkSpam").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("MarkSpam", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    /**
     * Keeps the order plain, link, cloud, cloud stock. Money attachments are not included. A null
     * collection makes addAll throw a NullPointerException.
     */
    private Collection<AttachInformation> collectAttachments() {
        Collection<AttachInformation> collection = new ArrayList<>();
        collection.addAll(attachments);
        collection.addAll(attachLinks);
        collection.addAll(cloudAttachments);
        collection.addAll(cloudStockAttachments);

        return collection;
    }

    /**
     * Looks for the marker attribute inside the formatted body HTML. It returns false when no
     * message is loaded.
     */
    private boolean hasReplacedSignature() {
        MailMessageContent messageContent = getMessageContent();
        return messageContent != null && messageContent.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    private void markFlagged() {
        viewModel.applyMarkOperation(getEditorFactory(), MarkOperation.FLAG_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    /**
     * Unsubscribe wins over everything else. Otherwise add-contact is offered only once the
     * message is ready to render. With no context the unsubscribe check is skipped.
     */
    private MailFooterState resolveFooterState() {
        Context context = getContext();
        boolean isUnsubscribeAllowed = context != null && new MailViewMenuBuilder.UnsubscribeAction(context).isAvailable(headerInfo, messageContent);
        if (isUnsubscribeAllowed) {
            return MailFooterState.UNSUBSCRIBE;
        }

        return isReadyToRender() ? MailFooterState.ADD_CONTACT : MailFooterState.DISABLED;
    }

    /**
     * False when there is no header. Otherwise true only for a single message that is not
     * comparable with a mail message.
     */
    private boolean isSingleNonComparable() {
        return (headerInfo != null && !headerInfo.isComparableWithMailMessage())
                && !headerInfo.hasMultipleMessages();
    }

    private void markRead() {
        viewModel.applyMarkOperation(getEditorFactory(), MarkOperation.UNREAD_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    /**
     * The flag is flipped before the web view call. If that call throws, the flag stays flipped
     * and the init-error path takes over. The menu is rebuilt so its dark theme item shows the new
     * state.
     */
    private void toggleDarkTheme() {
        try {
            darkThemeEnabled = !darkThemeEnabled;
            webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
            buildOptionsMenu();

            MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
        } catch (RuntimeException e) {
            log.e("Web view init error on toggle dark mode", e);
            onWebViewInitError();
        }
    }

    /**
     * True only while a loader with id 7 is registered with this fragment's LoaderManager.
     */
    private boolean isLoaderActive() {
        return ((Loader) getLoaderManager().getLoader(7)) != null;
    }

    private void markUnflagged() {
        viewModel.applyMarkOperation(getEditorFactory(), MarkOperation.FLAG_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    /**
     * The folder chooser is used only when the feature is present and enabled in config. Otherwise
     * the attach goes straight to the default cloud folder.
     */
    private void saveToCloud(@NonNull Attach attach) {
        CloudFolderChooserFeature chooseCloudPathFeature = Features.Companion.get(CloudFolderChooserFeature.class);
        boolean isCloudIntegrationEnabled = getConfiguration().getCloudConfig().isFolderChooserEnabled();
        if (chooseCloudPathFeature != null && isCloudIntegrationEnabled) {
            Intent featureIntent = chooseCloudPathFeature.createIntent(requireContext());
            // The attach rides along in the intent so it can be matched again when the
            // GET_CLOUD_PATH_FOR_ONE_ATTACH result comes back. The cast requires a Serializable
            // attach.
            featureIntent.putExtra("EXTRA.HIDDEN.ATTACH", (Serializable) attach);
            startActivityForRequest(featureIntent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
        } else {
            saveAttachToCloud(getString(com.my.mail.R.string.cloud_folder_to_save), attach);
        }
    }

    private Context getAppContext() {
        return mailApplication;
    }

    private void markUnread() {
        viewModel.applyMarkOperation(getEditorFactory(), MarkOperation.UNREAD_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    /**
     * Same choice as saveToCloud, but no attach is put in the intent because the result applies to
     * all attachments.
     */
    private void saveAttachesToCloud() {
        CloudFolderChooserFeature chooseCloudPathFeature = Features.Companion.get(CloudFolderChooserFeature.class);
        boolean isCloudIntegrationEnabled = getConfiguration().getCloudConfig().isFolderChooserEnabled();
        if (chooseCloudPathFeature != null && isCloudIntegrationEnabled) {
            Intent featureIntent = chooseCloudPathFeature.createIntent(requireContext());
            startActivityForRequest(featureIntent, RequestCode.GET_CLOUD_PATH_FOR_ATTACHES);
        } else {
            saveAttachmentsToCloud(getString(com.my.mail.R.string.cloud_folder_to_save));
        }
    }

    private void requestReadEmailAds() {
        dataManager.getAdsManager().onScreenOpened(AdsManager.Screen.READ_EMAIL);
    }

    private boolean isSmartReplyShown() {
        return footerConfiguration.isSectionVisible(FooterSections.SMART_REPLY);
    }

    /**
     * Money attachments count even when attachCount is zero.
     */
    private boolean hasAttachments() {
        return attachCount > 0 || !attachMoneyList.isEmpty();
    }

    /**
     * Silently does nothing if no message is loaded or the fragment is detached.
     */
    private void saveAllAttachments() {
        if (messageContent != null) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            Uri destination = DestinationToDownloads.getDestinationUri(context);
            viewModel.downloadAllAttachments(collectAttachments(), getHeaderInfo2().getMailMessageId(), fromAddress, destination);
        }
    }

    /**
     * Uses the same order as collectAttachments, with converted money items appended last. The
     * list is raw because it holds several item types.
     */
    private void updateAttachmentsAdapter() {
        List attachments = new ArrayList<>();
        attachments.addAll(this.attachments);
        attachments.addAll(this.attachLinks);
        attachments.addAll(this.cloudAttachments);
        attachments.addAll(this.cloudStockAttachments);
        attachments.addAll(MoneyToViewModelConverter.convert(attachMoneyList));
        attachmentsAdapter.setItems(attachments);
    }

    /**
     * Returns the attachment actions in a fixed order: download, save as, share, open, save to
     * cloud. Each runnable reads messageContent only when it runs, so the message must still be
     * loaded by then. The last action casts to Attach and so only suits plain attachments, not
     * links or cloud items.
     */
    private Runnable[] createAttachmentActions(final AttachInformation attachInformation) {
        return new Runnable[]{
                new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        Uri destination = DestinationToDownloads.getDestinationUri(context);
                        viewModel.downloadAttachments(Collections.singletonList(attachInformation), messageContent.getId(), fromAddress, destination);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // The attach is stored before saveFile starts, so the chosen file can
                        // later be matched back to this attachment.
                        saveAsConfiguration.setAttach(attachInformation);
                        saveFile(attachInformation.getFullName(), attachInformation.getContentType());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        viewModel.shareAttachments(Collections.singletonList(attachInformation), messageContent.getId(), messageContent.getFrom(), attachInformation.getContentType());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        viewModel.openAttachments(Collections.singletonList(attachInformation), messageContent.getId(), messageContent.getFrom());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        saveToCloud((Attach) attachInformation);
                    }
                }
        };
    }

    /**
     * Needs the smart reply footer section visible and the loaded message in its smart reply
     * stage.
     */
    private boolean isSmartReplyReady() {
        return isSmartReplyShown() && messageContent != null && messageContent.isSmartReplyStage();
    }

    /**
     * Money attachments are hidden while images are blocked.
     */
    private boolean hasMoneyAttachments() {
        return !attachMoneyList.isEmpty() && !imagesBlocked;
    }

    private void saveAsPdf() {
        viewModel.saveAsPdf(getMailMessageId2(),
                getHeaderInfo2().getFolderId(),
                DirectoryRepository.getInstance(getAppContext()),
                new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));

        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailMessageId2(), getAccount());
    }

    private AttachHolder createAttachHolder(int position, AttachInformation attachInformation) {
        return new AttachHolder(attachInformation, findAttachPreview(attachInformation, position), true);
    }

    /**
     * Rebuilds the menu so its items match the now visible content.
     */
    private void hideLoading() {
        accessDeniedBlock.setVisibility(View.GONE);

        buildOptionsMenu();
    }

    /**
     * Every section uses the default footer delegate except BLANK_FRAME.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY, CARD, DFP_AD_BAR, BOTTOM_AD_BAR, BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull

        private final AddFooterComponentDelegate mDelegate;

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        @NonNull
        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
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

            // Returning true consumes the long tap, so the click listener does not also fire.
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

    private static final class FragmentsFactory {
        private static MailViewFragment createFragment(HeaderInfo headerInfo) {
            // Headers from folder 500000 get the MailViewSentFragment subclass. A null header gets
            // the base fragment.
            if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            } else {
                return new MailViewFragment();
            }
        }

        private static MailViewFragment createPrimary(@NotNull HeaderInfo headerInfo) {
            // Passes false for the "extra_is_primary_fragment" argument.
            return createWithBody(headerInfo, false);
        }

        /**
         * The header and the flag go into the arguments bundle, so both survive fragment
         * recreation.
         */
        private static MailViewFragment createWithBody(@NotNull HeaderInfo headerInfo, boolean needInitializeWebViewBody) {
            Bundle args = new Bundle();
            args.putParcelable("extra_mail_header_info", headerInfo);
            args.putBoolean("extra_is_primary_fragment", needInitializeWebViewBody);
            MailViewFragment messageFragment = createFragment(headerInfo);
            messageFragment.setArguments(args);

            return messageFragment;
        }
    }

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
        return FragmentsFactory.createPrimary(headerInfo);
    }

    /**
     * Does nothing unless there is a contact and READ_CONTACTS is granted. Name and phone are
     * added only when non-empty, while email is always sent.
     */
    private void addContact() {
        MetaContact contact = getMetaContact();

        if (contact != null
                && Permission.READ_CONTACTS.isGranted(getActivity())) {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/contact");

            intent.putExtra("email", contact.getEmail());
            if (!TextUtils.isEmpty(contact.getName())) {
                intent.putExtra("name", contact.getName());
            }
            if (!TextUtils.isEmpty(contact.getPhone())) {
                intent.putExtra("phone", contact.getPhone());
            }

            // Asks the contacts editor to return to the app after saving instead of staying open.
            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivityForRequest(intent, RequestCode.ADD_CONTACT);
        }
    }

    /**
     * The notice is inflated once and found again by tag. Index 0 keeps it above the other
     * notices. It is inflated without attaching so that addView controls the position.
     */
    private View getChangeCategoryNotice() {
        View view = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.change_category_notice, noticeContainer, false);
            view.setTag("CHANGE_CATEGORY_DLG");
            noticeContainer.addView(view, 0);
        }

        return view;
    }

    public static MailViewFragment newInstanceWithBody(@NotNull HeaderInfo headerInfo, boolean needInitializeWebViewBody) {
        return FragmentsFactory.createWithBody(headerInfo, needInitializeWebViewBody);
    }

    /**
     * If a progress dialog with this tag is already attached, the request is dropped, so taps
     * during a save never start a second one. The path and attach are recorded before the dialog
     * is added.
     */
    private void saveAttachToCloud(@NonNull String path, @NonNull Attach attach) {
        SaveToCloudBaseProgress progressFragment = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (progressFragment == null) {
            saveToCloudConfiguration.setAttach(path, attach);
            final ResultReceiverDialog confirmationDialog = SaveAllAttachToCloudProgress.newInstance(getResources(), attach, path);
            confirmationDialog.setTarget(this, RequestCode.SAVE_TO_CLOUD);
            // commitAllowingStateLoss lets this run after state is saved, but the dialog can then
            // be lost on restore.
            getFragmentManager().beginTransaction().add(confirmationDialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }

    /**
     * Skipped until the header and listener exist. Only the top padding follows the action mode
     * state, and the web view is re-laid out to match.
     */
    private void updatePaddingForActionMode(boolean isActionModeVisible) {
        if (headerContainer != null && mailViewListener != null) {
            int paddingTop = mailViewListener.getTopOffset(isActionModeVisible);
            headerContainer.setPadding(headerContainer.getPaddingLeft(), paddingTop, headerContainer.getPaddingRight(), headerContainer.getPaddingRight());
            webView.requestLayout();
        }
    }

    /**
     * Link items are added before the title and the image items, so image menus list the link
     * actions first.
     */
    private void fillImageMenu(WebViewMenu.Creator menuBuilder, String title, String extra, int resultMessageId) {
        fillLinkMenu(menuBuilder, extra, resultMessageId);
        menuBuilder.setTitle(title);
        menuBuilder.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, extra, resultMessageId);
        menuBuilder.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, extra, resultMessageId);
        menuBuilder.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, extra, resultMessageId);
        menuBuilder.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, extra, resultMessageId);
    }

    /**
     * setupWebView runs first, so the mixed content mode and user agent set here override whatever
     * it sets.
     */
    private void initWebView() {
        setupWebView(webView);
        webView.getSettings().setMixedContentMode(getConfigFlagIndex());

        final PreferenceHostProvider hostProvider = new PreferenceHostProvider(getActivity().getApplicationContext(),
                "new_mail_api",
                com.my.mail.R.string.new_mail_api_default_scheme,
                com.my.mail.R.string.new_mail_api_default_host);
        webView.getSettings().setUserAgentString(hostProvider.getUserAgent());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                log.d("Console message: " + consoleMessage.message());
                // Console output is only logged; default handling still applies.
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Lets long presses in the web view raise the fragment's context menu.
        registerForContextMenu(webView);
    }
}
