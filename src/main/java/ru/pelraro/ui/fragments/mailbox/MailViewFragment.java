/*
 * Shows one mail message: a header with the subject, date and address bubbles, a strip of
 * attachments, the body in a web view, and plates, smart replies and ad banners placed in the
 * header and footer, plus the toolbar menu of actions on the letter. Loading goes through the view
 * model and GetMessageEvent, whose results arrive as callbacks that request a State. A requested
 * State is applied at once while the fragment is resumed; otherwise it waits in pendingState until
 * onResume. LOADED_CONTENT_OK binds the header, attachments and body and then moves on to
 * RENDERED. The body is rendered only once contentHeightReported is set, either from the arguments
 * of a primary fragment or by the first updateContentHeight call. Menu actions check the folder
 * grants first and then start operations, dialogs and analytics events.
 */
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
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import androidx.loader.content.Loader;
import com.google.android.material.color.MaterialColors;
import java.io.Serializable;
import org.jetbrains.annotations.NotNull;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.ui.attachmentsgallery.AttachHolder;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import java.io.File;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import android.graphics.Rect;
import android.util.Patterns;
import androidx.annotation.Keep;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.my.mail.R;
import java.util.Arrays;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyManager;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PhishingViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TrustedMailsMutation;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.util.DateFormat;
import ru.pelraro.webcomponent.chrometabs.CustomTab;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.util.Iterator;
import java.util.regex.Pattern;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewParent;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.MemoryUtils;
import android.print.PrintDocumentAdapter;
import android.widget.Space;
import android.widget.Toast;
import androidx.core.util.Pair;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.utils.UriUtils;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import org.json.JSONException;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.util.printing.PdfPrinter;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import android.os.Build;
import android.view.ContextMenu;
import android.view.MenuInflater;
import androidx.core.graphics.drawable.DrawableCompat;
import java.util.Date;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.util.printing.PdfPrintLoader;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.util.log.LogBuilder;
import android.graphics.RectF;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.fragments.adapter.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;

