package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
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
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements
		AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
		GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
        MessageRenderStatusListener, Replyable,
		MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView, DialogPromoManager.MailView,
        MailMessageContentProvider,
        AbstractPlateDelegate.PlateOwner,
		AbstractPlateDelegate.PlateViewOwner,
		ReceiptViewDelegate.AttachOwner,
		PhishingViewDelegate.PhishingOwner,
        MonetaViewDelegate.MessageCategoryProvider,
        FileSaver, FragmentPaymentPlatesDelegate.Listener,
        OnTranslateListener,
		MailViewViewModel.View,
		TrustedMailViewDelegate.TrustedMailOwner
{
	private static final Log log = Log.getLog(MailViewFragment.class);
	private static final String EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info";
	private static final String EXTRA_IS_PRIMARY_FRAGMENT = "extra_is_primary_fragment";

	@Nullable
	private MailMessageContent messageContent;

    @Nullable
    private BannersContent topBannersContent;

	@Nullable
	private BannersContent bannersContent;

    private ToolBarAnimator.ShowRule toolBarShowRule;

    private Collection<AttachLink> attachLinks;
	private RecyclerView attachRecycler;
    private boolean imagesBlocked;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private boolean isAmpMode;
	@Nullable
	private DeepFastReply deepFastReply;
	private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
	private ViewGroup adContainer;
	private CommonDataManager dataManager;
	private HeaderInfo headerInfo;
	private MailViewViewModel viewModel;
	private TextView titleView;
	private MailMessageContainer messageContainer;

	/**
	 * The lifecycle starts here; renderBody acts only once this reaches LOADED_CONTENT_OK or
	 * RENDERED.
	 */
	private State state = State.INITIALIZATION_STARTED;

	private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

	private boolean contentHeightReported = false;

    /**
     * Keep a single lazily built instance from getShowRule, so the toolbar animator always
     * consults the same rule object.
     */
    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {

        // Applies while the fragment is inactive or the content is scrolled away from both ends
        @Override
        public boolean isSatisfied() {
            return !isActiveFragment() || !(isNearTop() || isNearBottom());
        }

        public boolean isNearTop() {
			// Both values are pixels. With a toolbar_min_height of 168px, a scroll of 100 counts
			// as near the top.
			return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }

        public boolean isNearBottom() {
			// With a max scroll of 2000 and a min height of 168, any scroll above 1832 counts as
			// near the bottom.
			return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext())
				< messageContainer.getScrollContainerY();
        }

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }
    }

    /**
     * A single non-comparable item is edited as a thread, with its folder ids in the context.
     * Anything else is edited per message id.
     */
    private EditorFactory createEditorFactory() {
        if (isSingleNonComparable()) {
            EditOperationContextImpl context = new EditOperationContextImpl(getFolderIds(), isNewsletter());
            return new EditorFactory.ThreadEditorFactory(Collections.singletonList(getThreadId()), context);
        } else {
            EditOperationContextImpl context = new EditOperationContextImpl(isNewsletter());
            return new EditorFactory.MailsEditorFactory(getMailMessageId2(), context);
        }
    }

	/**
	 * The holder is null when that position has no laid-out view, and the result is then null. A
	 * preview is built only when the binder reports that the item view shows one.
	 */
	private AttachmentGalleryActivity.PreviewInfo findAttachPreview(AttachInformation attachInfo, int position) {
		RecyclerView.ViewHolder holder = attachRecycler.findViewHolderForPosition(position);
		View view = holder == null ? null : holder.itemView;
		AttachmentGalleryActivity.PreviewInfo preview = null;
		if (view != null && AttachViewBinder.hasPreview(getContext(), view, attachInfo)) {
			preview = buildPreviewInfo(view);
		}
		return preview;
	}

	/**
	 * True only for an anchor hit whose whole URL matches WEB_URL. Null URLs and image or other
	 * hit types return false.
	 */
	private static boolean isWebLink2(String linkUrl, int type) {
		return linkUrl != null && type == WebView.HitTestResult.SRC_ANCHOR_TYPE &&
				Patterns.WEB_URL.matcher(linkUrl).matches();
	}

	private void printMessage() {
        viewModel.print(getMailMessageId2(), getHeaderInfo2().getFolderId());
        MailAppDependencies.analytics(getContext()).messageAction("Print",
                isThreadEnabled(), getMailMessageId2(), getAccount());
	}

    private void showTopAdBlock() {
        // The container is hidden when there is no usable top banner. The view analytic fires only
        // if the container ended up visible.
        if (topBannersContent != null && isBannerAvailable(topBannersContent)) {
            showBanner(topBannersContent, new TopAdBlockProvider());
        } else {
            adContainer.setVisibility(View.GONE);
        }

        if (isAdContainerVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so entries run from most to least
     * specific and the WILD_CARD entry must stay last as the fallback for unchecked and disabled.
     * Each drawable is mutated before tinting so the tint stays on this copy and does not reach
     * other drawables loaded from the same resource.
     */
    public static Drawable createFlagDrawable(Context context) {
		StateListDrawable states = new StateListDrawable();

		Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_flag_checked).mutate();
		drawable.setTint(ContextCompat.getColor(context, R.color.ic_flag));
		states.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, drawable);
		drawable = AppCompatResources.getDrawable(context, R.drawable.ic_flag_checked).mutate();
		drawable.setTint(ContextCompat.getColor(context, R.color.ic_flag_disabled));
		states.addState(new int[]{android.R.attr.state_checked}, drawable);
		drawable = AppCompatResources.getDrawable(context, R.drawable.ic_flag_normal).mutate();
		drawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
		states.addState(new int[]{android.R.attr.state_enabled}, drawable);
		drawable = AppCompatResources.getDrawable(context, R.drawable.ic_flag_normal).mutate();
		drawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
		states.addState(StateSet.WILD_CARD, drawable);

		return states;
	}

    @Nullable
    private ProgressDialogFragment findSaveAllDialog() {
		// Returns null when no dialog with this tag is in the activity's fragment manager.
		return (ProgressDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("save_all_attaches_dialog");
	}

	/**
	 * Only the first attach link is inspected. An empty collection yields false.
	 */
	private boolean hasDownloadableAttach() {
		Iterator<AttachLink> it = attachLinks.iterator();
		return it.hasNext() && it.next().getFileId() != null;
	}

    /**
     * Resolves a deeplink smart reply at most once per message: it is kept while the message id
     * matches. Nothing is set when the sender header gives anything but exactly one address. The
     * first filter whose pattern matches the whole address wins. Any exception is logged and
     * swallowed, and an earlier deepFastReply is left unchanged.
     */
    private void processDeeplinkSmartReplies() {
        try {
            Configuration configuration = getConfiguration();
            HeaderInfo header = getHeaderInfo2();
            if (configuration.isDeeplinkSmartReplyEnabled() && header != null) {
                if (deepFastReply == null || !deepFastReply.getMessageId().equals(header.getMailMessageId())) {
                    List<Configuration.DeeplinkSmartReply> smartReplies =
                            configuration.getDeeplinkSmartReplies();
                    if (smartReplies != null && !smartReplies.isEmpty()) {
                        Rfc822Token[] sender = Rfc822Tokenizer.tokenize(header.getFrom());
                        if (sender.length != 1) {
                            return;
                        }
                        String address = sender[0].getAddress();
                        for (Configuration.DeeplinkSmartReply item : smartReplies) {
                            if (Pattern.matches(item.getFilter().getPattern(), address)) {
                                deepFastReply = new DeepFastReply(header.getMailMessageId(), item);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.w("Deeplinks smart replies processing failed!", e);
        }
    }

    /**
     * Only the first banner is loaded, because of the break. An empty banner list loads nothing.
     */
    private void showBanner(BannersContent bannersContent, ReadEmailAdAdapter.AdHostProvider bannerContainer) {
        for (AdvertisingBanner banner : bannersContent.getBanners()) {
            adBannerStorage.createAdapter(getActivity(), banner, bannerContainer, bannersContent.getLocation().getType()).load();
            break;
        }
    }

    private MailViewImagePresenter createImagePresenter(ImageLoaderModeManager imageLoaderModeManager,
                                                        ContentImagesView contentImagesView) {
        return new MailViewImagePresenterImpl(imageLoaderModeManager, contentImagesView);
    }

	private static boolean hasRecognizedExtra(String linkUrl, int type) {
        return extractLinkUrl(linkUrl, type) != null;
    }

	/**
	 * A missing header argument keeps the current headerInfo. contentHeightReported is read from
	 * the arguments only while false, so once true it stays true.
	 */
	private void readArguments() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			log.e("Mail view fragment invoked with null arguments");
			return;
		}

		HeaderInfo headerInfo1 = arguments.getParcelable(EXTRA_MAIL_HEADER_INFO);
		log.d("Header argument is '" + headerInfo1);
		if (headerInfo1 != null) {
			this.headerInfo = headerInfo1;
		}

		// The arguments were already checked for null above, so getArguments() is non-null on this
		// path.
		if (!contentHeightReported) {
			contentHeightReported = getArguments().getBoolean(EXTRA_IS_PRIMARY_FRAGMENT);
		}
	}

    private void showBottomAdBlock() {
		if (bannersContent != null && isBannerAvailable(bannersContent)) {
            showBanner(bannersContent, new BottomAdBlockProvider());
        }
    }

	/**
	 * The layout is inflated without a parent, so the caller decides where it is attached.
	 * Auto-measure lets the flow layout size the list by its items.
	 */
	private View createSmartReplyView(List<String> suggests) {
		LayoutInflater inflater = getLayoutInflater(null);
		View content = inflater.inflate(R.layout.smart_reply_view, null);

		SmartReplyView recyclerView = content.findViewById(R.id.smart_reply_recycler_view);
		FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
		flowLayoutManager.setAutoMeasureEnabled(true);
		recyclerView.setLayoutManager(flowLayoutManager);

		SmartReplyAdapter adapter = new SmartReplyAdapter(suggests, smartReplyDelegate);
		recyclerView.setAdapter(adapter);

		int hPadding = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
		int vPadding = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
		recyclerView.addItemDecoration(new SpacingItemDecorator(hPadding, vPadding));
		return content;
	}

	/**
	 * Menu ids not listed here are always allowed. Category change depends on whether the folder
	 * is restricted, not on a grant.
	 */
	private boolean canPerformMenuAction(int menuId) {
		switch (menuId) {
			case R.id.toolbar_mailview_action_print:
			case R.id.toolbar_mailview_action_save_as_pdf:
				return hasGrant(GrantsEnum.PRINT);
			case R.id.toolbar_mailview_action_move:
				return hasGrant(GrantsEnum.MOVE);
			case R.id.toolbar_mailview_action_spam:
			case R.id.toolbar_mailview_action_unspam:
				return hasGrant(GrantsEnum.MOVE_TO_SPAM);
			case R.id.toolbar_mailview_action_delete:
				return hasGrant(GrantsEnum.REMOVE);
			case R.id.toolbar_mailview_action_create_event:
				return hasGrant(GrantsEnum.CREATE_EVENT);
			case R.id.toolbar_mailview_action_archive:
				return hasGrant(GrantsEnum.MOVE_TO_ARCHIVE);
			case R.id.toolbar_mailview_action_redirect:
				return hasGrant(GrantsEnum.REDIRECT_EVERYWHERE);
			case R.id.toolbar_mailview_action_change_cat:
				return !FolderGrantsManager.isRestrictedFolder(headerInfo.getFolderId());
            case R.id.toolbar_mailview_action_save_all_attachments:
            case R.id.toolbar_mailview_action_share_all_attachments:
				return hasGrant(GrantsEnum.VIEW_ATTACHMENT);
		}

		return true;
	}

    private void showAddressPopup(View anchor, @NotNull AddressViewModel address) {
        BubblePopupWindow popupWindow = new BubblePopupWindow(getActivity(), address, this);
        popupWindow.showAsDropDown(anchor, 0, 0);
	}

    /**
     * Same first-match ordering as the flag drawable: checked and enabled, then checked, then
     * enabled, with the wildcard last.
     */
    public static Drawable createUnreadDrawable(Context context) {
		StateListDrawable states = new StateListDrawable();

		Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
		drawable.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
		states.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, drawable);
		drawable = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
		drawable.setTint(ContextCompat.getColor(context, R.color.contrast_primary_disabled));
		states.addState(new int[]{android.R.attr.state_checked}, drawable);
		drawable = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
		drawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
		states.addState(new int[]{android.R.attr.state_enabled}, drawable);
		drawable = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
		drawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
		states.addState(StateSet.WILD_CARD, drawable);

		return states;
	}

    private NewMailParameters createNewMailParameters() {
        return new NewMailParameters.Builder()
                .setHeaderInfo(getHeaderInfo2())
                .build();
    }

    private boolean isScrolledToMax(int tmpContainerScroll, int pointContainerMaxScroll) {
        return tmpContainerScroll >= pointContainerMaxScroll;
    }

    /**
     * Calls in any state other than LOADED_CONTENT_OK or RENDERED are ignored. AMP mode loads the
     * AMP body as HTML; otherwise the formatted HTML body goes to the regular renderer.
     */
    private void renderBody(MailMessageContent mailMessageContent) {
        if (state == State.LOADED_CONTENT_OK || state == State.RENDERED) {
            if (isAmpMode) {
                loadHtmlBody(mailMessageContent.getAmpBody());
            } else {
                renderMailBody(messageContent.getFormattedBodyHtml());
            }
        }
    }

    /**
     * The category analytic is sent only when the meta-threads evaluator did not abort. The
     * evaluators take no input, hence null.
     */
    private void showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType fromView) {
        SelectCategoryDialog dialog = SelectCategoryDialog.newInstance(getHeaderInfo2(), getAppContext(), fromView);
        dialog.setTargetFragmentWithCode(this, RequestCode.CHANGE_CATEGORY);
        dialog.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");

        IsMetaThreadsEnabledForCurrentAccountEvaluator metaThreadsEvaluator =
                new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String metaThreadsEnabled = metaThreadsEvaluator.evaluate(null);
        String changeCategoryPlateType = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel())
                .evaluate(null);
        if (!metaThreadsEvaluator.abort()) {
            MailAppDependencies.analytics(getContext())
                    .addCategoryAlertActionClick(fromView.toString(),
                            metaThreadsEnabled, changeCategoryPlateType);
        }
    }

    /**
     * The operation confirm dialog needs both the config flag and the REMOVE_AFTER_SPAM feature
     * for this editor. Otherwise the unsubscribe dialog is used.
     */
    private AbstractAccessDialogFragment createConfirmDialog(EditorFactory editor) {
        if (isConfigFlagEnabled() && canRemoveAfterSpam(editor)) {
            return OperationConfirmDialog.newInstance(new EditOperationFactory(editor).b(),
                    getConfiguration().isThemeEnabled(),
                    getConfiguration().isFeatureVEnabled());
        } else {
            return UnsubscribeCompleteDialog.newInstance(editor);
        }
    }

    /**
     * Created on first use and reused after that.
     */
    private ToolBarAnimator.ShowRule getShowRule() {
        if (toolBarShowRule == null) {
            toolBarShowRule = new ToolBarShowRule();
        }
        return toolBarShowRule;
    }

    /**
     * The footer state is applied only for the active fragment with loaded content. The FAB area
     * size and setFooter always run, so the container gets the configuration's current footer
     * either way.
     */
    private void updateFooter() {
        if (isActiveFragment() && getMessageContent() != null) {
            resolveFooterState().apply(getContext(), headerInfo.getFrom(), getMetaContact(), this, footerConfiguration);
        }
        footerConfiguration.setFabAreaSize(getFabAreaSize());
        messageContainer.setFooter(footerConfiguration.getFooter());
    }

    private void openContact(AddressViewModel addressViewModel) {
        ContactInfo contactInfo = new ContactInfo(addressViewModel.getEmail(), addressViewModel.getName());
        contactInfo.setFull(addressViewModel.isFull());
        contactInfo.setMuted(addressViewModel.isMuted());
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        intent.putExtra("contactInfo", contactInfo);
        intent.putExtra("from", "MailView");
        startActivityForResult(intent, RequestCode.CONTACT_INFO);
    }

	/**
	 * Removal runs only while the fragment is added. commitAllowingStateLoss avoids an exception
	 * when state is already saved, and executePendingTransactions applies the removal at once, so
	 * a later lookup or add with the same tag will not find the old fragment.
	 */
	private void removeFragmentByTag(String tag) {
		Fragment fragment = isAdded() ? getFragmentManager().findFragmentByTag(tag) : null;
		if (fragment != null) {
			getFragmentManager()
					.beginTransaction()
					.remove(fragment)
					.commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();
		}
	}

    private SmartReplyFragmentParams buildSmartReplyParams(boolean isLaunchFromSmartReply) {
        return new SmartReplyFragmentParams.Builder()
                .setHasSmartReply(isSmartReplyShown())
                .setBeenViewedSmartReply(isSmartReplyShown2())
                .setIsLaunchFromSmartReply(isLaunchFromSmartReply)
                .setHasStageSmartReply(isSmartReplyReady())
                .setIsDefault(isRenderReady())
                .build();
    }

    private boolean isMailFeatureEnabled() {
        return dataManager.isFeatureEnabled(MailFeature.MAIL_VIEW_FEATURE, new Context[]{getContext()});
    }

    /**
     * Sets imagesBlocked and updates the mailbox label from the current content's id and sender.
     * messageContent must be loaded before this is called.
     */
    private void markMessageViewed() {
		imagesBlocked = true;
		dataManager.updateMailboxLabel(messageContent.getId(), messageContent.getFrom());
	}

    /**
     * The dialog reports back to this fragment under CONTEXT_MENU. commitAllowingStateLoss lets it
     * be added even after state is saved.
     */
    private void showContextMenu(WebViewMenu.Creator factory) {
        ResultReceiverDialog dialog = factory.create();
        dialog.setTargetFragmentWithCode(this, RequestCode.CONTEXT_MENU);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .add(dialog, "CONTEXT_MENU_FRAGMENT")
                .commitAllowingStateLoss();
	}

    private boolean canRemoveAfterSpam(EditorFactory editor) {
        return dataManager.isFeatureEnabled(MailFeature.REMOVE_AFTER_SPAM, new MailFeature.RemoveAfterSpamParams[]{
                new MailFeature.RemoveAfterSpamParams(getContext(), editor.hasNewsletters())});
    }

    /**
     * The panel is shown only if smart reply is available and not already active, which avoids
     * opening it twice.
     */
    private void showReplyPanel() {
        if (isSmartReplyAvailable() && !isSmartReplyActive()) {
            ReplyContainer replyContainer = new ReplyContainer(
                    headerInfo.getMailMessageId(),
                    headerInfo.getTo(),
                    headerInfo.getCc());
            getFastReplyManager().forHost(this).show(replyContainer, null);
        }
    }

    /**
     * The undo strings cover a single item. The removal is built on the activity's fragment
     * manager and executed before the delete analytic is sent.
     */
    private void deleteFromTrash() {
        MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory dialogComleredFactory = new WaitForActionDialogComplereFactory();
        new RemoveFromTrashOperation.Builder()
                .setEditorFactory(createEditorFactory())
                .setUndoStringProvider(stringProvider)
                .setUndoListener(createUndoListenerFabric().getForFolder(-1L))
                .setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
                .setDialogFactory(dialogComleredFactory)
                .setAccessHolder(getAccessHolder())
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build().execute();
        MailAppDependencies.analytics(getContext())
                .messageAction("Delete", isThreadEnabled(), getMailMessageId2(), getAccount());
    }
}