/**
 * The fragment implements many host and delegate interfaces, so plates, the web view bridges, the
 * view model and the footer can all call back into this one object. The fields hold the views
 * found in createContentView, the loaded content and the current State.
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
     * Keys of the footer sections in footerConfiguration. Each key carries the delegate that adds
     * its view: the Default delegate unless the constant passes another one.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        /**
         * The only section built with a delegate other than Default.
         */
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        /**
         * Constants declared without an argument get the Default delegate.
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

    public static void runShowToolBarAnimated(MailViewFragment mailViewFragment) {
        mailViewFragment.showToolBarAnimated();
    }

    public static void runOnToggleChanged(MailViewFragment mailViewFragment, CompoundButton button, boolean isChecked) {
        mailViewFragment.onToggleChanged(button, isChecked);
    }

    /**
     * Listener on the action bar menu. onCreateOptionsMenu adds it once and onDestroyOptionsMenu
     * removes it. Opening the overflow menu is counted, and every visibility change, open or
     * closed, goes on to the toolbar promo manager.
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
     * Wraps the ad manager view in an inflated container, so the footer can take both as one
     * DFP_AD_BAR section. createContentView creates one for each view, and onAdBannerLoaded adds
     * its container to the footer.
     */
    private static class DfpContainer {

        @NonNull
        private final AdManagerAdView adView;
        @NonNull
        private final ViewGroup container;

        DfpContainer(@NonNull Context context, @NonNull AdManagerAdView adView) {
            this.adView = adView;
            // The layout is inflated without a parent, so it gets its layout params only when the
            // footer adds the container.
            container = (ViewGroup) LayoutInflater.from(context)
                    .inflate(com.my.mail.R.layout.google_dfp_banner_container, null);
            attachAdView();
        }

        private void attachAdView() {
            // The ad view fills the container's width and takes the height it needs.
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
     * Remembers what a pending "save as" is for, either an attachment or an image from the body,
     * until the user has picked a location. Each setter replaces the previous callback, so only
     * the latest request is carried out.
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
         * Called from onSaveAsLocationChosen and onFolderSelected. A location picked before any
         * callback was set does nothing.
         */
        void invokeSaveAs(Uri uri) {
            if (saveAsCallback != null) {
                saveAsCallback.onSaveTo(uri);
            }
        }

    }

    /**
     * Keeps the arguments of the last cloud save, so the Retry action of the snackbar in
     * showSaveToCloudError can repeat it. With an attachment it repeats the single save; without
     * one it saves all attachments to the same folder.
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
            // A Retry tapped before any save was started does nothing.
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

    /**
     * Logs the lifecycle callbacks of this fragment.
     */
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();

    /**
     * Starts as an empty list, not null, so hasAttachments and hasMoneyAttachments can call
     * isEmpty before content is bound. bindAttachments and onMoneyAttached replace it.
     */
    private Collection<AttachMoney> attachMoneyList = new ArrayList<>();

    /**
     * dismissProgressDialog dismisses and clears it when it is set.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the printer, and so its WebView, until the page is loaded and handed to the print
     * manager; a local one could be collected before that.
     */
    private MessagePrinter messagePrinter;
    /**
     * Saved to and restored from the instance state under "selected_attach".
     */
    private AttachInformation selectedAttach = null;
    /**
     * onAddContactClick uses it to ask for the contacts permission. The answer reaches
     * onRequestPermissionsResult, which calls addContact, and addContact checks the permission
     * again.
     */
    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);

    /**
     * bindAttachments creates it only when the letter has attachments, so it is null for a letter
     * without them and for one not loaded yet. Callers check it or are reached only through it.
     */
    private AttachmentsAdapter attachmentsAdapter;
    private View attachCounterView;
    private TextView attachCountLabel;
    private LinearLayout bannerContainer;
    private LinearLayout noticeContainer;
    private RecyclerView attachRecycler;
    /**
     * Banners for the top ad block, set in onContentLoaded. Null when top banners are switched off
     * or banners are not allowed.
     */
    @Nullable
    private BannersContent topBannersContent;
    /**
     * Banners for the footer ad section, set in onContentLoaded. Null when banners are not
     * allowed.
     */
    @Nullable
    private BannersContent bannersContent;
    /**
     * attachCount and the four collections below are copied from the message content in
     * bindAttachments. The collections stay null until then, and collectAttachments and
     * updateAttachmentsAdapter rely on them being set.
     */
    private int attachCount;
    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttachments;
    private Collection<AttachCloudStock> cloudStockAttachments;
    private RelativeLayout fromAddrBlockContainer;
    private ViewGroup headerContainer;
    private ViewGroup attachmentsContainer;
    private View bottomView;
    private ViewGroup contentContainer;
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

    /**
     * Set to true by markMessageViewed. From then on hasMoneyAttachments returns false, so the
     * money attachments mark the message as viewed only once for each fragment.
     */
    private boolean imagesBlocked;

    /**
     * The current step of the screen. It starts at INITIALIZATION_STARTED and changes only through
     * applyState.
     */
    private State state = State.INITIALIZATION_STARTED;
    /**
     * Where an error of the screen came from, for the error tracker: the state the screen is in.
     */
    private final java.util.function.Supplier<String> errorSource = () -> String.valueOf(state);
    /**
     * The latest State requested while the fragment was not resumed. onResume applies and clears
     * it; onInitializationError drops it.
     */
    private State pendingState = null;
    /**
     * Posts callbacks from the web view and its JavaScript bridges onto the main thread before
     * they touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onCreate sets it to true when the fragment is recreated from saved state. It is passed to
     * the toolbar promo manager and, through getLoadState, decides whether the images-button event
     * is sent.
     */
    private boolean isFooterShown;
    private HeaderInfo headerInfo;
    private MailViewImagePresenter imagePresenter;
    private ToolBarAnimator toolBarAnimator;
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();
    private ToolBarAnimator.ShowRule toolBarShowRule;
    private ViewGroup bodyContainer;
    /**
     * Set in onSmartRepliesLoaded from the first smart reply. Together with a shown smart reply
     * section it makes isRenderReady true.
     */
    private boolean isCategoryLoaded = false;
    /**
     * Invalidates the web view when run. onDetach removes it from the main handler so it cannot
     * run after detach.
     */
    private Runnable deferredInvalidate = new Runnable() {
        @Override
        public void run() {
            getWebView().invalidate();
        }
    };
    /**
     * Set to true by onContactLoaded for a new contact and cleared by onContactAdded. It is one of
     * the conditions of isReadyToRender, which picks the ADD_CONTACT footer.
     */
    private boolean hasPendingRefresh = false;

    /**
     * Gate for renderMailBody(). readArguments sets it for a primary fragment; otherwise the first
     * updateContentHeight call sets it.
     */
    private boolean contentHeightReported = false;
    @NonNull
    private Resolution resolution = new Resolution(new HashMap<>());

    @NonNull
    private Map<String, List<String>> headersMap = Collections.emptyMap();

    /**
     * Whether the first parsed address is ignored. onAddressesChanged rebuilds the menu only when
     * this value changes.
     */
    private boolean ignoreFlag;

    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

    /**
     * The Retry button requests the content again without asking for a folder password.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPasswordDialog(false);
        }
    };
    /**
     * The "enter password" button requests the content again and lets the password dialog be
     * shown.
     */
    private View.OnClickListener accessDeniedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPasswordDialog(true);
        }
    };
    /**
     * Logs the current image loading policy before asking the presenter to load the images.
     */
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext())
                    .showImagesBtnPressed(getLoadingPolicyFactory().toString());
            imagePresenter.showImages();
        }
    };
    /**
     * Decided in onContentLoaded from the AMP config and a non-empty AMP body, and cleared by
     * switchFromAmp. While it is set, getDarkThemeEnabled returns false.
     */
    private boolean isAmpMode;
    private DialogPromoManager dialogPromoManager;
    private MailFooter mailFooter;
    /**
     * Registered in State.onViewCreated and unregistered in onDestroyView. A change of the money
     * attachments resource reloads them for the loaded message; before content arrives the change
     * is ignored.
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
     * The delete action on an item of the attachment strip opens the dialog that cancels the money
     * transaction of that item.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int pos) {
            MailAttacheMoney mailAttacheMoney = CastUtils.safeCast(attachmentsAdapter.getAttachment(pos), MailAttacheMoney.class);
            showCancelMoneyDialog(mailAttacheMoney);
        }
    };

    /**
     * Holds the target of the pending "save as" between the request and the chosen location.
     */
    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    /**
     * The host activity cast to MailViewListener in onAttach. Load results, protected folders and
     * menu preparation are reported to it.
     */
    private MailViewListener mailViewListener;
    /**
     * The loaded letter. It is null until onContentLoaded, and becomes null again after showError
     * or when LOADED_CONTENT_OK finds it belongs to another message.
     */
    @Nullable
    private MailMessageContent messageContent;
    private CommonDataManager dataManager;
    private ToolbarPromoManager toolbarPromoManager;
    private CategoryViewModel categoryViewModel;
    private MailViewViewModel viewModel;
    private ReadEmailBannerBinder bannerBinder;
    private TranslateSection translateSection;
    /**
     * The five plate delegates are created in onAttach and handled together: restored in onCreate,
     * saved in onSaveInstanceState, notified in onHeaderInfoUpdated and destroyed in
     * onDestroyView.
     */
    private AbstractPlateDelegate firstPlateDelegate;
    private AbstractPlateDelegate middlePlateDelegate;
    private AbstractPlateDelegate bottomPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private AbstractPlateDelegate plateDelegate;
    private PhishingViewDelegate phishingDelegate;
    private TrustedMailViewDelegate trustedMailDelegate;
    private TaxiDelegate taxiDelegate;
    private boolean isPrinting;
    /**
     * Set by setPrintAdapter and read by onCreateLoader when the PDF loader is built.
     */
    private PdfPrintAdapter pdfPrintAdapter;
    /**
     * The "to" address block, found by initToView.
     */
    private LetterView secondLetterView;
    /**
     * Built on bottomView in initHiddenBlock and cleared in onDestroyView. toggleFooterVisibility
     * uses it to show and hide the hidden block.
     */
    private ViewHidingHelper viewHidingHelper;
    /**
     * Taken from messageContainer in createContentView, then destroyed and set to null in
     * onDestroyView; code that can run later checks it for null.
     */
    private MailWebView webView;
    @Nullable
    private AnalyticsEventListener analyticsListener;
    private MailMessageContainer messageContainer;
    /**
     * The user's choice, restored from saved state or taken from the system setting.
     * getDarkThemeEnabled gives the value in effect, which is off for AMP.
     */
    private boolean darkThemeEnabled;
    private LetterView ccAddressBlock;
    private LetterView letterView;
    /**
     * Created in onAttach and released in onDetach. printToPdf gives it to the PDF printer so that
     * the finished page comes back through setPrintAdapter.
     */
    private PdfPrintWebViewClient pdfPrintClient;
    /**
     * Receives the scrolls of the message container. Listeners are registered by position for the
     * toolbar, the ad blocks, the DFP impression and the viewed analytics.
     */
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private MailApplication mailApplication;
    private NotificationPromoPlate notificationPromoPlate;
    private ToggleButton toggleButton;
    private CheckableImageView favoriteIcon;
    private CheckableImageView unreadIcon;
    private OnMenuListener menuListener;
    /**
     * Created near the end of createContentView. Every method that uses it needs the view to
     * exist.
     */
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private ToolbarManager toolbarManager;
    /**
     * Set by processDeeplinkSmartReplies when a configured filter matches the sender. It is kept
     * while the message id stays the same.
     */
    @Nullable
    private DeepFastReply deepFastReply;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private LetterReminderDelegate letterReminderDelegate;
    /**
     * The sender from bindAttachments. Used for attachment downloads, the gallery, and muting.
     */
    private String fromAddress;
    private CalendarCreateEventDelegate calendarDelegate;
    private DkimDelegate dkimDelegate;

    /**
     * The type of the element under the last touch in the web view. 0 is
     * WebView.HitTestResult.UNKNOWN_TYPE, returned when there is no hit test result.
     */
    @Nullable
    private int getHitTestType() {
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        return hitTestResult != null ? hitTestResult.getType() : 0;
    }

    /**
     * Archives this letter. resolveFolderId picks the archive folder for the current folder, with
     * the given id as fallback, and the undo listener is built for that same folder id.
     */
    private void archiveMail() {
        MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
        long archiveFolderId = FolderGrantsManager.resolveFolderId(getFolderId(), 500010L);
        new MoveArchiveOperation.Builder().setAccessHost(getAccessHost()).setFolderId(archiveFolderId).setMailIds(getMailIds()).setUndoStringProvider(provider)
                .setUndoListener(createUndoListenerFabric().getForFolder(archiveFolderId)).setEditorFactory(createEditorFactory())
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG).build().execute();
        // Each mail action reports the thread mode, message id and account in the same
        // messageAction event.
        MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Shows loadingView alone: it hides the content container, the error, retry and access-denied
     * views and the placeholder. LOADING_CONTENT calls it after hideLoading, and LOADED_CONTENT_OK
     * calls it first.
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
     * A null intent is ignored. If no activity can handle the intent, or starting it is denied, an
     * error message is shown instead of the exception going on.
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
     * An empty address skips the change, but the analytics event is still sent with the requested
     * state.
     */
    private void setContactNotificationsMuted(@Nullable String address, boolean needMute) {
        if (!TextUtils.isEmpty(address)) {
            viewModel.setContactMuted(address, needMute);
        }
        MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", needMute);
    }

    /**
     * A host that implements SnackbarUpdater shows the snackbar itself; otherwise it is shown
     * through a wrapper on this fragment.
     */
    private void showSnackbar(SnackbarParams params) {
        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).updateSnackbar(params);
        } else {
            SnackbarWrapper.from(this).show(params);
        }
    }

    /**
     * Null before the fragment is attached. The host is expected to be an AppCompatActivity.
     */
    @Nullable
    private ActionBar getActionBar() {
        FragmentActivity activity = getActivity();
        return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    /**
     * A missing "transaction_cat" extra resets the category of this message; otherwise it is set.
     * withFilter is true for RESULT_OK and false for a cancelled result.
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
     * Writes a debug line with the attach count, the size of each collection, or "= null" for a
     * collection not set yet, and the sender.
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
     * Outside the trash the letter is moved there; inside the trash it is deleted from it.
     */
    private void deleteMail() {
        if (!FolderMatcher.isTrash(headerInfo.getFolderId())) {
            moveToTrash();
        } else {
            deleteFromTrash();
        }
    }

    /**
     * Copies every headersMap entry onto the surface and returns the same surface, so the call can
     * be chained into bind.
     */
    private ReadEmailBannerBinder.Surface applyBannerParameters(@NonNull ReadEmailBannerBinder.Surface base) {
        for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {
            base.addParameter(entry.getKey(), entry.getValue());
        }
        return base;
    }

    /**
     * Clearing messageContent makes hasContent false, so later steps do not reuse the failed
     * content. The retry button appears only when a retry is possible, and the listener learns
     * which message failed.
     */
    private void showError(boolean retryPossible) {
        messageContent = null;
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
     * The evaluator pattern: evaluate gives the value to report, and abort tells whether the event
     * must be skipped. The plate type is evaluated even when the event is then dropped.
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
     * Posted to the main thread when AMP fails or needs a reset. It stops loading, restores the
     * normal mixed content mode, blanks the page, clears AMP mode and renders the plain HTML body.
     * A failure goes to onInitializationError, and the AMP error is counted even when there is no
     * web view.
     */
    private void switchFromAmp() {
        try {
            WebView webView = this.webView;
            if (webView != null) {
                webView.stopLoading();
                this.webView.getSettings().setMixedContentMode(getConfigFlagIndex());
                this.webView.loadUrl("about:blank");
                isAmpMode = false;
                renderMailBody();
            }
        } catch (RuntimeException e) {
            log.e("Web view init error on switch from amp", e);
            onInitializationError();
        }
        MailAppDependencies.analytics(getAppContext()).ampLoadingError();
    }


    /**
     * Builds one address bubble. A tap opens the contact card and a long tap shows the address
     * popup.
     */
    private View createBubbleView(@NotNull final AddressViewModel address) {
        BubbleView view = (BubbleView) getActivity().getLayoutInflater().inflate(com.my.mail.R.layout.bubble_item, null);
        view.setMode(0);
        view.setOnClickListener(new BubbleClickListener(address));
        view.setOnLongClickListener(new BubbleLongClickListener(address));
        TextView textView = (TextView) view.findViewById(com.vk.qr.R.id.text);

        boolean isPhishing = messageContent != null && messageContent.isMaybePhishing();
        boolean isFromEmailEnabled = getConfiguration().getPhishingConfig().isShowSenderEmail();
        // True when the header's From string contains this bubble's address.
        boolean isFromThisEmail = headerInfo != null && headerInfo.getFrom() != null && headerInfo.getFrom().contains(address.getEmail());
        boolean isTrustedEmail = headerInfo != null && PhishingProvider.isMarkedSafe(getContext(), headerInfo.getMailMessageId());
        // a possibly phishing sender is shown by its raw address, highlighted
        if (isPhishing && isFromEmailEnabled && isFromThisEmail && !isTrustedEmail) {
            textView.setText(address.getEmail());
            textView.setTextColor(MaterialColors.getColor(textView, com.my.mail.R.attr.vkuiColorTextNegative));
        } else {
            textView.setText(address.getDisplayName());
        }

        // The mute icon shows whether notifications for this address are muted.
        view.findViewById(com.my.mail.R.id.mute_icon).setVisibility(address.isMuted() ? View.VISIBLE : View.GONE);

        final ImageView avatarView = (ImageView) view.findViewById(com.my.mail.R.id.left_icon);
        // The avatar is loaded through the image loader chosen for this address, with the name for
        // a fallback image.
        Locator.from(mailApplication)
                .locate(ImageLoaderRepository.class)
                .getImageLoader(address.getEmail())
                .loadAvatar(avatarView, address.getName(), getActivity(), null);

        return view;
    }

    /**
     * Destroys the banner of the current binder. The binder itself stays set, so hasBannerBinder
     * remains true.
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

    /**
     * Marks this letter as not spam through the operation builder, with the editor factory, the
     * undo listener for not-spam, and the fragment manager of the host.
     */
    private void markNotSpam() {
        final MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
        new MarkNoSpamOperation.Builder()
                .setOwner(getOperationOwner())
                .setEditorFactory(createEditorFactory())
                .setUndoStringProvider(stringProvider)
                .setUndoListener(createUndoListenerFabric().getNotSpamListener())
                .setRequestCode(RequestCode.NO_SPAM_DIALOG)
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build()
                .execute();
        MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Asks the ads manager to track a view of the MESSAGE ad location. onPause calls it when a DFP
     * container exists.
     */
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
     * Needs loaded content and the views from createContentView; titleView stands for the views.
     * The header is bound first; attachments only with the VIEW_ATTACHMENT grant; then the body.
     * The new menu resolution goes to the promo manager, and a refresh is requested last.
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
     * Keeps the order of the replies, so the chips appear in the order the server gave.
     */
    private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
        List<String> smartReplyContent = new ArrayList<>();
        for (SmartReply smartReply : smartReplies) {
            smartReplyContent.add(smartReply.getSmartReplyContent());
        }
        return smartReplyContent;
    }

    /**
     * The dialog is added under the tag "MarkSpam", which removeDialogs removes.
     * commitAllowingStateLoss lets it be added even after the state was saved.
     */
    private void markSpam() {
        final ResultReceiverDialog confirmationDialog = ConfirmMarkSpamDialog.newInstance(createEditorFactory(), isConfigFlagEnabled(), new MailsUndoStringProvider(1), createUndoListenerFabric().getForFolder(950L));
        confirmationDialog.setRequestCode(RequestCode.SPAM_DIALOG);
        getFragmentManager().beginTransaction().add(confirmationDialog, "MarkSpam").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("MarkSpam", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Plain attachments, links, cloud and cloud stock attachments, in that order; money
     * attachments are left out. bindAttachments must have run, because the collections start as
     * null.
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
     * True when the formatted body contains the marker attribute of a replaced signature.
     */
    private boolean hasReplacedSignature() {
        MailMessageContent messageContent = getMessageContent();
        return messageContent != null && messageContent.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    /**
     * Sets the flag through the view model for the letter or thread chosen by createEditorFactory.
     */
    private void markFlagged() {
        viewModel.applyMarkOperation(createEditorFactory(), MarkOperation.FLAG_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Unsubscribe has priority. Otherwise the footer offers to add the contact when
     * isReadyToRender allows it, and is disabled when it does not.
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
     * True for a header that stands for one thread rather than one message: not comparable with a
     * single message and without several messages. createEditorFactory then edits the thread.
     */
    private boolean isSingleNonComparable() {
        return (headerInfo != null && !headerInfo.isComparableWithMailMessage())
                && !headerInfo.hasMultipleMessages();
    }

    /**
     * Read state is set by clearing the UNREAD flag.
     */
    private void markRead() {
        viewModel.applyMarkOperation(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Flips the user's choice and re-themes the web view with the value in effect, which stays off
     * for AMP. The menu is rebuilt so the toggle item follows. A web view failure goes to
     * onInitializationError.
     */
    private void toggleDarkTheme() {
        try {
            darkThemeEnabled = !darkThemeEnabled;
            webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
            buildOptionsMenu();

            MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
        } catch (RuntimeException e) {
            log.e("Web view init error on toggle dark mode", e);
            onInitializationError();
        }
    }

    /**
     * Tells whether a loader with this id is already registered. createContentView uses it to
     * reconnect to that loader after the view is recreated.
     */
    private boolean isLoaderActive() {
        return ((Loader) getLoaderManager().getLoader(7)) != null;
    }

    private void markUnflagged() {
        viewModel.applyMarkOperation(createEditorFactory(), MarkOperation.FLAG_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * With the folder chooser feature present and enabled in the config, the user picks a cloud
     * folder. The attachment travels in the intent and comes back in onActivityResult. Otherwise
     * it is saved to the default folder name.
     */
    private void saveToCloud(@NonNull Attach attach) {
        CloudFolderChooserFeature chooseCloudPathFeature = Features.Companion.get(CloudFolderChooserFeature.class);
        boolean isCloudIntegrationEnabled = getConfiguration().getCloudConfig().isFolderChooserEnabled();
        if (chooseCloudPathFeature != null && isCloudIntegrationEnabled) {
            Intent featureIntent = chooseCloudPathFeature.createIntent(requireContext());
            featureIntent.putExtra("EXTRA.HIDDEN.ATTACH", (Serializable) attach);
            startActivityForRequest(featureIntent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
        } else {
            saveAttachToCloud(getString(com.my.mail.R.string.cloud_folder_to_save), attach);
        }
    }

    /**
     * The application object stored in onCreate; null before then.
     */
    private Context getAppContext() {
        return mailApplication;
    }

    private void markUnread() {
        viewModel.applyMarkOperation(createEditorFactory(), MarkOperation.UNREAD_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Same choice as saveToCloud, for all attachments: the chooser when available, the default
     * folder name otherwise.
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

    /**
     * Tells the ads manager that the read-email screen opened; showMessageContent calls it.
     */
    private void requestReadEmailAds() {
        dataManager.getAdsManager().onScreenOpened(AdsManager.Screen.READ_EMAIL);
    }

    private boolean isSmartReplyShown() {
        return footerConfiguration.isSectionVisible(FooterSections.SMART_REPLY);
    }

    /**
     * Counts the attachments reported by the content or any money attachment, so a letter with
     * only money attachments still counts as having attachments.
     */
    private boolean hasAttachments() {
        return attachCount > 0 || !attachMoneyList.isEmpty();
    }

    /**
     * Downloads every non-money attachment to the destination from DestinationToDownloads. Nothing
     * happens without content or while detached.
     */
    private void saveAllAttachments() {
        if (messageContent != null) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            Uri destination = DestinationToDownloads.getDestinationUri(context);
            viewModel.downloadAllAttachments(collectAttachments(), getHeaderInfo().getMailMessageId(), fromAddress, destination);
        }
    }

    /**
     * Rebuilds the whole item list in the same order as bindAttachments, with the money
     * attachments converted and placed last. Does nothing before the adapter exists.
     */
    private void updateAttachmentsAdapter() {
        if (attachmentsAdapter == null) {
            return;
        }
        List attachments = new ArrayList<>();
        attachments.addAll(this.attachments);
        attachments.addAll(this.attachLinks);
        attachments.addAll(this.cloudAttachments);
        attachments.addAll(this.cloudStockAttachments);
        attachments.addAll(MoneyToViewModelConverter.convert(attachMoneyList));
        attachmentsAdapter.setItems(attachments);
    }

    /**
     * The order of the actions must match the order of the dialog items, because showAttachDialog
     * runs actions[which] by item position: download, save as, share, open, save to cloud.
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
                        // Downloads only this attachment to the default destination.
                        viewModel.downloadAttachments(Collections.singletonList(attachInformation), messageContent.getId(), fromAddress, destination);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // The attachment is remembered first, so the location chosen later saves
                        // this attachment.
                        saveAsConfiguration.setAttachCallback(attachInformation);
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
                        // The cloud action expects an Attach; other kinds of AttachInformation
                        // would fail the cast.
                        saveToCloud((Attach) attachInformation);
                    }
                }
        };
    }

    /**
     * The smart reply is ready only when it is shown and the loaded content is in its smart reply
     * stage.
     */
    private boolean isSmartReplyReady() {
        return isSmartReplyShown() && messageContent != null && messageContent.isSmartReplyStage();
    }

    /**
     * Once markMessageViewed has set imagesBlocked this returns false, even when money attachments
     * remain.
     */
    private boolean hasMoneyAttachments() {
        return !attachMoneyList.isEmpty() && !imagesBlocked;
    }

    /**
     * Used for "save as PDF" on versions before P. The access checker lets the view model check
     * that the mailbox can be reached.
     */
    private void saveAsPdf() {
        viewModel.saveAsPdf(getMailMessageIdOrEmpty(),
                getHeaderInfo().getFolderId(),
                DirectoryRepository.getInstance(getAppContext()),
                new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));

        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * The preview may be null when the item has no visible holder or no preview.
     */
    private AttachHolder createAttachHolder(int position, AttachInformation attachInformation) {
        return new AttachHolder(attachInformation, findAttachPreview(attachInformation, position), true);
    }

    /**
     * Only hides the access-denied block and rebuilds the menu; the loading and error views are
     * left as they are.
     */
    private void hideLoading() {
        accessDeniedBlock.setVisibility(View.GONE);

        buildOptionsMenu();
    }

    /**
     * Consumes the long tap, so the bubble's click does not follow it.
     */
    private class BubbleLongClickListener implements View.OnLongClickListener {

        private final AddressViewModel address;

        private BubbleLongClickListener(AddressViewModel address) {
            this.address = address;
        }

        @Override
        public boolean onLongClick(View v) {
            trackContactLongTap();
            showAddressPopup(v, address);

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

    /**
     * Builds the fragment with the arguments that readArguments expects.
     */
    private static final class FragmentsFactory {
        private static MailViewFragment createFragment(HeaderInfo headerInfo) {
            // A header from the folder with this id gets the MailViewSentFragment subclass. A null
            // header or any other folder gets the base class.
            if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            } else {
                return new MailViewFragment();
            }
        }

        private static MailViewFragment createPrimary(@NotNull HeaderInfo headerInfo) {
            return createWithBody(headerInfo, false);
        }

        /**
         * The second flag is stored as "extra_is_primary_fragment", and readArguments turns it
         * into contentHeightReported, so a true value lets the body render without waiting for a
         * height report.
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

    /**
     * Creates a fragment whose body waits for the first content height report.
     */
    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
        return FragmentsFactory.createPrimary(headerInfo);
    }

    /**
     * Runs only with contact meta and the READ_CONTACTS permission. The name and phone are added
     * when present. finishActivityOnSaveCompleted asks the contacts app to return once saved, and
     * the result comes back as ADD_CONTACT.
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

            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivityForRequest(intent, RequestCode.ADD_CONTACT);
        }
    }

    /**
     * Reuses the notice found by its tag or inflates a new one. A new notice goes in at index 0,
     * so the category plate comes first in the notice container; isChangeCategoryDialogVisible
     * looks it up by the same tag.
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

    /**
     * Creates a fragment whose body may render at once when needInitializeWebViewBody is true.
     */
    public static MailViewFragment newInstanceWithBody(@NotNull HeaderInfo headerInfo, boolean needInitializeWebViewBody) {
        return FragmentsFactory.createWithBody(headerInfo, needInitializeWebViewBody);
    }

    /**
     * While a progress fragment with the "SAVE_ATTACH_TO_CLOUD" tag exists, a new request is
     * dropped, so only one cloud save runs at a time. The arguments are kept for a retry before
     * the dialog starts.
     */
    private void saveAttachToCloud(@NonNull String path, @NonNull Attach attach) {
        SaveToCloudBaseProgress progressFragment = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (progressFragment == null) {
            saveToCloudConfiguration.setAttach(path, attach);
            final ResultReceiverDialog confirmationDialog = SaveAllAttachToCloudProgress.newInstanceForAttach(getResources(), attach, path);
            confirmationDialog.setTargetFragmentWithCode(this, RequestCode.SAVE_TO_CLOUD);
            getFragmentManager().beginTransaction().add(confirmationDialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }

    /**
     * The top padding of the header follows the offset the listener gives for the action mode, and
     * the web view is laid out again. Nothing happens before the header or the listener exists.
     */
    private void updatePaddingForActionMode(boolean isActionModeVisible) {
        if (headerContainer != null && mailViewListener != null) {
            int paddingTop = mailViewListener.getTopOffset(isActionModeVisible);
            headerContainer.setPadding(headerContainer.getPaddingLeft(), paddingTop, headerContainer.getPaddingRight(), headerContainer.getPaddingBottom());
            webView.requestLayout();
        }
    }

    /**
     * Link items come first, then the title and the image items, all carrying the same url and hit
     * type.
     */
    private void fillImageMenu(WebViewMenu.Creator menuBuilder, String title, String extra, int type) {
        fillLinkMenu(menuBuilder, extra, type);
        menuBuilder.setTitle(title);
        menuBuilder.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, extra, type);
        menuBuilder.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, extra, type);
        menuBuilder.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, extra, type);
        menuBuilder.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, extra, type);
    }

    /**
     * Applies the common settings, the mixed content mode from the config, the API user agent and
     * a console logger, then registers the web view for the context menu, so a long press reaches
     * onCreateContextMenu.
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
                return super.onConsoleMessage(consoleMessage);
            }
        });
        registerForContextMenu(webView);
    }

	/**
	 * Before Nougat, or for a uri that already has a scheme, the uri is returned unchanged.
	 */
	private Uri toShareableUri(@NonNull Uri uri) {
		// a uri without scheme is a local file path, which has to be wrapped into a content uri
		if (uri.getScheme() == null && SdkUtils.isAtLeastNougat()) {
			File file = new File(uri.getPath());
			uri = MailFileProvider.getUri(getAppContext(), file);
		}
		return uri;
	}

	/**
	 * A letter without attachments of the ATTACHMENT disposition reports that its attachments
	 * cannot be saved, with the plural chosen by the attach count. Otherwise one progress dialog
	 * at a time is started, with the arguments kept for a retry. The analytics event is sent in
	 * both cases.
	 */
	private void saveAttachmentsToCloud(String saveTostorageId) {
		if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
			String message = getResources().getQuantityString(com.my.mail.R.plurals.save_to_cloud_unsupported_attachments,
					messageContent.getAttachCount());
			AppReporter.from(getActivity()).builder().text(message).error().show();
		} else {
			SaveToCloudBaseProgress progressDialog = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
			if (progressDialog == null) {
				saveToCloudConfiguration.setFolderArguments(saveTostorageId);
				ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.newInstanceForMessage(getResources(), messageContent, saveTostorageId);
				dialog.setTargetFragmentWithCode(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
				getFragmentManager().beginTransaction()
						.add(dialog, "SAVE_ATTACH_TO_CLOUD")
						.commitAllowingStateLoss();
			}
		}
		MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
	}

	/**
	 * Also re-enables the icon, which showProtectedFolderState or setCheckableButtonsEnabled may
	 * have disabled.
	 */
	private void setUnreadChecked(boolean checked) {
		unreadIcon.setChecked(checked);
		unreadIcon.setEnabled(true);
	}

	/**
	 * Menu for a web link that is itself an image url: it has the open link item but no copy or
	 * share link items, followed by the image actions.
	 */
	private void fillImageMenu2(WebViewMenu.Creator creator, String title, String extra, int type) {
		// All image actions carry the same extra and type as the link actions.
		creator.setTitle(title);
		creator.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, extra, type);
		creator.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, extra, type);
		creator.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, extra, type);
		creator.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, extra, type);
		creator.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, extra, type);
	}


	private void trackContactNotificationClose() {
		MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
	}

	/**
	 * The evaluator turns the read duration into an action name. When it asks to abort, the event
	 * is not sent.
	 */
	private void trackMessageRead(long readDuration) {
		MessageReadDurationEvaluator eventTypeName = new MessageReadDurationEvaluator();
		String action = eventTypeName.evaluate(readDuration);
		if (!eventTypeName.abort()) {
			MailAppDependencies.analytics(getAppContext()).messageViewRead(action);
		}
	}

	/**
	 * A saved value wins. Without saved state, or when the key is missing, the app's current dark
	 * theme setting is used.
	 */
	private void restoreDarkThemeState(Bundle savedInstanceState) {
		boolean alreadyDark = DarkThemeUtils.isDarkThemeEnabled(getContext());
		if (savedInstanceState != null) {
			darkThemeEnabled = savedInstanceState.getBoolean("extra_dark_theme_in_mail", alreadyDark);
		} else {
			darkThemeEnabled = alreadyDark;
		}
	}

	private void fillLinkMenu(WebViewMenu.Creator creator,
							  String url,
							  int type) {
		creator.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, url, type);
		creator.addItem(com.my.mail.R.id.action_link_copy, com.my.mail.R.string.action_link_copy, url, type);
		creator.addItem(com.my.mail.R.id.action_link_share, com.my.mail.R.string.action_link_share, url, type);
	}

	/**
	 * Looked up from the repository on each call, so it always reflects the current configuration.
	 */
	private Configuration getConfiguration() {
		return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
	}

	private void trackContactNotificationView() {
		MailAppDependencies.analytics(getContext()).contactNotificationView();
	}

	/**
	 * Callers pass the container's content height as webViewScrollY. The attachment counter is
	 * measured once when there are attachments and it has no height yet. Example: content 1200,
	 * header 300, counter 80, footer 200 gives 1780; with a container 1000 high the maximum scroll
	 * is 780.
	 */
	private void updateScrollAnalytics(int webViewScrollY) {
		if (analyticsListener != null && webViewScrollY > 0) {
			if (attachmentsAdapter != null && attachmentsAdapter.getItemCount() > 0 && attachCounterView.getMeasuredHeight() == 0) {
				View parent = (View) attachCounterView.getParent();

				int attachContainerWidth = parent.getWidth();
				// the largest size a measure spec can hold
				int attachContainerHeight = 1073741823;

				attachCounterView.measure(
						View.MeasureSpec.makeMeasureSpec(attachContainerWidth, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(attachContainerHeight, View.MeasureSpec.AT_MOST));
			}

			int countersHeight = attachCounterView.getMeasuredHeight();

			int scrollViewHeight = webViewScrollY + headerContainer.getHeight() + countersHeight + footerConfiguration.getContainer().getHeight();
			// Max with 0 keeps content shorter than the container from giving a negative maximum.
			int maxScrollStep = Math.max(0, scrollViewHeight - messageContainer.getHeight());

			sendScrollAnalytics(messageContainer.getScrollContainerY(), maxScrollStep);
		} else {
			log.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
		}
	}

	private void fillEmailMenu(WebViewMenu.Creator creator,
							   String url,
							   int type) {
		creator.addItem(com.my.mail.R.id.action_email_copy, com.my.mail.R.string.action_email_copy, url, type);
		creator.addItem(com.my.mail.R.id.action_email_send, com.my.mail.R.string.action_email_send, url, type);
		creator.addItem(com.my.mail.R.id.action_email_find, com.my.mail.R.string.action_email_find, url, type);
	}

	/**
	 * The host decides which page is current. Returns null when the fragment is not added.
	 */
	private MailViewFragment getCurrentMailView() {
		return isAdded() ? ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailViewFragment() : null;
	}

	/**
	 * Both events are checked on every call; each one decides whether to fire.
	 */
	private void sendScrollAnalytics(int webViewScrollY, int maxScrollValue) {
		ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(webViewScrollY, maxScrollValue, this);
		ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(webViewScrollY, maxScrollValue, this);
	}

	private HeaderInfo buildHeaderInfo(MailMessageContent message) {
		return HeaderInfoBuilder.build(message, headerInfo);
	}

	/**
	 * The hidden block is inflated into bannerContainer only once. Later calls only bind the
	 * addresses again.
	 */
	private void initHiddenBlock() {
		if (bottomView == null) {
			LayoutInflater.from(getContext()).inflate(getHiddenBlockLayoutRes(), bannerContainer, true);
			bottomView = bannerContainer.findViewById(com.my.mail.R.id.hidden_block);
			bindMessageHeader();
			viewHidingHelper = new ViewHidingHelper(bottomView);
		} else {
			bindMessageHeader();
		}
	}

	/**
	 * The stage event is sent only when the smart reply is in its stage.
	 */
	private void trackSmartReplyOpened() {
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyReady(), isRenderReady());
		if (isSmartReplyReady()) {
			analytics.messageViewMessageWithSmartReplyOpenedStage(isRenderReady());
		}
	}

	/**
	 * The palette carries the theme in effect and the background and link colors. The data
	 * manager's callback loads the body with the appended scripts, and the plain content is loaded
	 * straight away.
	 */
	private void renderMailBody(String mailContent) {
		MailPalette mailPalette = new MailPalette(getDarkThemeEnabled(),
				ContextCompat.getColor(requireContext(), com.my.mail.R.color.bg),
				ContextCompat.getColor(requireContext(), com.my.mail.R.color.link));
		dataManager.appendScriptsToMailBody(mailPalette,
				mailContent,
				new DataManager.Callback<DataManager.AppendScriptsToMailBodyListener>() {
					@Override
					public void handle(DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call) {
						call.call(new DataManager.AppendScriptsToMailBodyListener() {
							@Override
							public void onScriptsAppended(String scriptBody) {
								loadHtmlBody(scriptBody);
							}
						});
					}
				});

		loadHtmlBody(mailContent);
	}

	/**
	 * 0 and 1 are the values of WebSettings.MIXED_CONTENT_ALWAYS_ALLOW and
	 * MIXED_CONTENT_NEVER_ALLOW, chosen by the configuration flag.
	 */
	private int getConfigFlagIndex() {
		return getConfiguration().isConfigFlagEnabled() ? 0 : 1;
	}

	private void trackMessageLeave(long readDuration) {
		MailAppDependencies.analytics(getAppContext()).messageLeave(getAccount(), getMailMessageIdOrEmpty(), readDuration);
		trackMessageRead(readDuration);
	}

	/**
	 * Goes through the current state, so INITIALIZATION_ERROR can ignore every later request.
	 */
	private void applyPendingState(State newState) {
		log.d("Apply pending state " + newState + " this = " + this);
		state.applyPendingState(this, newState);
	}

	/**
	 * initLoader reuses an existing loader with this id instead of starting a new one.
	 */
	private void initAttachLoader() {
		getLoaderManager().initLoader(7, null, this);
	}

	private void trackReplyWithoutSmartReply(boolean smartReplyViewed, boolean isWebViewReady) {
		MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyReady(), smartReplyViewed, isWebViewReady);
	}

	@Nullable
	private static String extractLinkUrl(String exUrl,
										 int type) {
		// type 4 is an e-mail address, a web link may carry a "mailto:" address
		String url = exUrl != null && type == WebView.HitTestResult.EMAIL_TYPE ? exUrl : null;
		if (url == null && isAnchorWebLink(exUrl, type)) {
			String idEmail = MailWebViewClient.extractMailtoLink(exUrl);
			url = idEmail != null ? idEmail.substring(7) : null;
		}
		return url;
	}

	/**
	 * Restarting drops the old loader and builds a new one from the current pdfPrintAdapter
	 * through onCreateLoader.
	 */
	private void restartAttachLoader() {
		getLoaderManager().restartLoader(7, null, this);
	}

	/**
	 * Reports the click for the given location with the banner's current provider, opening the ad.
	 */
	private void openBannerAd(BannersAdapter.StaticBannerHolder holder,
							  AdLocation.Type dfp) {
		dataManager.getAdsManager().trackLocationView(dfp).setProvider(holder.getBanner().getCurrentProvider()).open().send();
	}

	/**
	 * True only when the smart reply section is shown and the analytics listener has already seen
	 * its shown event for this message.
	 */
	private boolean wasSmartReplyViewed() {
		String mailMessageId;
		if (!isSmartReplyShown() || analyticsListener == null) {
			return false;
		}
		mailMessageId = headerInfo.getMailMessageId();
		return analyticsListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, mailMessageId);
	}

	private void trackContactTap() {
		MailAppDependencies.analytics(getContext()).messageAction("contactTap");
	}

	/**
	 * A switchIcon of -1 hides the switch icon. The icon, when shown, and the whole view both open
	 * the category dialog.
	 */
	private void bindCategoryView(@NonNull View categoryView, @DrawableRes int startIcon, @ColorInt int startIconColor, @StringRes int name, boolean nameIsBold, boolean nameIsUppercase, @ColorInt int nameColor, @DrawableRes int switchIcon, @ColorInt int switchIconColor) {
		ImageView icon = (ImageView) categoryView.findViewById(com.my.mail.R.id.category_icon);
		Drawable drawable = VectorDrawableCompat.create(getResources(), startIcon, null).mutate();
		Colorizer.tint(drawable, startIconColor);
		icon.setImageDrawable(drawable);

		FontTextView categoryName = (FontTextView) categoryView.findViewById(com.my.mail.R.id.category_name);
		categoryName.setText(name);
		if (nameIsBold) {
			categoryName.setCustomFont(FontTextView.loadFont(Fonts.FONT_ROBOTO_MEDIUM));
		} else {
			categoryName.setCustomFont(FontTextView.loadFont(Fonts.ROBOTO_REGULAR_TTF));
		}
		categoryName.setAllCaps(nameIsUppercase);
		categoryName.setTextColor(nameColor);

		ImageView categoryIcon = (ImageView) categoryView.findViewById(com.my.mail.R.id.category_switch);

		if (switchIcon != -1) {
			categoryIcon.setVisibility(View.VISIBLE);
			drawable = VectorDrawableCompat.create(getResources(), switchIcon, null).mutate();
			Colorizer.tint(drawable, switchIconColor);
			categoryIcon.setImageDrawable(drawable);
			categoryIcon.setClickable(true);
			categoryIcon.setOnClickListener(new ChangeCategoryClickListener());
		} else {
			categoryIcon.setVisibility(View.GONE);
		}
		categoryView.setOnClickListener(new ChangeCategoryClickListener());
	}

	/**
	 * Room kept at the bottom for the reply button: its size, its margin on both sides and the ad
	 * padding. Example: 56 + 2 × 16 + 8 gives 96 pixels.
	 */
	private int getFabAreaSize() {
		return (getResources().getDimensionPixelSize(com.my.mail.R.dimen.fab_size_normal) + 2 * getResources().getDimensionPixelSize(com.my.mail.R.dimen.reply_menu_margin) + getResources().getDimensionPixelSize(com.my.mail.R.dimen.ads_in_letter_bottom_padding));
	}

	private void trackContactLongTap() {
		MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
	}

	/**
	 * The vertical middle of the smart reply section. Example: top 400 and height 120 give 460.
	 */
	private int getSmartReplyOffset() {
		return footerConfiguration.getSectionTop(FooterSections.SMART_REPLY) + footerConfiguration.getSectionHeight(FooterSections.SMART_REPLY) / 2;
	}

	/**
	 * Needs the activity and a header. The resolution is stored and the menu invalidated, so
	 * onPrepareOptionsMenu applies it. Otherwise returns null and leaves the stored resolution as
	 * it was.
	 */
	@Nullable
	private Resolution buildOptionsMenu() {
		Activity activity = getActivity();
		if (activity != null && headerInfo != null) {
			boolean isReminderSet = letterReminderDelegate != null && letterReminderDelegate.isReminderSet();
			resolution = new MailViewMenuBuilder(activity).build(headerInfo, messageContent, ignoreFlag, isReminderSet, getDarkThemeEnabled(), isAmpContent());
			activity.invalidateOptionsMenu();
			return resolution;
		}
		return null;
	}

	/**
	 * The contact now exists, so the footer no longer offers to add it.
	 */
	private void onContactAdded() {
		hasPendingRefresh = false;
		updateFooter();
		MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
	}

	/**
	 * Replaces the links; updateAttachmentsAdapter then shows them.
	 */
	private void setAttachLinks(Collection<AttachLink> links) {
		attachLinks = links;
	}

	/**
	 * True when some installed activity can insert or edit a contact.
	 */
	private boolean canInsertContact() {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		return PackageManagerUtil.from(getActivity()).resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).withDefault(null).getResult() != null;
	}

	/**
	 * Stops when the fragment is not added or lacks the web view or content, and reports which of
	 * them is missing. The cache and history are cleared so nothing of an earlier letter remains,
	 * and the web view is tagged with the message id. A failed setup goes to
	 * onInitializationError.
	 */
	private void showMessageContent(final String msgText) {
		if (checkNotReadyForRendering()) {
			return;
		}

		log.d("Setting message content to the WebView");
		try {
			webView.clearCache(true);
			webView.clearHistory();
			webView.setTag(headerInfo.getMailMessageId());
			initWebView(webView, messageContent, new MessageContentInlineAttachProvider(messageContent), new MailWebViewClient.AMPCallback() {
				@Override
				public void onResetRequired() {
					// The reset arrives from the web view client, so the switch is posted to the
					// main thread.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							switchFromAmp();
						}
					});
				}
			});

			loadInlineImages();
			loadHtmlBody(msgText);
			webView.refreshDrawableState();
		} catch (RuntimeException e) {
			log.e("Web view init error on content ready", e);
			onInitializationError();
		}
		// For an AMP letter the content views are left as they are here.
		if (!isAmpMode) {
			showContent();
		}
		updateFooter();
		requestReadEmailAds();
		showTopAdBlock();
		showBottomAdBlock();
		// The sender check runs only in internal builds.
		if (BuildVariantHelper.isInternalBuild()) {
			checkSenderSettings();
		}
	}

	private void setAttachMoney(Collection<AttachMoney> money) {
		attachMoneyList = money;
	}

	/**
	 * Only attachments of the ATTACHMENT disposition count here; false without content.
	 */
	private boolean hasAttachments2() {
		return messageContent == null ? false : !messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty();
	}

	/**
	 * The ads manager decides whether this content may be shown on the read-email screen.
	 */
	private boolean isBannerAvailable(BannersContent content) {
		return dataManager.getAdsManager().shouldShowBanner(AdsManager.Screen.READ_EMAIL, content);
	}

	private class ChangeCategoryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
		}
	}
    /**
     * The top ad block in the header, found in createContentView.
     */
    private ViewGroup adContainer;

    /**
     * Copies the attachment data from the content and, when anything is present, builds the strip.
     * Items go in this order: attachments, links, cloud, cloud stock, then money attachments
     * converted to view models.
     */
    private void bindAttachments() {
		attachCount = messageContent.getAttachCount();
		attachments = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
		attachLinks = messageContent.getAttachLinksList();
		cloudAttachments = messageContent.getAttachmentsCloud();
		cloudStockAttachments = messageContent.getAttachmentsCloudStock();
        attachMoneyList = messageContent.getAttachMoney();
		fromAddress = messageContent.getFrom();
		logAttachmentsState();
		if (hasAttachments()) {
			attachRecycler.setVisibility(View.VISIBLE);
			attachRecycler.setItemAnimator(new SimpleAnimation());
			// bindAttachments runs again on each reload, so the decoration is added only the first
			// time.
			if (attachRecycler.getItemDecorationCount() == 0) {
				attachRecycler.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
			}
			List list = new ArrayList<>();
			list.addAll(attachments);
			if (!attachLinks.isEmpty()) {
				list.addAll(attachLinks);
				// Without a downloadable link the links are requested again through the view
				// model, which happens only when the content has a link group id.
				if (!hasDownloadableAttach()) {
					updateAttachLinks();
				}
			}
			// Only the first bind with money attachments marks the message viewed, because
			// markMessageViewed blocks later calls through imagesBlocked.
			if (hasMoneyAttachments()) {
				markMessageViewed();
			}
			list.addAll(cloudAttachments);
			list.addAll(cloudStockAttachments);
			List listView = new ArrayList<>();
            listView.addAll(list);
            listView.addAll(MoneyToViewModelConverter.convert(attachMoneyList));

			// A new adapter on each bind, holding the account name and this fragment as click
			// listener.
			attachmentsAdapter = new AttachmentsAdapter(getActivity(), listView, getHeaderInfo().getAccountName(), this, deleteAttachmentCallback, AttachLocation.MAIL_READ);
			attachRecycler.setAdapter(attachmentsAdapter);

			attachCounterView.setVisibility(View.VISIBLE);
			// The title counts every item. Example: 2 attachments, 1 link and 1 money attachment
			// give 4.
			attachCountLabel.setText(AttachmentHelper.getAttachmentsTitle(requireContext(), list.size() + attachMoneyList.size(), list));
		} else {
			attachRecycler.setVisibility(View.GONE);
		}
	}

    /**
     * The dialog's result comes back as CANCEL_TRANSACTION, and onActivityResult then cancels the
     * transaction with that id.
     */
    private void showCancelMoneyDialog(AttachMoneyViewModel attacheMoney) {
        ResultReceiverDialog cancelMoneyTransactionDialog = CancelMoneyTransactionDialog.newInstance(attacheMoney.getId(), "SENT");
        cancelMoneyTransactionDialog.setTargetFragmentWithCode(this, RequestCode.CANCEL_TRANSACTION);
        getFragmentManager().beginTransaction().add(cancelMoneyTransactionDialog, "cancel_money").commitAllowingStateLoss();
    }

    /**
     * Settings are usable when enabled in the app or in the configuration.
     */
    private boolean canUseSettings() {
        return BaseSettingsActivity.isSettingEnabled(getActivity()) || getConfiguration().isEnabled();
    }

    /**
     * Used by the image "open" action: the image is saved to the downloads uri under the name
     * "attach.png".
     */
    private void saveImageToDownloads(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri destinationDir = DestinationToDownloads.getDownloadsUri(context);
        viewModel.saveImage(getHeaderInfo().getAccountName(), url, destinationDir, "attach.png");
    }

    /**
     * The minimum width fits the longer of the "hide" and "show" labels in upper case, plus
     * padding, so the header does not change width when the toggle flips.
     */
    private void updateToggleWidth() {
        int width = (int) (toggleButton.getPaddingLeft() + toggleButton.getPaddingRight() +
                Math.max(toggleButton.getPaint().measureText(getString(R.string.mailbox_hide).toUpperCase()),
                        toggleButton.getPaint().measureText(getString(R.string.mailbox_show).toUpperCase())));

        headerView.setMinimumWidth(width);
    }

    /**
     * Reports which conditions failed before returning, so an unrendered letter shows up in
     * analytics.
     */
    private boolean checkNotReadyForRendering() {
        boolean notAdded = !isAdded();
        boolean noWebView = webView == null;
        boolean noContent = messageContent == null;
        boolean notReadyForRendering = notAdded || noWebView || noContent;
        if (notReadyForRendering) {
            MailAppDependencies.analytics(getContext()).onMailViewNotReadyForRendering(notAdded, noWebView, noContent);
        }
        return notReadyForRendering;
    }

    /**
     * Only the current page's ad container counts.
     */
    private Boolean isAdContainerVisible() {
        return isActiveFragment() && adContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Used by the image "share" action; the view model saves the image with a name.
     */
    private void saveAttachImage(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri destinationDir = DestinationToDownloads.getDownloadsUri(context);
        viewModel.saveImageWithName(getHeaderInfo().getAccountName(), url, destinationDir, "attach.png");
    }

    /**
     * Does nothing before contentHeightReported is set or without content. AMP letters render
     * their AMP body, others their formatted HTML with the current palette, both through the view
     * model. Called from bindMessageContent, switchFromAmp, onRenderFinished and
     * updateContentHeight.
     */
    private void renderMailBody() {
        if (contentHeightReported && messageContent != null) {
            if (isAmpMode) {
                viewModel.renderAmpBody(messageContent.getAmpBody());
            } else {
                MailPalette palette = new MailPalette(
                        getDarkThemeEnabled(),
                        ContextCompat.getColor(getContext(), R.color.bg),
                        ContextCompat.getColor(getContext(), R.color.link));
                viewModel.renderHtmlBody(palette, messageContent.getFormattedBodyHtml());
            }
        }
    }

    /**
     * True when the category plate exists and is visible.
     */
    private boolean isChangeCategoryDialogVisible() {
        View changeCategoryDialog = noticeContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        return changeCategoryDialog != null && changeCategoryDialog.getVisibility() == View.VISIBLE;
    }

    /**
     * Binds the subject, the enabled state of the read and flag icons, the flag states, the date
     * (a long press copies it), the sender and the toggle, then the hidden block with the
     * recipients.
     */
    private void bindHeader(HeaderInfo mailHeader) {
        setSubject(mailHeader.getSubject());
        setCheckableButtonsEnabled(mailHeader.isComparableWithMailMessage());
        updateImportantState();
        setFlagged(mailHeader.isFlagged());
        setUnreadChecked(mailHeader.isNew());
        String dateTime = DateFormat.getInstance().format(mailHeader.getTime(), getActivity().getApplicationContext());
        dateView.setText(dateTime);
        dateView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_date, dateTime));

        setFromAddress(mailHeader);
        setupToggleListener();

        initHiddenBlock();
    }

    /**
     * The host must implement ToolbarAnimatorFactory.
     */
    private ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListener(Activity activity) {
        return CastUtils.cast(activity, ToolbarAnimatorFactory.class).createScrollListenerDelegate();
    }

    /**
     * The data manager decides from the feature config and the folder whether the category can be
     * changed.
     */
    private boolean canChangeCategory() {
        return dataManager.isFeatureAvailable(MailFeature.CHANGE_CATEGORY, new MailFeature.ChangeCategoryParams(getContext(),
                getHeaderInfo().getFolderId()));
    }

    private void trackOptionMenuView() {
        MailAppDependencies.analytics(getAppContext()).messageOptionMenuView();
    }

    /**
     * Nothing is set before the header view exists.
     */
    private void setupToggleListener() {
        if (headerView != null) {
            toggleButton.setOnCheckedChangeListener(new ToggleCheckedChangeListener(this));
        }
    }

    /**
     * Images are loaded only when the letter has images or inline attachments.
     */
    private void loadInlineImages() {
        if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches()))
            imagePresenter.loadImages();
    }

    /**
     * The message plural follows the attach count. Retry repeats the last save recorded in
     * saveToCloudConfiguration.
     */
    private void showSaveToCloudError() {
        int attachCount = getMessageContent().getAttachCount();
        String message = getResources().getQuantityString(R.plurals.save_to_cloud_unable_to_upload, attachCount);
        showSnackbar(new SnackbarParams()
                .setMessage(message)
                .setAction(getString(R.string.retry), saveToCloudConfiguration.getClickListener())
                .setDuration(1500)
        );
    }

    /**
     * The toolbar configuration is refreshed first, so the icon follows the current configuration.
     */
    private void updateNavigationIcon() {
        toolbarManager.refresh();
        if (getActivity() instanceof NavigationIconSetter) {
            int iconResIdLoader = toolbarManager.getToolbarConfiguration().getNavigationIconRes();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(AppCompatResources.getDrawable(getActivity(), iconResIdLoader));
        }
    }

    /**
     * Several pages can exist at once, and only the current one updates the footer, shows promos,
     * reports ads and refreshes content.
     */
    private boolean isActiveFragment() {
        return getCurrentMailView() == this;
    }

    /**
     * Remembers the image, then asks for a location for "attach.png".
     */
    private void saveImageAsPng(String imageUrl) {
        saveAsConfiguration.setBodyImageCallback(imageUrl);
        saveFile("attach.png", "image/png");
    }

    /**
     * An empty or null subject shows the placeholder. showProtectedFolderState uses null to hide
     * the real subject. A long press copies the text as shown.
     */
    private void setSubject(String subject) {
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        titleView.setText(subject);
        titleView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_subject, subject));
    }

    /**
     * The dark theme applies only to non-AMP letters.
     */
    @Keep
    private boolean getDarkThemeEnabled() {
        return darkThemeEnabled && !isAmpContent();
    }

    /**
     * Maps the app's dark theme setting to the label sent with the toggle event.
     */
    @Keep
    private String getNightModeSetting() {
        DarkThemeUtils.DarkThemeSetting setting = new DarkThemeUtils(getContext()).getDarkThemeSetting();
        return setting == DarkThemeUtils.DarkThemeSetting.LIGHT ? "light"
                : setting == DarkThemeUtils.DarkThemeSetting.DARK ? "dark"
                : "system";
    }

    // The first argument of each mutation is its priority.
    private List<Mutation> createMutations() {
        // A new list on each call. LOADED_CONTENT_OK applies it through MutationKt.applyMutations,
        // and showProtectedFolderState calls remove on each of its items.
        return Arrays.asList(
                new PhishingViewMutation(5, this),
                new TrustedMailsMutation(5, this),
                new ReceiptViewMutation(4, this),
                new AbandonedCartViewMutation(4, this),
                new FinesViewMutation(4, this),
                new MobilesPaymentViewMutation(4, this),
                new MonetaMutation(4, this),
                new TaxiMutation(3, this),
                new NotificationFilterPromoMutation(2, this),
                new CategoryViewMutation(1, this)
        );
    }

    /**
     * True when any attachment of the content has thumbnail HTML; false without content.
     */
    @Keep
    private boolean hasHtmlThumbnail() {
        MailMessageContent mailMessageContent = getMessageContent();
        if (mailMessageContent != null) {
            for (Attach attach : mailMessageContent.getAttachList()) {
                if (!TextUtils.isEmpty(attach.getThumbnailHtml())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires both a shown smart reply section and default replies.
     */
    private boolean isRenderReady() {
        return isSmartReplyShown() && isCategoryLoaded;
    }

    /**
     * Used by the "share all" menu item.
     */
    private void saveAttachmentsAction() {
        if (messageContent != null) {
            viewModel.saveAllAttachments(collectAttachments(), getHeaderInfo().getMailMessageId(), fromAddress);
        }
    }

    /**
     * Before bindAttachments the attachments are null, and this returns false. An empty attachment
     * disables "save all" and "share all".
     */
    private boolean hasEmptyAttach(){
        if(attachments==null){
            return false;
        }
        for (Attach attach : attachments) {
            if (attach.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private String getPaymentsMeta() {
        return headerInfo != null ? headerInfo.getMailPaymentsMeta() : null;
    }

    private boolean hasBannerBinder() {
        return bannerBinder != null;
    }

    /**
     * Opens the top banner through the MSG_BODY location and counts the click.
     */
    private void onBannerClicked(BannersAdapter.StaticBannerHolder holder) {
        openBannerAd(holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    /**
     * Started directly, not through startActivitySafely.
     */
    private void shareText(String text) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Keep
    private boolean isThreadEnabled() {
        return BaseSettingsActivity.isThreadModeEnabled(getActivity());
    }

    private void copyUrlToClipboard(String url) {
        new CopyToClipboardListener(R.string.clipboard_label_url, url, R.string.copied_to_clipboard_toast_url).copy(getActivity());
    }

    /**
     * Grants belong to the folder of the current header.
     */
    private boolean hasGrant(GrantsEnum grants) {
        return FolderGrantsManager.isGranted(getHeaderInfo().getFolderId(), grants);
    }

    /**
     * Only folders that have grants are changed. Without MARK_AS_IMPORTANT the flag icon is
     * inactive and dimmed to alpha 123 of 255.
     */
    private void updateImportantState() {
        if (FolderGrantsManager.hasFolderGrants(getHeaderInfo().getFolderId())) {
            final boolean favorite = hasGrant(GrantsEnum.MARK_AS_IMPORTANT);
            favoriteIcon.setActive(favorite);
            favoriteIcon.setImageAlpha(favorite ? 255 : 123);
        }
    }

    /**
     * Both views are created from the activity.
     */
    private void createDfpContainer() {
        dfpContainer = new DfpContainer(getActivity(), new AdManagerAdView(getActivity()));
    }

    /**
     * Parsed once from the content's contact meta and then cached. It stays null while there is no
     * content or no meta.
     */
    @Nullable
    private MetaContact getMetaContact() {
        final MailMessageContent content = getMessageContent();
        if (metaContact == null && content != null) {
            String contactMeta = content.getContactMeta();
            if (!TextUtils.isEmpty(contactMeta)) {
                metaContact = MetaContact.parse(contactMeta);
            }
        }
        return metaContact;
    }

    /**
     * Needs a non-null extra, an image hit type and a string matching WEB_URL.
     */
    private static boolean isImageWebLink(String extra, int type) {
        return extra != null && isImageType(type) && Patterns.WEB_URL.matcher(extra).matches();
    }

    /**
     * The access checker lets the view model check that the mailbox can be reached before it asks
     * for a location.
     */
    private void saveFile(String fullname, String mimeType) {
        viewModel.requestFileSave(fullname, mimeType, new MailboxAccessChecker(
                getAppContext(),
                dataManager.getMailboxContext(),
                dataManager
        ));
    }

    private boolean isConfigFlagEnabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().isFlagEnabled();
    }

    private static boolean isImageType(int type) {
        return type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
    }

    /**
     * The gallery gets the visible range of the strip and a preview of the tapped item for its
     * opening transition. Both animations are switched off.
     */
    private void openAttachmentGallery(AttachInformation attach, int position) {
        int firstVisiblePosition = ((LinearLayoutManager) attachRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) attachRecycler.getLayoutManager()).findLastVisibleItemPosition();
        Intent intent = new Intent(getActivity(), AttachmentGalleryActivity.class);
        intent.putExtra("visible_attachments", createAttachHolder(position, attach));
        intent.putExtra("current_visible_attach_position", position);
        intent.putExtra("mail_id", headerInfo.getMailMessageId());
        intent.putExtra("mail_account", headerInfo.getAccountName());
        intent.putExtra("folder_id", headerInfo.getFolderId());
        intent.putExtra("from", fromAddress);
        intent.putExtra("start_position", position);
        intent.putExtra("attachments_count", messageContent.getAttachCount());
        intent.putExtra("first_visible_position", firstVisiblePosition);
        intent.putExtra("last_visible_position", lastVisiblePosition);
        intent.putExtra("has_empty_attach", hasEmptyAttach());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        startActivityForRequest(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    /**
     * A host that implements SmartReplyInterface with a fast reply mode other than NONE counts as
     * active.
     */
    private boolean isSmartReplyActive() {
        return (getActivity() instanceof SmartReplyInterface)
                && ((SmartReplyInterface) getActivity()).getFastReplyMode() != FastReplyMode.NONE;
    }

    /**
     * The thumbnail's window position and size, and the part of it on screen, so the gallery can
     * start from the same place.
     */
    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View view) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView preView = (ImageView) view.findViewById(R.id.attachment_thumbnail);
        int[] location = new int[2];
        preView.getLocationInWindow(location);
        previewInfo.startX = location[0];
        previewInfo.startY = location[1];
        previewInfo.width = preView.getWidth();
        previewInfo.height = preView.getHeight();
        Rect rect = new Rect();
        preView.getLocalVisibleRect(rect);
        previewInfo.left = rect.left;
        previewInfo.top = rect.top;
        previewInfo.right = rect.right;
        previewInfo.bottom = rect.bottom;
        return previewInfo;
    }

    /**
     * Uses the image url pattern of the web view client.
     */
    private boolean isImageUrl(@NonNull String url) {
        return MailWebViewClient.IMAGE_URL_PATTERN.matcher(url).matches();
    }

    /**
     * Image urls open in the image viewer; everything else opens in a custom tab.
     */
    private void openLink(String url, int type) {
        if (isImageWebLink(url, type) && isImageUrl(url)) {
            startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(url)));
        } else {
            new CustomTab(url).open(requireActivity());
        }
    }

    /**
     * showContent runs first and the web view is hidden again right after, which leaves the
     * attachment placeholder hidden. The access-denied block names the folder when it can. The
     * subject is hidden, the icons disabled, every mutation removed, and the menu rebuilt.
     */
    private void showProtectedFolderState() {
        showContent();
        dismissProgressDialog();
        footerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        ((TextView) accessDeniedBlock.findViewById(R.id.message_in_protected_folder)).setText(getProtectedFolderMessage());
        bannerContainer.setVisibility(View.GONE);
        unreadIcon.setEnabled(false);
        favoriteIcon.setEnabled(false);

        mailViewListener.onMessageInProtectedFolder(headerInfo.getMailMessageId());
        attachCounterView.setVisibility(View.GONE);
        setSubject(null);
        for (Mutation mutation : createMutations()) {
            mutation.remove();
        }
        buildOptionsMenu();
    }
	private static final String EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info";
	private static final String EXTRA_IS_PRIMARY_FRAGMENT = "extra_is_primary_fragment";

    /**
     * The toolbar shows on any page that is not current; on the current page it shows only away
     * from the top and the bottom of the scroll.
     */
    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {

        @Override
        public boolean shouldShow() {
            return !isActiveFragment() || !(isNearTop() || isNearBottom());
        }

        /**
         * Example: with a maximum of 2000 and a toolbar minimum of 56, a scroll above 1944 counts
         * as near the bottom.
         */
        public boolean isNearBottom() {
            return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext()) <
                    messageContainer.getScrollContainerY();
        }

        public boolean isNearTop() {
            // Example: with a toolbar minimum of 56, a scroll below 56 counts as near the top.
            return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
        }
    }

    /**
     * A single thread header is edited through the thread editor, with its folder and newsletter
     * flag. Any other header edits the message by its id.
     */
    private EditorFactory createEditorFactory() {
        if (isSingleNonComparable()) {
            EditOperationContextImpl context = new EditOperationContextImpl(getFolderIds(), isNewsletter());
            return new EditorFactory.ThreadEditorFactory(Collections.singletonList(getThreadId()), context);
        } else {
            EditOperationContextImpl context = new EditOperationContextImpl(isNewsletter());
            return new EditorFactory.MailsEditorFactory(getMailMessageIdOrEmpty(), context);
        }
    }

	/**
	 * Null when the item has no laid-out holder or no preview.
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
	 * Needs a non-null link, the SRC_ANCHOR_TYPE hit type and a string matching WEB_URL.
	 */
	private static boolean isAnchorWebLink(String linkUrl, int type) {
		return linkUrl != null && type == WebView.HitTestResult.SRC_ANCHOR_TYPE &&
				Patterns.WEB_URL.matcher(linkUrl).matches();
	}

	/**
	 * The view model prints by message id and folder.
	 */
	private void printMessage() {
        viewModel.print(getMailMessageIdOrEmpty(), getHeaderInfo().getFolderId());
        MailAppDependencies.analytics(getContext()).messageAction("Print",
                isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

    /**
     * Without top banners, or when they may not be shown, the container is hidden. The view event
     * counts only when the container is visible on the current page.
     */
    private void showTopAdBlock() {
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
     * A StateListDrawable uses the first entry that matches, so checked and enabled comes before
     * checked, and enabled before the wildcard. Each drawable is mutated so its tint does not
     * change other copies.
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

    /**
     * Finds the dialog added by showSaveAttachesProgress under the same tag.
     */
    @Nullable
    private ProgressDialogFragment findSaveAllDialog() {
		return (ProgressDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("save_all_attaches_dialog");
	}

	/**
	 * Only the first link decides: true when it has a file id, false for an empty collection.
	 */
	private boolean hasDownloadableAttach() {
		Iterator<AttachLink> it = attachLinks.iterator();
		return it.hasNext() && it.next().getFileId() != null;
	}

    private void processDeeplinkSmartReplies() {
        try {
            Configuration configuration = getConfiguration();
            HeaderInfo header = getHeaderInfo();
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
     * The loop stops after the first banner, so only that one is loaded. The adapter is kept in
     * adBannerStorage for resume and destroy.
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
	 * Missing arguments are logged and change nothing. The header is replaced only when one is
	 * given.
	 */
	private void readArguments() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			log.e("Mail view fragment invoked with null arguments");
			return;
		}

		HeaderInfo argumentHeaderInfo = arguments.getParcelable(EXTRA_MAIL_HEADER_INFO);
		log.d("Header argument is '" + argumentHeaderInfo);
		if (argumentHeaderInfo != null) {
			this.headerInfo = argumentHeaderInfo;
		}

		// Read only while the flag is false, so a true value is never reset.
		if (!contentHeightReported) {
			contentHeightReported = getArguments().getBoolean(EXTRA_IS_PRIMARY_FRAGMENT);
		}
	}

    /**
     * Unlike the top block, nothing is hidden when no bottom banner may be shown.
     */
    private void showBottomAdBlock() {
		if (bannersContent != null && isBannerAvailable(bannersContent)) {
            showBanner(bannersContent, new BottomAdBlockProvider());
        }
    }

	/**
	 * A flow layout wraps the reply chips onto several lines; the decorator adds the horizontal
	 * and vertical gaps.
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
	 * Maps menu ids to the grant each one needs. A change of category needs a folder that is not
	 * restricted. Items not listed are always allowed.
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

    /**
     * The popup drops down from the bubble and reports its actions back to this fragment.
     */
    private void showAddressPopup(View anchor, @NotNull AddressViewModel address) {
        BubblePopupWindow popupWindow = new BubblePopupWindow(getActivity(), address, this);
        popupWindow.showAsDropDown(anchor, 0, 0);
	}

    /**
     * Same state order as createFlagDrawable.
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

    /**
     * The new letter gets its reply, forward or redirect data from the current header.
     */
    private NewMailParameters createNewMailParameters() {
        return new NewMailParameters.Builder()
                .setHeaderInfo(getHeaderInfo())
                .build();
    }

    /**
     * Reached when the scroll is at or past the given point.
     */
    private boolean isScrolledToMax(int tmpContainerScroll, int pointContainerMaxScroll) {
        return tmpContainerScroll >= pointContainerMaxScroll;
    }

    /**
     * Only in LOADED_CONTENT_OK or RENDERED. The AMP body goes straight into the web view; the
     * formatted HTML goes through renderMailBody(String).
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
     * The dialog's result comes back as CHANGE_CATEGORY. The click is counted with the place it
     * came from, unless the evaluator aborts.
     */
    private void showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType fromView) {
        SelectCategoryDialog dialog = SelectCategoryDialog.newInstance(getHeaderInfo(), getAppContext(), fromView);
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
     * With the config flag set and removal after spam enabled for this edit, a confirmation dialog
     * built from the edit operation is used; otherwise UnsubscribeCompleteDialog.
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
     * Made once and reused, so onDetach removes the same rule object that onAttach added.
     */
    private ToolBarAnimator.ShowRule getShowRule() {
        if (toolBarShowRule == null) {
            toolBarShowRule = new ToolBarShowRule();
        }
        return toolBarShowRule;
    }

    /**
     * The footer state is applied only on the current page with loaded content. The button area
     * and the footer view are set in every case.
     */
    private void updateFooter() {
        if (isActiveFragment() && getMessageContent() != null) {
            resolveFooterState().apply(getContext(), headerInfo.getFrom(), getMetaContact(), this, footerConfiguration);
        }
        footerConfiguration.setFabAreaSize(getFabAreaSize());
        messageContainer.setFooter(footerConfiguration.getFooter());
    }

    /**
     * The contact card gets the address data with its full and muted flags, and its result comes
     * back as CONTACT_INFO.
     */
    private void openContact(AddressViewModel addressViewModel) {
        ContactInfo contactInfo = new ContactInfo(addressViewModel.getEmail(), addressViewModel.getName());
        contactInfo.setFull(addressViewModel.isFull());
        contactInfo.setMuted(addressViewModel.isMuted());
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        intent.putExtra("contactInfo", contactInfo);
        intent.putExtra("from", "MailView");
        startActivityForRequest(intent, RequestCode.CONTACT_INFO);
    }

	/**
	 * executePendingTransactions makes the removal finish before the next tag is looked up.
	 * Nothing happens when the fragment is not added.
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

    /**
     * Tells the write screen about the smart reply: whether it was shown, seen, ready and default,
     * and whether the reply started from it.
     */
    private SmartReplyFragmentParams buildSmartReplyParams(boolean isLaunchFromSmartReply) {
        return new SmartReplyFragmentParams.Builder()
                .setHasSmartReply(isSmartReplyShown())
                .setBeenViewedSmartReply(wasSmartReplyViewed())
                .setIsLaunchFromSmartReply(isLaunchFromSmartReply)
                .setHasStageSmartReply(isSmartReplyReady())
                .setIsDefault(isRenderReady())
                .build();
    }

    private boolean isMailFeatureEnabled() {
        return dataManager.isFeatureEnabled(MailFeature.MAIL_VIEW_FEATURE, new Context[]{getContext()});
    }

    /**
     * Blocks further marks through imagesBlocked and updates the mailbox label for the sender.
     */
    private void markMessageViewed() {
		imagesBlocked = true;
		dataManager.updateMailboxLabel(messageContent.getId(), messageContent.getFrom());
	}

    /**
     * The chosen item comes back as CONTEXT_MENU and goes to onWebViewMenuItemSelected.
     */
    private void showContextMenu(WebViewMenu.Creator factory) {
        ResultReceiverDialog dialog = factory.create();
        dialog.setTargetFragmentWithCode(this, RequestCode.CONTEXT_MENU);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .add(dialog, "CONTEXT_MENU_FRAGMENT")
                .commitAllowingStateLoss();
	}

    /**
     * Asks whether removal after spam is enabled, given whether the edit involves newsletters.
     */
    private boolean canRemoveAfterSpam(EditorFactory editor) {
        return dataManager.isFeatureEnabled(MailFeature.REMOVE_AFTER_SPAM, new MailFeature.RemoveAfterSpamParams[]{
                new MailFeature.RemoveAfterSpamParams(getContext(), editor.hasNewsletters())});
    }

    /**
     * Shown only when the smart reply is available and no fast reply is already active.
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
     * Deletes from the trash with a completion dialog factory and the host as access holder; its
     * result code is REMOVE_FROM_TRASH_DIALOG.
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
                .messageAction("Delete", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private ToolBarAnimator.ShowRule toolbarShowRule;
    private Collection<AttachCloudStock> attachCloudStocks;
    private TextView textView;

    /**
     * Reports an impression on every scroll and keeps listening; the impression handler decides
     * what counts.
     */
    private static class AdScrollListener implements ScrollRegistry.OnScrollListener {
        @NonNull
        private ReadEmailBannerBinder.ImpressionHandler impressionHandler;

        AdScrollListener(@NonNull ReadEmailBannerBinder.ImpressionHandler impressionHandler) {
            this.impressionHandler = impressionHandler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(
            MailMessageContainer webView, int l, int t) {
            impressionHandler.onImpression();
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
        // The account directory is created when missing. Example: an attachment of 10 MB with
        // exactly 10 MB free gives false, because the check is strictly less.
        boolean hasSpace = false;
        File storageDir = DirectoryRepository.from(context).getAccountDirectory(account);
        if (storageDir != null && (storageDir.exists() || storageDir.mkdirs())) {
            long freeSpace = MemoryUtils.getFreeSpace(storageDir);
            hasSpace = attachmentDescription.getFileSizeInBytes() < freeSpace;
        }
        return hasSpace;
    }

    /**
     * The OK button only closes the dialog.
     */
    private void showSdCardNotReadyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(com.my.mail.R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
        builder.setTitle(com.my.mail.R.string.app_name);
        builder.setPositiveButton(com.my.mail.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }

    /**
     * The read and flag icons are enabled or disabled together.
     */
    private void setCheckableButtonsEnabled(boolean enabled) {
        unreadIcon.setEnabled(enabled);
        favoriteIcon.setEnabled(enabled);
    }

    /**
     * Walks up the parents; the view itself does not count as its own descendant.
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

    /**
     * Non-AMP letters use the null base host when the feature or the auth config enables it. The
     * chosen host becomes the https base url of the loaded data. The prepare timer stops and the
     * render timer starts here.
     */
    @SuppressLint("NewApi")
    private void loadHtmlBody(final String data) {
        final boolean nullOrigin = !isAmpMode && (
            CommonDataManager.from(getContext()).getFeatureConfig()
                .isFeatureEnabled(MailFeature.NULL_WEBVIEW_BASE_HOST) || AuthenticatorConfig
                .getInstance().isNullWebViewHostEnabled());
        int domain = nullOrigin ? com.my.mail.R.string.null_webview_base_host
            : com.my.mail.R.string.webview_base_host;

        final String baseUrl = "https://" + getString(domain);
        webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
        final PerformanceMonitor monitor = PerformanceMonitor.from(getContext());
        monitor.getPrepareBodyTimer().stop();
        monitor.getRenderBodyTimer().start();
    }

    /**
     * Items missing from the menu are skipped. In a folder with restricted grants, an item whose
     * action is not granted stays enabled but is greyed: gray title, icon alpha 123. Tapping it
     * shows the disabled message through onOptionsItemSelected.
     */
    private void setMenuItemEnabled(Menu menu, int id, boolean enabled) {
        MenuItem item = menu.findItem(id);
        if (item == null) {
            return;
        }
        item.setEnabled(enabled);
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

    /**
     * When the footer really changed, the button width fits its new label. Example: padding 32 and
     * a label 80 wide give 112. When nothing changed, the check is undone so the button still
     * matches the footer.
     */
    void onToggleChanged(CompoundButton button, boolean state) {
        if (toggleFooterVisibility(state)) {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            int padding = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
            String toggleText = (state ? toggleButton.getTextOn() : toggleButton.getTextOff())
                .toString();
            params.width = (int) (padding + toggleButton.getPaint()
                .measureText(toggleText.toUpperCase()));
            button.setLayoutParams(params);
            viewModel.onFooterToggled(state);
        } else {
            button.setChecked(!state);
        }
    }

    /**
     * The DKIM warning is inflated into the header only when the delegate judges the letter's DKIM
     * data worth a warning.
     */
    private void inflateDkimView() {
        if (messageContent != null && dkimDelegate.shouldShowDkimWarning(
            messageContent.getDkim())) {
            dkimDelegate.inflateDkimWarning(LayoutInflater.from(getContext()), headerContainer);
        }
    }

    /**
     * Without content, or in ACCESS_DENIED, every action is disabled. Save to cloud also needs
     * attachments, and save or share all need no empty attachment. Translate depends only on
     * loaded content without an AMP body.
     */
    private void updateToolbarMenu(Menu menu) {
        final MailMessageContent messageContent = getMessageContent();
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

    /**
     * Shows the toolbar with both flags set.
     */
    private void showToolBarAnimated() {
        toolBarAnimator.show(true, true);
    }

    /**
     * Lets other classes rebuild the menu and get the resolution.
     */
    public static Resolution getResolution(MailViewFragment fragment) {
        return fragment.buildOptionsMenu();
    }

    /**
     * The url or address under the last touch; null without a hit test result.
     */
    @Nullable
    private String getHitTestExtra() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null ? result.getExtra() : null;
    }

    /**
     * Links are requested only when the content has a link group id.
     */
    private void updateAttachLinks() {
        if (messageContent.getAttachLinkGroupId() != null) {
            viewModel.requestAttachLinks(getMessageContent());
        }
    }

    /**
     * The trash folder comes from the grants manager, with the mailbox's trash id as default. The
     * undo listener is built for the same folder.
     */
    private void moveToTrash() {
        MailsUndoStringProvider undoStringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory completeListenerFabric =
            new WaitForActionDialogComplereFactory();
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
            .messageAction("MoveToBin", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Only the first loaded banner is bound: once a binder exists, later calls do nothing. The DFP
     * container is added to the footer, and the binder is bound with the header parameters and the
     * footer as position provider. Its impressions are fed by scrolling, and padding keeps the
     * button clear.
     */
    @Override
    public void onAdBannerLoaded(@NonNull AdvertisingParameters advertisingParameters,
                                 @NonNull AdvertisingBanner advertisingBanner) {
        if (!hasBannerBinder()) {
            footerConfiguration.addSectionView(dfpContainer.getContainer(), FooterSections.DFP_AD_BAR);
            bannerBinder = advertisingBanner
                .getCurrentProvider()
                .getType()
                .getBinderFactory()
                .createReadEmailBannerBinder(getContext(), advertisingBanner);
            bannerBinder.setParameters(advertisingParameters);
            bannerBinder.bind(
                applyBannerParameters(
                    ReadEmailBannerBinder.Surface.of(dfpContainer.getAdView())
                        .setPositionProvider(footerConfiguration)
                )
            );
            scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD,
                new AdScrollListener(bannerBinder.getImpressionHandler()));

            footerConfiguration.setBottomPadding(getFabAreaSize());
        }
    }

    /**
     * Without the FORWARD grant the disabled message is shown instead.
     */
    public void forward() {
        if (!hasGrant(GrantsEnum.FORWARD)) {
            showDisableActionMessage();
            return;
        }
        final Intent intent = WriteActivity.createIntent(getContext(), com.my.mail.R.string.action_forward);
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext())
            .messageAction("Forward", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * An empty sender is used when there is no content; the check runs only when enabled in
     * settings.
     */
    void checkSenderSettings() {
        MailMessageContent messageContent = getMessageContent();
        String sender = messageContent != null ? messageContent.getFrom() : "";
        if (BaseSettingsActivity.isSenderCheckEnabled(getAppContext())) {
            viewModel.checkSender(sender);
        }
    }

    /**
     * Null when the letter has no payments meta.
     */
    @Override
    @Nullable
    public String getPaymentsText() {
        MailPaymentsMeta meta = getMailPaymentsMeta();
        if (meta != null) {
            return meta.getPaymentDescription();
        }
        return null;
    }

    /**
     * The payments plate's action adds the sender as a contact.
     */
    @Override
    public void onPaymentsAction() {
        onAddContactClick();
    }

    @Override
    @Nullable
    public MailMessageContent getMessageContent() {
        return messageContent;
    }

    /**
     * Uses the folder's name when the folder manager returns one; otherwise a generic message.
     */
    protected String getProtectedFolderMessage() {
        String message;
        final long folderId = getHeaderInfo().getFolderId();
        FoldersManager foldersManager = dataManager.getFoldersManager();
        final ContextualMailBoxFolder folder =
            foldersManager.getFolder(new AccessCallBackHolder(getAccessState(), null), folderId);
        final String folderNameIfPublic = folder != null ? folder.getName(getActivity()) : null;
        if (folderNameIfPublic == null) {
            message = getString(com.my.mail.R.string.message_in_protected_folder);
        } else {
            message =
                getString(com.my.mail.R.string.message_in_protected_folder_template, folderNameIfPublic);
        }
        return message;
    }

    /**
     * Keeps the view in the middle third of the screen. Example: a screen 1800 high gives barriers
     * at 600 and 1200; a view at 300 scrolls by -300 and one at 1500 by +300. Views outside the
     * message container are ignored.
     */
    public void scrollViewIntoView(@NonNull View view) {
        if (isDescendantOf(view, getMessageContainer())) {
            int[] viewPosition = new int[2];
            view.getLocationOnScreen(viewPosition);
            int viewsTop = viewPosition[1];
            DisplayMetrics metrics = getAppContext().getResources().getDisplayMetrics();
            int topBarrier = metrics.heightPixels / 3;
            int bottomBarrier = topBarrier * 2;
            if (viewsTop < topBarrier) {
                getMessageContainer().scrollBy(0, viewsTop - topBarrier);
            } else if (viewsTop > bottomBarrier) {
                getMessageContainer().scrollBy(0, viewsTop - bottomBarrier);
            }
        }
    }

    /**
     * The payment plate container is shown as soon as it holds a view.
     */
    @Override
    public void addFooterView(@NotNull View view) {
        contentContainer.addView(view);
        contentContainer.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getPlateDelegate() {
        return plateDelegate;
    }

    @Override
    public void onSubmitClick() {
        log.d("onSubmitClick");
        handleSubmit();
    }

    public CategoryViewModel getCategoryViewModel() {
        return CategoryViewModelConverter.convert(getHeaderInfo(), getAppContext());
    }

    /**
     * Requests the content through the view model, showing the password dialog only when asked.
     */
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
        openFile(uri, mimeType);
    }

    /**
     * Only the current page returns views; others return null.
     */
    @Nullable
    @Override
    public android.view.View findViewByIdIfReady(int id) {
        if (!isActiveFragment()) {
            return null;
        }
        android.view.View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Returns true only when the hidden block changed its visibility. When it already matches the
     * request, nothing happens and false is returned.
     */
    protected boolean toggleFooterVisibility(boolean makeVisible) {
        webView.invalidate();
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

    /**
     * The content must allow smart replies, and the feature must be enabled or a fast reply
     * already active.
     */
    @Override
    public boolean isSmartReplyAvailable() {
        return messageContent != null && messageContent.isSmartReply()
            && (dataManager.isFeatureEnabled(MailFeature.SMART_REPLY, getAppContext()) || isSmartReplyActive());
    }

    /**
     * The dialog gets the folder's grants and the current folder, and is added under the tag that
     * removeDialogs removes.
     */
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
        getFragmentManager().beginTransaction()
            .add(folderSelectDialog, "FOLDER_SELECTION_DIALOG")
            .commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext())
            .messageAction("Move", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Flags an unflagged letter and clears the flag of a flagged one; without the grant the
     * disabled message is shown.
     */
    public void toggleImportantFlag() {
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

    /**
     * Formats the string resource with the arguments and shows it as a notification.
     */
    @Override
    public void showFormattedMessage(int id, @NotNull String... formatArgs) {
        String text = String.format(getResources().getString(id), formatArgs);
        AppReporter.from(requireContext())
            .newNotification()
            .withMessage(text)
            .show();
    }

    /**
     * New money attachments replace the old ones and the strip is rebuilt.
     */
    @Override
    public void onMoneyAttached(@NotNull Collection<AttachMoney> attachMoneyGroup) {
        setAttachMoney(attachMoneyGroup);
        updateAttachmentsAdapter();
    }

    /**
     * The dialog depends on the config and on removal after spam; its request code is the
     * unsubscribe code for a mail.
     */
    public void showUnsubscribeDialog() {
        ResultReceiverDialog fragment = createConfirmDialog(createEditorFactory());
        fragment.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        getFragmentManager().beginTransaction()
            .add(fragment, "UnsubscribeCompleteDialog")
            .commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext())
            .messageAction("Unsubscribe", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Pending transactions are run first, so a promo added just before is found. A detached
     * fragment reports false.
     */
    @Override
    public boolean isNoPromoShown() {
        if (isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.executePendingTransactions();
            Fragment fullScreenFragment =
                fragmentManager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
            Fragment promoDialogFragment =
                fragmentManager.findFragmentByTag("dialog_promote_feature");
            return fullScreenFragment == null && promoDialogFragment == null;
        }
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
    private View ccBlock;

    /**
     * Ignored when the fragment is not added.
     */
    @Override
    public void onAttachPreviewClick(int pos) {
        if (isAdded()) {
            openAttachIfAvailable((AttachInformation) attachmentsAdapter.getItemAt(pos), pos);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailClicked(getMailMessageIdOrEmpty(), getAccount());
        }
    }

    public AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }

    /**
     * Toggles by the header's new flag and tells the trusted mail delegate which action was taken.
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

    /**
     * True with more than one recipient; false without content.
     */
    public boolean hasMultipleRecipients() {
        return getMessageContent() != null && getMessageContent().getRecipientsCount() > 1;
    }

    @Override
    public
    @Nullable
    MailMessageContent getMessageContent2() {
        return messageContent;
    }

    /**
     * A content uri only reports success. A file uri names the folder it was saved in; a uri
     * without a path shows nothing.
     */
    @Override
    public void onFileSaved(@NonNull Uri fileUri, @NonNull String url) {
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
     * Finds the plain attachment with this part id among the strip's items; links and other kinds
     * are skipped. Null when nothing matches.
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

    /**
     * Stops the render timer and passes the height to the container, then tells the read tracker
     * that content rendered.
     */
    @Override
    public void onContentHeightChanged(int height) {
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

    /**
     * Also re-enables the icon.
     */
    void setFlagged(boolean flagged) {
        favoriteIcon.setChecked(flagged);
        favoriteIcon.setEnabled(true);
    }

    /**
     * The child fragment manager, or null when the fragment is not added.
     */
    @Override
    public
    @Nullable
    FragmentManager getFragmentManager2() {
        if (isAdded()) {
            return getChildFragmentManager();
        }
        return null;
    }

    @Override
    public void onSaveAsLocationChosen(@NotNull Uri uri) {
        saveAsConfiguration.invokeSaveAs(uri);
    }

    /**
     * Wraps the web view's print adapter and restarts the loader, whose PdfPrintLoader builds the
     * PDF from it.
     */
    public void setPrintAdapter(PrintDocumentAdapter printAdapter) {
        pdfPrintAdapter = new PdfPrintAdapter(getActivity(), printAdapter);
        restartAttachLoader();
    }

    /**
     * Reloads through the view model with an action builder for this mailbox.
     */
    protected void reloadMessage() {
        viewModel.reload(headerInfo.getFolderId(), new ActionBuilderImpl<>(getAppContext(), dataManager));
    }

    /**
     * Seconds from the header's milliseconds. Example: 5000 gives "5". Null without a header.
     */
    @Override
    public
    @Nullable
    String getTimeString() {
        if (headerInfo != null) {
            return String.valueOf(headerInfo.getTime() / 1000L);
        }
        return null;
    }

    /**
     * Closes the save-all progress dialog only while it is showing.
     */
    @Override
    public void dismissProgress() {
        ProgressDialogFragment progressDialogFragment = findSaveAllDialog();
        if (progressDialogFragment != null && progressDialogFragment.isShowing()) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Hides the placeholder, shows the attachment counter only when there are attachments, and
     * shows the web view. Nothing happens without a web view.
     */
    void showContent() {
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

    /**
     * Blocks image loading and shows the button. The event is skipped when isFooterShown is true,
     * because the evaluator aborts then.
     */
    @Override
    public void onImagesPolicyChanged() {
        if(imagesBlockView != null){
            imagesBlockView.setVisibility(View.VISIBLE);
        }
        if(webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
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

    /**
     * The payment plate container is hidden once it is empty.
     */
    @Override
    public void removeFooterView(@NotNull View footerView) {
        contentContainer.removeView(footerView);
        if(contentContainer.getChildCount() == 0) {
            contentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        reloadMessage();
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

    /**
     * Posted, because the callback may come from outside the main thread.
     */
    @Override
    public void onWebContentReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        });
    }

    /**
     * The progress dialog is added to the host's fragment manager with this fragment as target.
     */
    @Override
    public void showSaveImageProgress() {
        Fragment progressDialog = ProgressDialogFragment
                .newInstance(getResources().getString(R.string.downloading));
        progressDialog.setTargetFragment(this, RequestCode.PROGRESS.id());
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(progressDialog, "save_image_progress").commitAllowingStateLoss();
    }

    protected void findCcAddressBlock() {
        ccAddressBlock = (LetterView) headerContainer.findViewById(R.id.cc_addr_block);
    }

    /**
     * Needs the host and the message container. It takes the host's animator, registers the
     * toolbar scroll listener, and gives the container the click listener and the animator.
     */
    public void setupToolbar() {
        if (getActivity() != null && messageContainer != null) {
            toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolbarAnimator();
            ToolBarAnimator.InnerScrollListenerDelegate delegate = getInnerScrollListener(getActivity());
            scrollRegistry.register(ScrollRegistry.Position.TOOLBAR,
                    new MailMessageContainerOnScrollListener(getActivity(), delegate));
            messageContainer.setClickListener(new MessageContainerClickListener(this));
            messageContainer.setToolbarAnimator(toolBarAnimator);
        }
    }

    /**
     * Searches the mailbox for letters from this address, without an animation.
     */
    @Override
    public void openSearchFrom(String emailFrom) {
        startActivity(new Intent(getActivity(), SearchActivity.class)
        .putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(emailFrom))
        .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
        .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    /**
     * A missing view is reported through an assertion with the state of the fragment and nothing
     * is bound. Otherwise the label is set and the header view added, which is the toggle for FROM
     * and an empty Space for the others.
     */
    @Override
    public void initAddresses(@NotNull LetterViewType letterViewType, boolean hasAddress) {
        LetterView view = letterViewType.getView(this);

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
        if (headerToLabel == null) {
            headerToLabel = LayoutInflater.from(getActivity())
                    .inflate(R.layout.mailview_header_to_label, null);
        }
        ((TextView) headerToLabel.findViewById(R.id.label))
                .setText(letterViewType.getLabelRes());

        View headerView = getLetterHeaderView(letterViewType);
        if (headerView == null) {
            headerView = new Space(getActivity());
        }

        view.setLabelAndContent(headerToLabel, headerView);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored before the toggle exists.
     */
    @Override
    public void setReadToggleChecked(boolean isRead) {
        if(toggleButton == null){
            return;
        }

        toggleButton.setChecked(isRead);
    }

    protected void findFromAddressBlock() {
        letterView = (LetterView) headerContainer.findViewById(R.id.from_addr_block);
    }

    /**
     * Only the current page with content asks the data manager to refresh it.
     */
    public void onRefreshRequested() {
        if (isActiveFragment() && messageContent != null) {
            dataManager.refreshMessageContent(messageContent);
        }
    }

    /**
     * The reminder goes right after a DKIM block when there is one, and at the top otherwise.
     */
    public void addReminderBlock(View reminderView) {
        headerContainer.addView(
                reminderView,
                dkimDelegate.hasDkimBlock(headerContainer) ? 1 : 0);
    }

    public DeepFastReply getFastReply() {
        return deepFastReply;
    }

    /**
     * Updates the footer, destroys the DFP banner, and counts the top ad when its container is
     * visible.
     */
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

    /**
     * An empty list is ignored. The first reply sets isCategoryLoaded. A new delegate and chip
     * view are built and placed in the footer, which gets the button room and goes back to the
     * container. The sender and state go to the delegate.
     */
    @Override
    public void onSmartRepliesLoaded(@NotNull String msgId,
                                     @NotNull SmartReplyInfo smartReplyInfo, @NotNull String from) {
        List<SmartReply> smartReplies = smartReplyInfo.getReplies();
        if (smartReplies.size() > 0) {
            boolean isDefault = smartReplies.get(0).isDefault();
            isCategoryLoaded = isDefault;
            smartReplyDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo());
            View smartReplyView = createSmartReplyView(extractSmartReplies(smartReplies));
            footerConfiguration.addComponent(smartReplyView,FooterSections.SMART_REPLY);
            trackSmartReplyOpened();
            footerConfiguration.setBottomOffset(getFabAreaSize());
            messageContainer.setFooter(footerConfiguration.getFooterView());
            smartReplyDelegate.setSender(from);
            smartReplyDelegate.updateState(isSmartReplyReady(), isRenderReady());
        }
    }

    /**
     * The message appears only when the permission can no longer be requested.
     */
    @Override
    public void onStoragePermissionDenied() {
        if(Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
            Toast.makeText(getContext(),
                    getString(R.string.permission_external_storage_attach),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the sender from the loaded content when there is one, otherwise from the header, then
     * the hidden block.
     */
    @Override
    public void onContactInfoRequested() {
        HeaderInfo info = (messageContent != null) ? buildHeaderInfo(messageContent) : headerInfo;
        setFromAddress(info);
        initHiddenBlock();
    }

    /**
     * Google Pay results go to the payments delegate alone. Other results are handled by code for
     * cancelled and OK results; super and the undo handling then run for every result.
     */
    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {

        if (requestCode == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.onGooglePayResult(resultCode, data);
            return;
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ATTACHMENTS_ACTIVITY:
                    // When the gallery reports the letter as deleted, an error is shown and the
                    // screen goes back.
                    boolean isDeleted = data != null && data.getBooleanExtra("mail_deleted", false);
                    if (isDeleted) {
                        AppReporter.getInstance(getContext()).getBuilder()
                                .withMessage(R.string.unable_to_load_message).asError().show();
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
                    // Even a cancelled add refreshes the sender's contact info.
                    viewModel.refreshContact(getMessageContent().getFrom());
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    changeTransactionCategory(data, false);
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
                    changeTransactionCategory(data, true);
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
                    String id = data.getStringExtra("extra_tr_id");
                    cancelMoneyProcessor.cancelTransaction(attachmentsAdapter, id);
                }
                break;
                case LETTER_REMINDER:
                    letterReminderDelegate.handleResult(data);
                    break;
                case GET_CLOUD_PATH_FOR_ATTACHES: {
                    CloudFolderChooserFeature cloudFolderChooserFeature = Features.Companion.getFeature(CloudFolderChooserFeature.class);
                    String folderPath = (cloudFolderChooserFeature != null) ? cloudFolderChooserFeature.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    saveAttachmentsToCloud(folderPath);
                    }
                    break;
                case GET_CLOUD_PATH_FOR_ONE_ATTACH: {
                    CloudFolderChooserFeature cloudFolderChooserFeature = Features.Companion.getFeature(CloudFolderChooserFeature.class);
                    String folderPath = (cloudFolderChooserFeature != null) ? cloudFolderChooserFeature.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    // The attachment comes back in the extra that saveToCloud put into the chooser
                    // intent.
                    saveAttachToCloud(folderPath, (Attach) data.getSerializableExtra("EXTRA.HIDDEN.ATTACH"));
                    }
                    break;
                case MOVE_MAIL:
                    if(data != null) {
                        final long folderToId = data.getLongExtra("extra_folder_to", -1L);
                        // -1 is the default when no folder came back, so nothing is counted.
                        if(folderToId > -1L) {
                            MoveToAnalyticsManager.trackMove(requireContext(), folderToId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        handleUndoResult(data);
    }

    /**
     * Arguments: whether the footer was shown, and the policy name. evaluate returns the name and
     * asks to abort when the flag is true.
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
     * Address blocks of the header, each with its label and the getter that finds its view.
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

    /**
     * Forwards the vertical scroll to the toolbar's inner listener and keeps listening.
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
    private boolean isRetryPossible;

    private View mailViewContainer;
    private View toBlockDivider;

    /**
     * Binds the To and CC addresses and shows each divider only when its list is not empty.
     * Without content only the views are looked up.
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

    /**
     * While tracking, reports a leave with the duration measured so far.
     */
    public void resumeReadDurability() {
        if (readDurabilityDelegate.isTracking()) {
            trackMessageLeave(readDurabilityDelegate.getDuration());
        }
    }

    /**
     * The web view is laid out again after the squash button changes the header's height.
     */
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
     * Replaces the bubbles of the block with one per address. Nothing happens when the block has
     * no view.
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
        applyPendingState(State.LOADING_CONTENT);
    }

    /**
     * Sets the field before apply, because apply can read the state or move on to another state,
     * as LOADED_CONTENT_OK does.
     */
    protected void applyState(State state) {
        log.d("Apply state " + state + " this = " + this);
        this.state = state;
        state.apply(this);
    }

    /**
     * The view model parses the addresses and answers through showAddresses or addLetterView.
     */
    protected void setAddresses(LetterViewType type, @Nullable String addresses) {
        viewModel.parseAddresses(type, addresses);
    }

    @Override
    public void printMessage(@NonNull MailMessageContent content) {
        messagePrinter = new MessagePrinter(getContext(), content);
        messagePrinter.print(getActivity());
    }

    /**
     * Read permission is granted to the opening app, and a local path is turned into a content uri
     * first.
     */
    @Override
    public void openFile(@NonNull final Uri filePath, @Nullable final String mime) {
        final Intent mimeChooseIntent = new Intent(Intent.ACTION_VIEW);
        mimeChooseIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        mimeChooseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mimeChooseIntent.setDataAndType(toShareableUri(filePath), mime);
        startActivitySafely(mimeChooseIntent);
    }

    /**
     * An empty array without a header.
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

    /**
     * The chosen path becomes a file uri for the pending save.
     */
    @Override
    public void onFolderSelected(@NotNull String filePath) {
        saveAsConfiguration.invokeSaveAs(Uri.fromFile(new File(filePath)));
    }

    protected void initToView() {
        secondLetterView = headerContainer.findViewById(com.my.mail.R.id.to_addr_block);
    }

    /**
     * Also given to the analytics provider.
     */
    public void setAnalyticsListener(AnalyticsEventListener listener) {
        this.analyticsListener = listener;
        this.analyticsProvider.setListener(listener);
    }

    @Override
    public void onContentReady(@NonNull MailMessageContent contentOk, @Nullable BannersContent topBanners, @Nullable BannersContent bottomBanners) {
        onContentLoaded(contentOk, topBanners, bottomBanners);
    }

    /**
     * The dialog titles come from the items and each choice runs the action at the same position.
     */
    @Override
    public void showAttachDialog(@NonNull final List<? extends AttachDialogItem> items, final AttachInformation attach) {
        List<CharSequence> itemList = new ArrayList<>();

        for (AttachDialogItem item : items) {
            itemList.add(item.getItemTitle(getContext()));
        }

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
     * The add-contact footer needs usable settings, a new contact, contact meta and an app that
     * can insert contacts.
     */
    public boolean isReadyToRender() {
        return canUseSettings() && hasPendingRefresh && getMetaContact() != null && canInsertContact();
    }

    @Override
    @NotNull
    public String getMessageId() {
        return getMailMessageIdOrEmpty();
    }

    protected LetterView getFromView() {
        return letterView;
    }

    public boolean isAmpContent() {
        return isAmpMode;
    }

    @Override
    public void onUnsubscribeClicked() {
        showUnsubscribeDialog();
    }

    @Override
    @NonNull
    public PhishingViewDelegate getPhishingDelegate() {
        return phishingDelegate;
    }

    /**
     * Subclasses override these layout getters to change the header.
     */
    protected int getHeaderLayoutRes() {
        return com.my.mail.R.layout.mailview_header_from_to;
    }

    /**
     * Email items take the address from the extra. "Open link" uses the current hit type rather
     * than the item's. Image save goes to the default destination, share saves it with a name, and
     * open saves it to downloads. Unknown ids, or a save without a context, return false.
     */
    public boolean onWebViewMenuItemSelected(final WebViewMenu.Item item) {
        switch (item.getId()) {
            case com.my.mail.R.id.action_email_copy:
                copyEmailToClipboard(extractLinkUrl(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_email_send:
                writeToAddress(extractLinkUrl(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_email_find:
                openSearchFrom(extractLinkUrl(item.getExtra(), item.getType()));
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
                final Context context = getContext();
                if (context == null) {
                    return false;
                }
                Uri destinationUri = DestinationToDownloads.getDestinationUri(context);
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
     * Adds the web events bridge and the AMP bridge with the sender and recipients, blocks mixed
     * content, then shows the fallback HTML.
     */
    @Override
    public void onAmpContentReady(@NonNull String amp, @NonNull String fallback) {
        webView.addJavascriptInterface(new WebEventsInterface(getAppContext(),
                getConfiguration().getWebEventsConfig().getAllowedEvents(), this), "MailRuWebviewInterface");
        MailMessageContent content = getMessageContent();
        webView.addJavascriptInterface(new AmpBridge(getConfiguration().getAmpConfig(), amp,
                content != null ? content.getFrom() : fromAddress,
                content != null ? content.getTo() : "", this), "AmpBridge");
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        showMessageContent(fallback);
    }

    @Override
    public void onAmpFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switchFromAmp();
            }
        });
    }

    /**
     * Banners need ads enabled and the consent check; top banners also need the top switch and a
     * data manager. AMP mode needs the config switch and a non-empty AMP body. The background
     * follows the theme, the menu is rebuilt and LOADED_CONTENT_OK is requested.
     */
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
        isAmpMode = getConfiguration().getAmpConfig().isEnabled() && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());
        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        buildOptionsMenu();
        applyPendingState(State.LOADED_CONTENT_OK);
    }

    /**
     * The translated text is rendered like a body.
     */
    @Override
    public void onTranslated(@NonNull String translatedText) {
        renderMailBody(translatedText);
    }

    @Override
    @NonNull
    public TransitionDetachableFactory createTransitionFactory() {
        return new TransitionDetachableFactory.MailViewFactory<>(getContext());
    }

    /**
     * Clears the push notification of this message for its account.
     */
    public void clearNotification() {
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

    /**
     * The loader is destroyed so the next print restarts it, and its string result is shown as a
     * notification.
     */
    @Override
    public void onLoadFinished(Loader<String> loader, String toast) {
        getLoaderManager().destroyLoader(loader.getId());
        AppReporter.from(getContext())
                .createNotification()
                .withMessage(toast)
                .build()
                .show();
    }

    @Override
    public void onAccessDenied() {
        applyPendingState(State.ACCESS_DENIED);
    }

    /**
     * Marks the letter checked and rebinds the addresses.
     */
    @Override
    public void onPhishingPlateAction() {
        PhishingProvider.markChecked(getContext(), headerInfo.getMailMessageId());
        onContactInfoRequested();
    }

    @Override
    @NonNull
    public TrustedMailViewDelegate getTrustedMailDelegate() {
        return trustedMailDelegate;
    }

    /**
     * Clears only when the listener asks for it for this message.
     */
    protected void clearNotificationIfNeeded() {
        String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        if (messageId != null && mailViewListener != null && mailViewListener.shouldClearNotification(messageId)) {
            clearNotification();
        }
    }

    @Override
    public void onPaymentConfirmed() {
        paymentPlatesDelegate.confirmPayment();
    }

    @Override
    public void showErrorMessage(final int messageResId, final String... args) {
        final String message = String.format(getResources().getString(messageResId), args);
        AbstractErrorReporter.from(requireContext())
                .createNotification()
                .withMessage(message)
                .build()
                .show();
    }

    /**
     * Sets scroll bars, long press, zoom without on-screen controls, wide viewport with overview,
     * no cache, and JavaScript, which the JS bridges need.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void setupWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLongClickable(true);
        webView.setInitialScale(1);
        WebSettings webSettings = webView.getSettings();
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

    /**
     * Failed initialization counts as no content even with a letter loaded.
     */
    public boolean hasContent() {
        return messageContent != null && state != State.INITIALIZATION_ERROR;
    }

    /**
     * The icon is updated before the operation runs.
     */
    public void markAsReadIfNew() {
        if (headerInfo.isNew()) {
            setUnreadChecked(false);
            viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        }
    }

    @Override
    public void onPaymentDeclined() {
        paymentPlatesDelegate.declinePayment();
    }

    /**
     * Opens the sharing screen with the address as recipient.
     */
    @Override
    public void writeToAddress(String rfc822Token) {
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

    /**
     * The pair read by LoadingPolicyEvaluator: the footer flag and the policy name.
     */
    Pair<Boolean, String> getLoadState() {
        return new Pair<>(isFooterShown, getLoadingPolicyFactory().toString());
    }

    @Keep
    @NonNull
    public String getAccount() {
        // An empty string stands for "no header yet". getMailMessageIdOrEmpty uses the same convention,
        // and getFolderId returns -1 instead.
        return headerInfo == null ? "" : headerInfo.getAccountName();
    }

    /**
     * -1 without a header.
     */
    @Override
    public long getFolderId() {
        return headerInfo == null ? -1 : headerInfo.getFolderId();
    }

    /**
     * A parse error is logged and gives null.
     */
    @Override
    @Nullable
    public MailPaymentsMeta getMailPaymentsMeta() {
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

    /**
     * Sends the file to another app; a missing handler shows an error.
     */
    @Override
    public void shareFile(@NonNull Uri filePath, @Nullable String mime) {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, filePath);
        sendIntent.setType(mime);
        startActivitySafely(sendIntent);
    }

    @Override
    @Nullable
    public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    public MailMessageContainer getMessageContainer() {
        return messageContainer;
    }

    /**
     * The first call opens the render gate and renders. Scroll analytics then use the new height.
     */
    public void updateContentHeight() {
        if (!contentHeightReported) {
            contentHeightReported = true;
            renderMailBody();
        }
        if (messageContainer != null) {
            updateScrollAnalytics(messageContainer.getContentHeight());
        }
    }

    /**
     * The PDF printer loads into pdfPrintClient, whose finished page comes back through
     * setPrintAdapter.
     */
    @Override
    public void printToPdf(@Nullable MailMessageContent content) {
        if (content != null) {
            new PdfPrinter(getAppContext(), content).print(pdfPrintClient);
        }
    }

    /**
     * One footer view is made and rebound for each call.
     */
    @Override
    public MailFooter createFooter(MailInfo info, View.OnClickListener listener) {
        if (mailFooter == null) {
            mailFooter = new MailFooter(getContext());
        }
        mailFooter.bind(info, listener);
        return mailFooter;
    }

    @Override
    public void onLoadingRequested() {
        onMessageLoading();
    }

    @Override
    public void removeNoticeView(@NotNull View view) {
        noticeContainer.removeView(view);
    }

    /**
     * Kept for LOAD_ERROR, which reads it in apply.
     */
    @Override
    public void onLoadError(boolean isRetryPossible) {
        this.isRetryPossible = isRetryPossible;
        applyPendingState(State.LOAD_ERROR);
    }

    @NonNull
    public String getMailMessageIdOrEmpty() {
        return headerInfo == null ? "" : headerInfo.getMailMessageId();
    }

    /**
     * The id of the shown letter; null before the fragment has a header.
     */
    @Nullable
    public String getMailId() {
        return headerInfo == null ? null : headerInfo.getMailMessageId();
    }

    /** Same as {@link #getHeaderInfo}. */
    public HeaderInfo getMailHeaderInfo() {
        return getHeaderInfo();
    }

    /** Same as {@link #getMessageContent}. */
    @Nullable
    public MailMessageContent getMailContent() {
        return getMessageContent();
    }

    /** Same as {@link #scrollViewIntoView}. */
    public void scrollToView(@NonNull View view) {
        scrollViewIntoView(view);
    }

    /** Same as {@link #onRefreshRequested}. */
    public void refresh() {
        onRefreshRequested();
    }

    /**
     * The host changed its toolbar animator: the toolbar is set up again with the new one.
     */
    public void onToolbarAnimatorChanged() {
        setupToolbar();
    }

    /** Same as {@link #onMessageShown}. */
    public void onShown() {
        onMessageShown();
    }

    /**
     * The letter became the current page: its menu items take part in the host's menu.
     */
    public void onBecameVisible() {
        setMenuVisibility(true);
    }

    /**
     * The letter is no longer the current page: its menu items leave the host's menu.
     */
    public void onBecameHidden() {
        setMenuVisibility(false);
    }

    /**
     * The user picked this letter: a new letter is marked read.
     */
    public void onSelected() {
        if (headerInfo != null) {
            markAsReadIfNew();
        }
    }

    /**
     * Only a letter whose content is loaded can be refreshed.
     */
    public boolean needsRefresh() {
        return hasContent();
    }

    /** Same as {@link #onRefreshRequested}. */
    public void onPageChanged() {
        onRefreshRequested();
    }

    /** Same as {@link #showAccessDenied}: the letter cannot be shown until the account signs in. */
    public void showAuthError() {
        showAccessDenied();
    }

    /** Same as {@link #refreshContent}. */
    public void notifyMailViewChanged() {
        refreshContent();
    }

    /** Same as {@link #refreshHeader}. */
    public void onMailViewUpdated() {
        refreshHeader();
    }

    /**
     * Uses the account, message and sender to check the local copy.
     */
    public void openAttachIfAvailable(AttachInformation attach, int position) {
        // Opens the attachment unless it is neither stored locally nor obtainable
        if (!AttachmentHelper.isAttachCached(getContext(), headerInfo.getAccountName(), headerInfo.getMailMessageId(),
                fromAddress, attach) && !canDownloadAttach(headerInfo.getAccountName(), attach, getAppContext())) {
            // Shows the error asking to restore the internet connection.
            showAttachUnavailable();
        } else {
            openAttachmentGallery(attach, position);
        }
    }

    /**
     * A new contact makes the footer offer adding it.
     */
    @Override
    public void onContactLoaded(boolean contactIsNew) {
        hasPendingRefresh = contactIsNew;
        updateContactActions();
    }

    @Override
    @NotNull
    public TaxiDelegate getTaxiDelegate() {
        return taxiDelegate;
    }

    @Override
    public void onTabNameChanged(String tabName) {

    }

    @Override
    public void openSecurityLettersLink() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(R.string.security_letters_link))));
    }

    /**
     * The base class has no custom view, so addLetterView hides the block.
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
        // The letter is readable while it is current for the listener, the fragment is resumed,
        // and it is the current page.
        return mailViewListener.isCurrentMail(headerInfo.getMailMessageId()) && isResumed() && isActiveFragment();
    }

    @Override
    public void showAccessDenied() {
        applyPendingState(State.ACCESS_DENIED);
    }

    /**
     * Only FROM gets the toggle header view.
     */
    @Nullable
    protected View getLetterHeaderView(@NonNull LetterViewType letterViewType) {
        if (letterViewType.equals(LetterViewType.FROM)) {
            return getHeaderView();
        }
        return null;
    }

    /**
     * Types 0 and 1 show the existing category with an arrow, type 2 an "add category" plate
     * without one; any other type throws. The view event counts only when a plate is shown for a
     * model other than the last one, which is then stored.
     */
    @Override
    public void updateCategoryPlate() {
        Configuration.CategoryChangeBehavior categoryChangeBehavior = ConfigurationRepository.from(getAppContext()).getConfiguration().getCategoryChangeBehavior();
        if (canChangeCategory()) {
            boolean isPlateShownNow = false;
            CategoryViewModel categoryViewModel = getCategoryViewModel();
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
                        // The whole notice container is cleared, not only the category plate.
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

            if (isPlateShownNow && !categoryViewModel.equals(this.categoryViewModel)) {
                trackCategoryAlertView();
            }
            this.categoryViewModel = categoryViewModel;
        }
    }

    /**
     * Needs a host, the sender view and content; the plate decides by message id and newsletter
     * flag.
     */
    @Override
    public boolean isNotificationPromoAvailable() {
        return getActivity() != null && letterView != null && messageContent != null
                && notificationPromoPlate.shouldShow(messageContent.getId(), messageContent.isNewsletter());
    }

    /**
     * The name is cut with an ellipsis to fit the message view's width and shown under the
     * downloading label with the progress.
     */
    @Override
    public void onAttachDownloadProgress(@NonNull String attachName, int progressValue) {
        ProgressDialogFragment progressDialog = findSaveAllDialog();
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            TextView messageView = progressDialog.getMessageView();
            CharSequence ellipsizedName = TextUtils.ellipsize(attachName, messageView.getPaint(), messageView.getWidth(),
                    TextUtils.TruncateAt.END);
            progressDialog.setMessage(String.format("%s%n%s",
                    getResources().getString(R.string.downloading_attachment), ellipsizedName));
            progressDialog.setProgressValue(progressValue);
        }
    }

    @Override
    public void onDateTimeSelected(Date initialDate, Date date, String tag) {
        letterReminderDelegate.onReminderTimeSelected(date.getTime());
    }

    @Override
    public void showDialogPromoIfAllowed() {
        // Promos are shown only on the current page.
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

    /**
     * The payments delegate is built first because the plate delegates need its presenter factory.
     * The show rule is added here and removed in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mailViewListener = CastUtils.cast(activity, MailViewListener.class);
        pdfPrintClient = new PdfPrintWebViewClient(this);
        getInnerScrollListener(activity).addShowRule(getShowRule());
        PlateDelegatesFactory plateDelegatesFactory = new ReadMailPlateDelegatesFactory();
        FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(
                this, requireActivity(), InteractorObtainers.from(this), findInteractorAccessor(activity));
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

    /**
     * The view model comes first. The plate delegates from onAttach restore their state before the
     * rest. readArguments runs before translateSection takes the message id and before
     * buildOptionsMenu, which needs the header.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelObtainerKt.obtainViewModel(this, MailViewViewModel.class, this, findInteractorAccessor(requireActivity()));
        isFooterShown = savedInstanceState != null;
        imagePresenter = createImagePresenter(
                new ImageLoaderModeManagerImpl(
                        PreferenceManager.getDefaultSharedPreferences(getContext()),
                        getContext()
                ),
                this
        );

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

        setHasOptionsMenu(true);
        letterReminderDelegate = new LetterReminderDelegate(this);
        calendarDelegate = new CalendarCreateEventDelegate(
                this,
                dataManager,
                MailAppDependencies.analytics(getAppContext()),
                dataManager.getMailboxContext()
        );
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration());
        translateSection = new TranslateSection(this, new ViewModelObtainer(this, this, null), getMailMessageIdOrEmpty(), getPresenterDependencies());
        buildOptionsMenu();
        processDeeplinkSmartReplies();
    }

    /**
     * The branches run in order: an email address, then a link, then an image (image urls get the
     * shorter menu). Other hits show no menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == webView.getId()) {
            WebViewMenu.Creator creator = new WebViewMenu.Creator();
            String url = getHitTestExtra();
            int type = getHitTestType();

            if (hasRecognizedExtra(url, type)) {
                fillEmailMenu(creator, url, type);
            } else if (isAnchorWebLink(url, type)) {
                fillLinkMenu(creator, url, type);
            } else if (isImageWebLink(url, type)) {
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
        // The subject is the print title, or the placeholder when empty.
        String subject = getMessageContent().getSubject();
        String title = TextUtils.isEmpty(subject) ? getString(R.string.mailbox_mailmessage_empty_subject) : subject;
        return new PdfPrintLoader(getAppContext(), pdfPrintAdapter, title);
    }

    /**
     * Only the visible page builds its menu. Clearing first keeps items of another page out. Icons
     * are tinted with the toolbar's color.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getToolbarConfiguration().getMailViewMenu(), menu);
            inflater.inflate(R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = getActionBar();
            if (actionBar != null && menuListener == null) {
                menuListener = new OnMenuListener();
                actionBar.addOnMenuVisibilityListener(menuListener);
            }

            for (int i = 0; i < menu.size(); i++) {
                Drawable icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarManager.getToolbarConfiguration().getIconColor(false));
                }
            }
        }
    }

    /**
     * Reports the read time if still tracking.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        log.d("onDestroy");
        imagePresenter.onDestroy();
        if (bannerBinder != null) {
            bannerBinder.unbind();
        }
        if (readDurabilityDelegate.isTracking()) {
            trackMessageRead(readDurabilityDelegate.getDuration());
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (menuListener != null) {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.removeOnMenuVisibilityListener(menuListener);
            }
            menuListener = null;
        }
        super.onDestroyOptionsMenu();
    }

    /**
     * The web view is taken out of its parent before being destroyed, and the plate views are
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        log.d("onDestroyView");
        dismissProgressDialog();
        dataManager.unregisterObserver(attachmentsObserver);
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        viewHidingHelper = null;
        firstPlateDelegate.destroyView();
        middlePlateDelegate.destroyView();
        bottomPlateDelegate.destroyView();
        plateDelegate.destroyView();
        fifthPlateDelegate.destroyView();
        super.onDestroyView();
    }

    /**
     * Removes the deferred invalidate, the show rule and the print client's fragment reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mainHandler.removeCallbacks(deferredInvalidate);
        getInnerScrollListener(getActivity()).removeShowRule(getShowRule());
        pdfPrintClient.releaseFragment();
        log.d("onDetach");
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    /**
     * The grant check comes first; a denied action only shows the disabled message. On P and
     * later, "save as PDF" uses printing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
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
                setContactNotificationsMuted(fromAddress, true);
                return true;
            case R.id.toolbar_mailview_action_unmute:
                setContactNotificationsMuted(fromAddress, false);
                return true;
            case R.id.toolbar_mailview_action_delete:
                log.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                deleteMail();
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
                MailMessageContent mailMessageContent = messageContent;
                if (mailMessageContent == null) {
                    return true;
                }
                String html = mailMessageContent.getFormattedBodyHtml();
                if (!TextUtils.isEmpty(html)) {
                    translateSection.translate(html);
                }
                return true;
            case android.R.id.home:
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private MailFooterConfiguration<FooterSections> mailFooterConfiguration;
    @NonNull
    private Map<String, List<String>> valuesByKey = Collections.emptyMap();

    /**
     * The state decides what pauses; the DFP ad tracks its location and pauses.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        state.onPause(this);
        getActivity().overridePendingTransition(0, R.anim.fade_out);
        if (dfpContainer != null) {
            requestMessageAd();
            dfpContainer.getAdView().pause();
        }
    }

    /**
     * Only the visible page prepares the menu: the resolution first, then the translate item when
     * configured, then the enabled states.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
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
            toolbarPromoManager.onMenuPrepared(resolution);
        }
    }

    /**
     * addContact checks the permission again, so a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        addContact();
    }

    /**
     * The state's hook runs before super, and the pending state afterwards, so it applies to a
     * resumed fragment.
     */
    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        state.onResume(this);
        super.onResume();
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

    /**
     * Ads are destroyed before the state is saved.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onSaveInstanceState(Bundle outState) {
        adBannerStorage.destroyAds();
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_attach", selectedAttach);
        outState.putBoolean("menu_visibility", isMenuVisible());
        outState.putBoolean("extra_dark_theme_in_mail", darkThemeEnabled);
        outState.putParcelable("extra_image_loader_state", imagePresenter.saveState());
        firstPlateDelegate.saveInstanceState(outState);
        middlePlateDelegate.saveInstanceState(outState);
        bottomPlateDelegate.saveInstanceState(outState);
        plateDelegate.saveInstanceState(outState);
        fifthPlateDelegate.saveInstanceState(outState);
    }

    /**
     * The state's hook runs before super.
     */
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void refreshHeader() {
        // Posted, so the header is refreshed on the main thread.
        mainHandler.post(new HeaderRefreshRunnable(this));
    }

    public ViewGroup getHeaderContainer() {
        return headerContainer;
    }

    /**
     * Inflated into the sender block. Closing it hides it and resets the plate's state.
     */
    @Override
    public void showNotificationPromo() {
        final View promoView = getActivity().getLayoutInflater()
                .inflate(R.layout.notification_filter_promo, fromAddrBlockContainer, true)
                .findViewById(R.id.notification_promo_view);
        promoView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackContactNotificationClose();
                promoView.setVisibility(View.GONE);
                notificationPromoPlate.resetState();
            }
        });
        notificationPromoPlate.recordPromoImpression();
        trackContactNotificationView();
    }

    /**
     * Needs a header, because its id's hash tags the layout. The web view stays invisible until
     * content is shown. The state moves to INITIALIZATION_FINISHED only from the start. The footer
     * configuration is created after bindHeader, so nothing in bindHeader may use it.
     */
    @Override
    public View createContentView(LayoutInflater inflater, final ViewGroup container,
            Bundle savesInstanceState) {
        log.d(System.currentTimeMillis() + " onCreateView start");

        final View layoutView = inflater.inflate(getContainerLayoutRes(), container, false);
        layoutView.setTag(R.id.tag_item_id, (long) headerInfo.getMailMessageId().hashCode());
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
        webView.initBackground(getContext(), getDarkThemeEnabled());
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getAppContext()), "SubmitHandlerJsBridge");
        webView.addActionModeListener(this);

        MailWebView.ActionModeListener activityListener = getActivity() instanceof MailWebView.ActionModeListener
                ? (MailWebView.ActionModeListener) getActivity() : null;
        if (activityListener != null) {
            webView.addActionModeListener(activityListener);
        }

        webView.setVisibility(View.INVISIBLE);
        setupWebView(webView);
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
        errorView = headerContainer.findViewById(R.id.load_error);
        attachCountLabel = (TextView) headerContainer.findViewById(R.id.mailbox_attach_count_label);
        attachCounterView = headerContainer.findViewById(R.id.mailbox_mailcontent_attachcounter_view);
        titleView = (TextView) headerContainer.findViewById(R.id.mailbox_mailmessage_content_theme);
        dateView = (TextView) headerContainer.findViewById(R.id.mailbox_mailmessage_content_date);
        favoriteIcon = (CheckableImageView) headerContainer.findViewById(R.id.mailbox_mailmessage_content_flagged);
        favoriteIcon.setImageDrawable(createFlagDrawable(requireContext()));
        favoriteIcon.setOnClickListener(new ToggleFlagUnflagListener());
        unreadIcon = (CheckableImageView) headerContainer.findViewById(R.id.mailbox_mailmessage_content_readed);
        unreadIcon.setImageDrawable(createUnreadDrawable(requireContext()));
        unreadIcon.setOnClickListener(new ReadUnreadAction());
        toggleButton = (ToggleButton) headerView.findViewById(R.id.toggle_btn);
        toggleButton.setEnabled(false);
        updateToggleWidth();
        bannerContainer = (LinearLayout) headerContainer.findViewById(R.id.from_to_layout);
        inflater.inflate(getHeaderLayoutRes(), bannerContainer, true);

        fromAddrBlockContainer = (RelativeLayout) bannerContainer.findViewById(R.id.from_addr_block_container);
        initHiddenBlock();
        findFromAddressBlock();
        initToView();
        findCcAddressBlock();
        adContainer = (ViewGroup) headerContainer.findViewById(R.id.read_msg_ad_block);
        bindHeader(headerInfo);

        attachRecycler = (RecyclerView) headerContainer.findViewById(R.id.attachments_gallery);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecycler.setLayoutManager(linearLayoutManager);

        // Reconnects to a running PDF loader after the view is recreated.
        if (isLoaderActive()) {
            initAttachLoader();
        }
        log.d(System.currentTimeMillis() + " onCreateView finish");

        if (state == State.INITIALIZATION_STARTED) {
            applyState(State.INITIALIZATION_FINISHED);
        }
        footerConfiguration = new MailFooterConfiguration<>(requireActivity(), this);
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());

        createDfpContainer();

        translateSection.bindView(layoutView);
        return layoutView;
    }

    public long getCurrentFolderId() {
        return getHeaderInfo().getFolderId();
    }

    public void redirectMessage() {
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_redirect);
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMessageId(), getAccount());
    }

    /**
     * Receipt parts open at position 0; an unknown part id is logged.
     */
    @Override
    public void onAttachPartClicked(@NotNull String partId) {
        Attach attach = findAttachByPartId(partId);
        if (attach == null) {
            log.w("Attach is null!! Part ID = " + partId);
            return;
        }

        openAttachIfAvailable(attach, 0);
    }

    @Override
    public void onAttachLinksLoaded(@Nullable Collection<AttachLink> attachLinks) {
        setAttachLinks(attachLinks);
        updateAttachmentsAdapter();
    }

    /**
     * A block with a custom view shows it; one without is hidden.
     */
    @Override
    public void addLetterView(@NotNull LetterViewType letterViewType) {
        LetterView letterView = letterViewType.getView(this);
        if (letterView == null) {
            return;
        }
        letterView.clearAddresses();
        View customView = getCustomLetterView(letterViewType);
        if (customView != null) {
            letterView.addView(customView, createWrapParams());
        } else {
            letterView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the button and lets the web view load images, including network ones.
     */
    @Override
    public void enableImageLoading() {
        if (imagesBlockView != null) {
            imagesBlockView.setVisibility(View.GONE);
        }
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

    /**
     * The dialog gets the task it can cancel and the number of attachments.
     */
    @Override
    public void showSaveAttachesProgress(@NotNull int titleResId, @NotNull final Cancelable cancelable, int attachesSize) {
        ProgressCancelableDialog dialog = SaveAttachesDialog.newInstance(getString(titleResId), attachesSize);
        dialog.setCancelableTask(cancelable);
        dialog.setTargetFragment(this, RequestCode.PROGRESS.id());
        getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "save_all_attaches_dialog")
                .commitAllowingStateLoss();
    }

    /**
     * Drops the pending state, and INITIALIZATION_ERROR ignores any later one.
     */
    @Override
    protected void onInitializationError() {
        super.onInitializationError();
        pendingState = null;
        applyState(State.INITIALIZATION_ERROR);
    }

    public boolean isNewsletter() {
        HeaderInfo headerInfo = this.headerInfo;
        return (headerInfo != null) && headerInfo.isNewsletter();
    }

    /**
     * The picked location comes back as SAVE_ATTACHMENT.
     */
    @Override
    public void onSaveFileRequested(@NonNull String fullFileName, @NonNull String mimeType) {
        Intent target = new FileBrowserIntentProcessorCompat().createSaveIntent(getContext(), mimeType, fullFileName);
        startActivityForRequest(target, RequestCode.SAVE_ATTACHMENT);
        getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
    }

    @Override
    public void onFileReady(@NonNull File file, String mimeType) {
        Uri uri = MailFileProvider.getUri(getAppContext(), file);
        openFile(uri, mimeType);
    }

    @Override
    public void onTabSelected(String tabName) {
    }

    /**
     * Only the first address's ignored flag decides whether the menu is rebuilt.
     */
    @Override
    public void onAddressesChanged(@NonNull List<AddressViewModel> addressViewModels) {
        boolean ignoreFlag = addressViewModels.get(0).isIgnored();
        if (this.ignoreFlag != ignoreFlag) {
            this.ignoreFlag = ignoreFlag;
            toolbarPromoManager.updateResolution(buildOptionsMenu());
        } else {
            toolbarPromoManager.updateResolution(resolution);
        }
    }

    /**
     * Missing content is reported, and showMessageContent then stops at its own check.
     */
    @Override
    public void onBodyWithScriptsReady(@NonNull String bodyWithScripts) {
        if (messageContent == null) {
            MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
        }
        showMessageContent(bodyWithScripts);
    }

    /**
     * Removes each listed dialog, each one finished before the next.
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

    /**
     * Empty attachments, and a detached fragment, are ignored.
     */
    @Override
    public void onAttachLongClick(int pos) {
        AttachInformation attachInformation = (AttachInformation) attachmentsAdapter.getItem(pos);
        if (isAdded() && !attachInformation.isEmpty()) {
            viewModel.openAttachPreview(attachInformation);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailLongClicked(getMessageId(), getAccount());
        }
    }

    /**
     * Updates the footer, the icons when they exist, the category plate when visible, and the
     * reminder when the feature is on and a time is set. Plates and menu follow. Errors are logged
     * and tracked with the current state.
     */
    @Override
    public void onHeaderInfoUpdated(HeaderInfo headerInfo) {
        try {
            this.headerInfo = headerInfo;
            updateFooter();
            if (unreadIcon != null && favoriteIcon != null) {
                setCheckableButtonsEnabled(this.headerInfo.isComparableWithMailMessage());
                updateImportantState();
                setUnreadChecked(this.headerInfo.isNew());
                setFlagged(this.headerInfo.isFlagged());
            }
            if (isChangeCategoryDialogVisible()) {
                updateCategoryPlate();
            }
            if (isMailFeatureEnabled() && headerInfo.getReminderTime() != -1L) {
                letterReminderDelegate.showReminder(headerInfo.getReminderTime());
            }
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
     * Computes the scroll after this step and sends the analytics, while a listener is set.
     */
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            if (analyticsListener != null) {
                int y = messageContainer.getScrollContainerY() + dy;
                int maxY = container.getMaxScrollContainerY();
                sendScrollAnalytics(y, maxY);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }

    }

    /**
     * Clicks while detached do nothing.
     */
    private final class ReadUnreadAction implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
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

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected LetterView getToLetterView() {
        return secondLetterView;
    }

    /**
     * Without a header the observation is skipped and logged.
     */
    public void observeMailHeader() {
        if (headerInfo != null) {
            viewModel.observeHeader(headerInfo);
        } else {
            log.d("Mail header cannot be observed because it's null");
        }
    }

    @Override
    @NotNull
    public String getThreadId() {
        // Empty without a header.
        return headerInfo == null ? "" : headerInfo.getThreadId();
    }

    @Override
    public void refreshContent() {
        try {
            // messageContent may still be null here. Any RuntimeException from web view setup is
            // caught and routed to onInitializationError() so the failure does not propagate from this
            // callback.
            renderBody(messageContent);
        } catch (RuntimeException e) {
            log.e("Web view init error on refresh content", e);
            onInitializationError();
        }
    }

    /**
     * Updates scroll analytics, invalidates the scroll listeners and stops the open, render and
     * content traces. The view event counts HTML thumbnails.
     */
    @Override
    public void onWebViewHeightChanged(int height) {
        if (messageContainer != null) {
            updateScrollAnalytics(messageContainer.getContentHeight());
            scrollRegistry.invalidate(messageContainer);

            PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(getAppContext());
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

    protected View getMailBodyView() {
        return errorView;
    }

    public void showDisableActionMessage() {
        AppReporter.from(getAppContext())
                .getBuilder()
                .withMessage(com.my.mail.R.string.disable_action_notification)
                .asNotification()
                .show();
    }

    @Override
    public void onSaveState(@Nullable Bundle saveTo) {
        paymentPlatesDelegate.onSaveState(saveTo);
    }

    protected WebView getWebView() {
        return webView;
    }

    @Override
    public void onLoadFailed(boolean isRetryPossible) {
        showError(isRetryPossible);
    }

    /**
     * Each file becomes a content uri and all go to a chooser.
     */
    @Override
    public void sendFiles(@NonNull List<? extends File> files) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        ArrayList<Uri> sendFiles = new ArrayList<>();
        for (File file : files) {
            sendFiles.add(MailFileProvider.getUri(getAppContext(), file));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sendFiles);
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Without the WRITE grant the disabled message is shown. When smart replies were shown,
     * replying without them is counted first.
     */
    public void replyToMail() {
        if (hasGrant(GrantsEnum.WRITE)) {
            if (isSmartReplyShown()) {
                trackReplyWithoutSmartReply(wasSmartReplyViewed(), isDefaultSmartReply());
            }
            Intent intent = WriteActivity.createIntent(getContext(), com.my.mail.R.string.action_reply);
            intent.putExtra("reply_all", false);
            intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
            intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
            startActivity(intent);
            MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
        } else {
            showDisableActionMessage();
        }
    }

    /**
     * Same as replyToMail with "reply_all" and the previous folder.
     */
    public void replyAllToMail() {
        if (hasGrant(GrantsEnum.WRITE)) {
            if (isSmartReplyShown()) {
                trackReplyWithoutSmartReply(wasSmartReplyViewed(), isDefaultSmartReply());
            }
            Intent intent = WriteActivity.createIntent(getContext(), com.my.mail.R.string.action_reply);
            intent.putExtra("reply_all", true);
            intent.putExtra("previous_folder", getFolderId());
            intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
            intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
            startActivity(intent);
            MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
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

    /**
     * With the permission the contact is added at once; otherwise the permission is requested.
     */
    public void onAddContactClick() {
        Permission permission = Permission.READ_CONTACTS;
        if (permission.isGranted(getActivity())) {
            addContact();
        } else {
            permissionListener.requestPermission(permission);
        }

        MailAppDependencies.analytics(getContext())
                .addContactDialogueAction("AddClick");
    }

    /**
     * Used when the owner is not a GetMessageEventCallback, so the pending actions do nothing.
     */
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

    /**
     * Puts the bottom banner into the footer's BOTTOM_AD_BAR section.
     */
    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        private final int verticalPadding = getResources().getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        BottomAdBlockProvider() {
        }

        @Override
        public void clear() {
            footerConfiguration.removeComponent(FooterSections.BOTTOM_AD_BAR);
        }

        @Override
        public boolean isReady() {
            return MailViewFragment.this.isAdded();
        }

        @Override
        public void attachHolder(BannersAdapter.StaticBannerHolder holder) {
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
            // The default banner gets its divider at the top; big banners get a transparent
            // background.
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

    /**
     * Puts the top banner into adContainer, replacing whatever was there.
     */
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
            // Example: header bottom 900, banner 200 high, container 800 gives top min(700, 800) =
            // 700 and bottom min(900, 800) = 800; both are kept at or above 0.
            int messageContainerHeight = messageContainer.getHeight();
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
            // The footer computes the visible rect of the banner.
            footerConfiguration.getVisibleRect(holder.itemView, r);
        }
    }

    private interface SaveAsCallback {

        void onSaveTo(Uri destination);
    }

    /**
     * Saves the attachment to the chosen location.
     */
    private class AttachSaveAsCallback implements SaveAsCallback {

        private final AttachInformation attachInfo;

        AttachSaveAsCallback(AttachInformation attachInfo) {
            this.attachInfo = attachInfo;
        }

        @Override
        public void onSaveTo(Uri destination) {
            viewModel.saveAttachments(Collections.singletonList(attachInfo),
                    messageContent.getId(),
                    fromAddress,
                    destination);
        }
    }

    /**
     * Saves the image as "attach.png" to the chosen location.
     */
    private class BodyImageSaveAsCallback implements SaveAsCallback {

        private final String imageUrl;

        public BodyImageSaveAsCallback(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onSaveTo(Uri destination) {
            viewModel.saveImage(getHeaderInfo().getAccountName(),imageUrl, destination,"attach.png");
        }
    }

    /**
     * Loads the message through the data manager and turns each result into a serializable pending
     * action run on the owner. Success and error complete the event.
     */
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

        /**
         * Results arrive only while the event is logically complete; others are dropped.
         */
        private DataManager.OnGetMessageCompleteListener createCompleteListener() {
            return new DataManager.OnGetMessageCompleteListener() {

                @Override
                public void onMessageLoaded(MailMessageContent content, BannersContent topBannersContent,
                                       BannersContent bottomBannersContent) {
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageSuccessPending(topBannersContent, bottomBannersContent, content));
                    }
                }

                @Override
                public void onLoadFailed(boolean isRetryPossible) {
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageErrorPending(isRetryPossible));
                    }
                }
            };
        }

        /**
         * Requests formatted HTML and AMP, then reports that loading started.
         */
        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            DataManager dataManager = getDataManagerOrThrow();
            dataManager.loadMessageContent(accessCallBackHolder, mHeaderInfo, RequestInitiator.MANUAL, this,
                    SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
            handleAction(new OnGetMessageStartedPending());
        }

        @Override
        public void handle(DataManager.Call<DataManager.OnGetMessageCompleteListener> call) {
            call.call(createCompleteListener());
        }

        @Override
        public GetMessageEventCallback getFragmentAsInterface(Fragment fragment) {
            return fragment instanceof GetMessageEventCallback ? (GetMessageEventCallback) fragment : new GetMessageEventCallbackStub();
        }

        public HeaderInfo getHeaderInfo() {
            return mHeaderInfo;
        }

        /**
         * With the password dialog the base class handles access; otherwise access is denied and
         * the event completes.
         */
        @Override
        public void onFolderAccessDenied(AccessCallBack accessCallBack, final MailBoxFolder folder) {
            if (mShowPasswordDialog) {
                super.onFolderAccessDenied(accessCallBack, folder);
            } else {
                handleAction(new OnFolderAccessDeniedPending());
                setLogicallyComplete(true);
            }
        }

        @Override
        public boolean onCancelled() {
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

    public enum State {

        /**
         * Each state's apply shows its views; the default hooks follow.
         */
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
                // The first load starts only with nothing pending and no content.
                super.onViewCreated(fragment);
                if (fragment.pendingState == null && fragment.messageContent == null) {
                    fragment.requestPasswordDialog(false);
                    fragment.setCheckableButtonsEnabled(fragment.headerInfo.isComparableWithMailMessage());
                }
            }
        },

        /**
         * Ignores every later request and lifecycle hook.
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
                fragment.showLoading();
            }
        },

        LOADED_CONTENT_OK {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showLoading();
                // Content of another message is dropped and loaded again.
                if (fragment.messageContent != null && !fragment.messageContent.getId().equals(fragment.headerInfo.getMailMessageId())) {
                    MailAppDependencies.analytics(fragment.getContext()).onMailViewSettingContentNull();
                    fragment.messageContent = null;
                    fragment.requestPasswordDialog(false);
                    return;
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
                // Mutations run after binding, then the state moves to RENDERED.
                MutationKt.applyMutations(fragment.createMutations());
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
                fragment.showError(fragment.isRetryPossible);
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
         * A resumed fragment gets the state at once. Otherwise the state is stored in the fragment's
         * pendingState field, replacing any earlier pending value, so only the latest request
         * survives.
         */
        public void applyPendingState(MailViewFragment fragment, State pendingState) {
            if (fragment.isResumed()) {
                fragment.applyState(pendingState);
            } else {
                fragment.pendingState = pendingState;
            }
        }

        /**
         * Pauses the web view.
         */
        public void onPause(MailViewFragment mailViewFragment) {
            mailViewFragment.webView.onPause();
        }

        /**
         * Reloads the message on every resume, then sets up the toolbar.
         */
        public void onResume(MailViewFragment mailViewFragment) {
            mailViewFragment.reloadMessage();
            mailViewFragment.setupToolbar();
            if (mailViewFragment.messageContent != null) {
                mailViewFragment.webView.onResume();
            }
            mailViewFragment.mailViewListener.onMailViewResumed();
        }

        /**
         * Observes the header, registers the observer, applies loaded content and clears
         * notifications.
         */
        public void onViewCreated(MailViewFragment mailViewFragment) {
            mailViewFragment.observeMailHeader();
            mailViewFragment.dataManager.registerObserver(mailViewFragment.attachmentsObserver);
            if (mailViewFragment.messageContent != null) {
                mailViewFragment.applyPendingState(LOADED_CONTENT_OK);
            }
            mailViewFragment.clearNotificationIfNeeded();
        }
    }

    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int scrollContainerY, int maxScrollContainerY, MailViewFragment fragment) {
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

            // Example: max 3000, footer 500, smart reply offset 200 gives 3000 - 300 = 2700.
            private int computeScrollOffset(int maxScrollContainerY, MailViewFragment fragment) {
                return maxScrollContainerY - (fragment.footerConfiguration.getFooterView().getHeight() - fragment.getSmartReplyOffset());
            }

            @Override
            public void sendEventIfNeeded(int scrollContainerY, int maxScrollContainerY, MailViewFragment fragment) {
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

    /**
     * Holds the fragment weakly so a finished page after detach does nothing.
     */
    private static class PdfPrintWebViewClient extends WebViewClient {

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
            if (fragment == null) {
                return;
            }
            fragment.setPrintAdapter(view.createPrintDocumentAdapter());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load every url itself.
            return false;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The print logo is served from the app's assets.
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
     * Folder path with an optional attachment; without one all attachments are saved.
     */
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

    /**
     * A one-item list of this message's id.
     */
    private List<String> getMailIds() {
        return Collections.singletonList(getMailMessageIdOrEmpty());
    }

    /**
     * Sets the web view up for the message: settings, user agent and the letter's web view client.
     */
    private void initWebView(MailWebView webView, MailMessageContent content,
            MessageContentInlineAttachProvider inlineAttachProvider, MailWebViewClient.AMPCallback ampCallback) {
        initWebView();
        webView.setWebViewClient(new MailWebViewClient());
    }

    private FastReplyManager getFastReplyManager() {
        return new FastReplyManager();
    }

    /**
     * Operations on this letter report back to this fragment.
     */
    private Fragment getOperationOwner() {
        return this;
    }

    /**
     * The host activity, through whose accessor the operations reach the data manager.
     */
    private AccessorHolder getAccessHolder() {
        return CastUtils.cast(getActivity(), AccessorHolder.class);
    }

    private AccessorHolder getAccessHost() {
        return getAccessHolder();
    }

    @Nullable
    private ru.pelraro.logic.content.AccessibilityErrorDelegate getAccessState() {
        return getAccessibilityErrorDelegate();
    }

    /**
     * A submitted form of the letter is counted.
     */
    private void handleSubmit() {
        MailAppDependencies.analytics(getContext()).messageAction("Submit", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * An attachment not stored yet can be fetched only online.
     */
    private boolean canDownloadAttach(String account, AttachInformation attach, Context context) {
        return ru.pelraro.utils.NetworkUtils.hasInternetConnection(context);
    }

    private void showAttachUnavailable() {
        showRestoreInternetError(null);
    }

    private void showMessage(int resId, String arg) {
        Toast.makeText(getAppContext(), getString(resId, arg), Toast.LENGTH_SHORT).show();
    }

    /**
     * The footer is shown while one of its sections is.
     */
    private void updateFooterVisibility() {
        boolean anyVisible = false;
        for (FooterSections section : FooterSections.values()) {
            anyVisible |= footerConfiguration.isSectionVisible(section);
        }
        toggleFooterVisibility(anyVisible);
    }

    /**
     * The mute/unmute and contact items of the menu follow the loaded contact.
     */
    private void updateContactActions() {
        if (isResumed() && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Loads the text resource and binds the plate.
     */
    private void bindCategoryNotice(View notice, int iconRes, int iconTint, int textRes, boolean boldText,
            boolean allCaps, int textColor, int arrowRes, int arrowTint) {
        bindCategoryNotice(notice, iconRes, iconTint, getString(textRes), boldText, allCaps, textColor, arrowRes, arrowTint);
    }

    /**
     * Fills the category plate: tinted icon, text, and the tinted arrow at its end (-1: none). A tap
     * opens the category dialog.
     */
    private void bindCategoryNotice(View notice, int iconRes, int iconTint, String text, boolean boldText,
            boolean allCaps, int textColor, int arrowRes, int arrowTint) {
        ImageView icon = notice.findViewById(com.my.mail.R.id.left_icon);
        icon.setImageResource(iconRes);
        icon.setColorFilter(iconTint);
        TextView textView = notice.findViewById(com.my.mail.R.id.text);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTypeface(null, boldText ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        textView.setAllCaps(allCaps);
        Drawable arrow = null;
        if (arrowRes != -1) {
            arrow = DrawableCompat.wrap(ContextCompat.getDrawable(requireContext(), arrowRes).mutate());
            DrawableCompat.setTint(arrow, arrowTint);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        notice.setOnClickListener(v -> showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE));
    }

    /**
     * The translation presenter needs nothing beyond its view model.
     */
    @Nullable
    private Object getPresenterDependencies() {
        return null;
    }

    /**
     * isCategoryLoaded keeps whether the loaded smart replies are the default ones.
     */
    private boolean isDefaultSmartReply() {
        return isCategoryLoaded;
    }

    /**
     * Shows the content views of the letter.
     */
    private void setupContentViews() {
        contentContainer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
    }
}
