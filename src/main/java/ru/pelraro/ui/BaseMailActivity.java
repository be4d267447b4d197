/*
 * Base screen for the mail app. In onCreate it builds the access-checking pieces: a shared access
 * processor, a view wrapper and an interactor accessor, joined by an AccessPresenter. Most access
 * callbacks, lifecycle steps and result codes are forwarded to that presenter. The screen also
 * opens messages in a viewer or editor and clears or applies push notifications to switch profile
 * and folder. It drives the sign-in dialog through a pending SetAccountEvent that is saved and
 * restored across recreation.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.List;

import com.my.mail.R;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.CompositeAccessProcessor;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.logic.sync.ChildAccountsAuth;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.internal.storage.DependencyObtainer;
import ru.pelraro.march.internal.storage.DependencyStorageObtainer;
import ru.pelraro.march.pechkin.PechkinKt;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.setup.WebComponent;
import ru.pelraro.ui.base.AccessPresenter;
import ru.pelraro.ui.base.BaseErrorResolver;
import ru.pelraro.ui.base.BaseViewImpl;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationMeta;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.lifecycle.OnTopStateListener;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Sets debug level and the tag used by every log.d call below.
 */
@LogConfig(logLevel = Level.D, logTag = "BaseMailActivity")
public class BaseMailActivity extends AnalyticActivity
        implements FolderPasswordDialogHost, ResultReceiverDialog.DialogResultReceiver,
        OnTopStateListener, BaseErrorResolver, AccessorHolder, AuthDialogInvoker, AccessibilityErrorDelegateProvider {

    private static final Log log = Log
            .getLog(BaseMailActivity.class);

    /**
     * Process-wide instance taken with the application context. It is shared with baseView and the
     * InteractorAccessor, and applyProfileAndFolder uses it to switch the current profile and
     * folder.
     */
    private CommonDataManager dataManager;
    private BaseViewImpl baseView;
    /**
     * Null unless a sign-in flow is pending. It is set by registerSetAccountEvent, saved in
     * onSaveInstanceState, restored and re-attached in onCreate, consumed and cleared by
     * onDialogResult, and detached in onDestroy.
     */
    private SetAccountEvent pendingAccountEvent;
    private BundleAnalyzer bundleAnalyzer;
    private DarkThemeStateHandler darkThemeHandler;
    /**
     * Built in onCreate, and nearly every access callback delegates to it, so those callbacks must
     * not run before onCreate.
     */
    protected AccessPresenter accessPresenter;
    private PresenterFactory presenterFactory;
    private PortalManager portalManager;

    /**
     * A null intent or a null action gives false; equals runs only after both checks.
     */
    private boolean isOpenMessagesFolderIntent(Intent intent) {
        return intent != null && intent.getAction() != null
                && intent.getAction().equals(getString(R.string.action_open_messages_folder));
    }

    /**
     * Needs both the reply action and non-empty reply text; a reply action with empty input is not
     * treated as a reply.
     */
    private boolean isReplyIntent() {
        return getString(R.string.action_reply).equals(getIntent().getAction()) && hasReplyInput(getIntent());
    }

    /**
     * Returns false when the message went to the editor instead, true when the viewer was started.
     * The event is null when called from openMessage, and then no transition bundle is attached.
     */
    private boolean startMessageView(HeaderInfo headerInfo, MailViewFragment.GetMessageEvent event,
            HeaderInfoState headerInfoState) {
        // Messages from the drafts folder are opened in the editor instead of the viewer
        if (headerInfo.getFolderId() == 500001L) {
            // The editor gets the header wrapped in NewMailParameters as a serialized extra and is
            // started without a request code, so no result comes back here.
            startActivity(WriteActivity.createIntent(this, R.string.action_draft)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra("extra_new_mail_params",
                            (Serializable) new NewMailParameters.Builder().setHeaderInfo(headerInfo).build()));
            return false;
        }
        // The viewer activity class is chosen by the HeaderInfo itself.
        Intent intent = getViewIntent(headerInfo);
        if (event != null) {
            intent.putExtras(createMessageEventBundle(event));
        }

        // Header state is passed through to the viewer unchanged.
        intent.putExtra("current_header_state", headerInfoState);
        startReadMailActivity(intent);

        return true;
    }

    private Intent getViewIntent(HeaderInfo headerInfo) {
        return headerInfo.getViewActivityIntent(this);
    }

    private void startReadMailActivity(Intent intent) {
        // READ_MAIL has no case in onRequestCodeResult here, so its result falls to the superclass
        // handler.
        startActivityForRequest(intent, RequestCode.READ_MAIL);
        // Must come right after starting the activity for the fade-in to replace the default
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.stub_anim);
    }

    /**
     * Gives the deferred Runnable in onBackPressed a way to run the inherited back handling, and
     * logs that it did.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
        log.d("By pass back pressed " + this);
    }

    /**
     * Checked in order: an error push clears the error notification for the login in "profile_id".
     * A reply intent closes the smart-reply notification of that message. Any other intent clears
     * notifications for the header's account, and only when a header is present.
     */
    private void clearNotificationsForIntent() {
        Intent push = getIntent();
        if (isErrorPushIntent()) {
            String login = push.getStringExtra("profile_id");
            NotificationHandler.from(this).clearErrorNotification(login);
        } else if (isReplyIntent()) {
            HeaderInfo headerInfoFromIntent = getHeaderInfoFromIntent();
            NotificationHandler.from(this).closeNotificationWithSmartReply(headerInfoFromIntent.getAccountName(),
                    headerInfoFromIntent.getMailMessageId());
        } else {
            HeaderInfo headerInfo = getHeaderInfoFromIntent();
            if (headerInfo != null) {
                ClearNotificationParams params =
                        new ClearNotificationParams.Builder(headerInfo.getAccountName())
                                .build();
                NotificationHandler.from(this).clearNotification(params);
            }
        }
    }

    /**
     * The window is marked secure only when protection is on and screen capture is not allowed; in
     * every other case false is passed and the flag is cleared. Called from onResume, so a changed
     * setting applies on return.
     */
    public static void updateSecureScreen(Activity activity) {
        SdkUtils.setSecureWindow(activity, ProtectionSettingsActivity.isProtectionEnabled(activity)
                && !ProtectionSettingsActivity.isScreenCaptureAllowed(activity));
    }

    private boolean isErrorPushIntent() {
        return getIntent().getBooleanExtra("error_push", false);
    }

    /**
     * Order matters: the event is first submitted through the accessor as its own callback, then
     * detached from this host, then registered in the registry. The registry's integer id travels
     * as a string extra so the viewer can look the event up.
     */
    private Bundle createMessageEventBundle(final MailViewFragment.GetMessageEvent getMessageEvent) {
        getAccessor().accessWithCallback(getMessageEvent, getMessageEvent);
        getMessageEvent.onDetach();

        Bundle b = new Bundle();
        b.putString("extra_mail_view_transition",
                String.valueOf(DetachableRegistryImpl.getInstance(this).register(getMessageEvent).intValue()));

        return b;
    }

    /**
     * Null when the intent carries no header extra.
     */
    @Nullable
    private HeaderInfo getHeaderInfoFromIntent() {
        return getIntent().getParcelableExtra("extra_mail_header_info");
    }

    /**
     * Maps the dialog choice onto the pending event. Any enum value other than SIGN_IN and
     * DISCONNECT is handled as cancel.
     */
    private void handleCredentialsAction(UpdateCredentialsDialog.UpdateCredentialsActions action) {
        switch (action) {
            case SIGN_IN:
                pendingAccountEvent.onSignInButtonClick();
                break;
            case DISCONNECT:
                pendingAccountEvent.onDisconnectButtonClick();
                break;
            default:
                pendingAccountEvent.onCancelButtonClick();
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give false.
     */
    public static boolean hasReplyInput(Intent intent) {
        return !TextUtils.isEmpty(MailServiceImpl.getReplyInput(intent));
    }

    /**
     * True when the action matches any of the three push action strings, or when the "from_push"
     * extra is true. A null intent gives false. Example: action show_push_message_in_folder with
     * no extras gives true.
     */
    public static boolean isPushIntent(Context context, Intent intent) {
        boolean hasNotificationId = false;
        if (intent != null) {
            boolean isShowPush = context.getString(R.string.action_show_push_message).equals(intent.getAction());
            boolean isShowPushInFolder = context.getString(R.string.action_show_push_message_in_folder)
                    .equals(intent.getAction());
            boolean isShowThreadPush = context.getString(R.string.action_show_push_thread_message)
                    .equals(intent.getAction());
            hasNotificationId =
                    isShowPushInFolder || isShowPush || isShowThreadPush || intent.getBooleanExtra("from_push",
                            false);
        }

        return hasNotificationId;
    }

    @Override
    @NonNull
    public SimpleAccessor getAccessor() {
        // Valid only after onCreate has built accessPresenter.
        return accessPresenter.getSimpleAccessorWrapper();
    }

    /**
     * Zero for both animations means the switch is shown with no animation.
     */
    protected void disableActivityTransition() {
        overridePendingTransition(0, 0);
    }

    /**
     * A hook for screens that set their window up as they show; the base screen keeps the
     * orientation it shows in unless the "screen rotation" setting lets it follow the device.
     */
    protected void setupScreen() {
        // The preference defaults to true when never stored, so a fresh install follows the
        // device. Called from onResume, so a changed setting takes effect on return.
        setRequestedOrientation(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screen_rotation", true)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * Also the path taken by loginToFolder and onFolderFailed.
     */
    public void setCurrentFolder(MailBoxFolder folder) {
        accessPresenter.refreshFolder(folder);
    }

    @Override
    public boolean isAccessGranted() {
        return accessPresenter.hasPendingFolderAccessEvents();
    }

    /**
     * Fed by onRequestPermissionsResult with its any-granted result.
     */
    public void setPermissionGranted(boolean completedSuccessfully) {
        accessPresenter.handlePermissionResult(completedSuccessfully);
    }

    public boolean openMessage(HeaderInfo headerInfo, HeaderInfoState headerInfoState) {
        return startMessageView(headerInfo, null, headerInfoState);
    }

    public boolean openMessageFromEvent(MailViewFragment.GetMessageEvent event, HeaderInfoState headerInfoState) {
        return startMessageView(event.getHeaderInfo(), event, headerInfoState);
    }

    @Override
    @NonNull
    public InteractorAccessor getInteractorAccessor2() {
        return accessPresenter.getInteractorAccessor();
    }

    /**
     * Permission objects are turned into platform permission names. The request code's id brings
     * the answer back to onRequestPermissionsResult.
     */
    protected void requestPermissionsWithCode(List<Permission> permissions, RequestCode requestCode) {
        requestPermissions(Permission.permissionsToNames(this, permissions), requestCode.id());
    }

    @Override
    public void onAccessCancelled() {

    }

    /**
     * VALIDATE_PIN and GET_BASE_PERMISSIONS go to the presenter. For permissions only RESULT_OK
     * counts as granted, so a cancelled screen counts as denied. The SSL manager is injected from
     * the WebComponent and given the numeric code. Every other code goes to the superclass.
     */
    @Override
    protected void onRequestCodeResult(RequestCode requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case VALIDATE_PIN:
                accessPresenter.handlePinResult(resultCode);
                break;
            case GET_BASE_PERMISSIONS:
                accessPresenter.handlePermissionResult(resultCode == Activity.RESULT_OK);
                break;
            case INSTALL_SSL_CERTIFICATES:
                SSLCertificatesManager manager = PechkinKt.inject(getApplication(), WebComponent.class,
                        component -> component.getSslCertificatesManager());
                manager.handleActivityResult(this, requestCode.id(), resultCode);
                break;
            default:
                super.onRequestCodeResult(requestCode, resultCode, data);
        }
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        replaceFragmentWithTag(containerId, fragment, null);
    }

    /**
     * Uses commit(), which throws IllegalStateException if called after the state was saved;
     * showAuthDialog uses commitAllowingStateLoss for that case.
     */
    protected void replaceFragmentWithTag(int containerId, Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Added through baseView rather than a direct transaction.
     */
    public void showFragment(@NonNull Fragment dialog, String tag) {
        baseView.addFragment(dialog, tag);
    }

    public void runPendingAccessChecks() {
        accessPresenter.cancelFolderAccess();
    }

    /**
     * Runs CheckAction, which checks the PIN state, through the accessor, then tells the presenter
     * the host changed. onErrorRetry repeats this whole step.
     */
    @Override
    public void onAccessCheckRequested() {
        getAccessor().access(new CheckAction());
        accessPresenter.notifyHostStateChanged();
    }

    @NonNull
    @Override
    public AccessibilityErrorDelegate getErrorDelegate() {
        return accessPresenter.getErrorDelegate();
    }

    /**
     * The list is passed as a Serializable extra, so the concrete list given must be serializable.
     * The answer comes back under GET_BASE_PERMISSIONS.
     */
    @Override
    public void startRequestPermissions(List<Permission> permissions) {
        log.d("---------- startRequestPermissions() activity= " + this);
        Intent intent = new Intent(this, VitalPermissionsActivity.class);
        intent.putExtra("extra_permissions", (Serializable) permissions);
        startActivityForRequest(intent, RequestCode.GET_BASE_PERMISSIONS);
    }

    /**
     * Stored before it is submitted, so onSaveInstanceState and onDialogResult can reach it. The
     * event acts as both action and callback.
     */
    protected void registerSetAccountEvent(SetAccountEvent action) {
        pendingAccountEvent = action;
        getAccessor().accessWithCallback(action, action);
    }

    @Override
    public void finish() {
        log.d("finish() ");
        super.finish();
        // Called after super.finish so the closing screen has no exit animation.
        disableActivityTransition();
    }

    @Override
    public void requestPinValidation() {
        // The result is expected under the VALIDATE_PIN code, which onRequestCodeResult hands to
        // handlePinResult.
        startActivityForResult(new Intent(this, PinValidateActivity.class), RequestCode.VALIDATE_PIN.id());
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // Everything the presenter needs is built before super.onCreate, so fragments restored
        // during super.onCreate already find dataManager and accessPresenter set.
        log.d("onCreate " + this);
        DynamicStringsFactoryInstaller.install(this);
        portalManager = Locator.locate(this, PortalManager.class);
        bundleAnalyzer = new BundleAnalyzer(this);
        dataManager = CommonDataManager.getInstance(getApplicationContext());
        log.d("onCreate, saveInstanceState = " + saveInstanceState);
        // The processor comes from the dependency storage, and the Creator supplies a new one when
        // needed. The same instance is shared by baseView and accessPresenter.
        CompositeAccessProcessor access = DependencyStorageObtainer.INSTANCE.obtain(this, CompositeAccessProcessor.class, new DependencyObtainer.Creator<CompositeAccessProcessor>() {
            @Override
            public CompositeAccessProcessor create() {
                return new CompositeAccessProcessor();
            }
        });
        baseView = new BaseViewImpl(this, access, dataManager, this);
        InteractorAccessor accessor = DependencyStorageObtainer.INSTANCE.obtain(this, InteractorAccessor.class, new DependencyObtainer.Creator<InteractorAccessor>() {
            @Override
            public InteractorAccessor create() {
                return new InteractorAccessor(dataManager);
            }
        });
        accessPresenter = new AccessPresenter(access, accessor, baseView);
        // Uses getInteractorAccessor2, which reads accessPresenter, so this line must follow the
        // presenter's creation.
        presenterFactory = PresenterFactoryCreator.create(this, InteractorFactoryCreator.createInteractorFactory(this, InteractorObtainers.from(this), getInteractorAccessor2()));

        // On recreation the saved pending event is re-attached to this new instance. The launch
        // counter, settings sync for all profiles and child-account auth run only on a fresh
        // start, not on rotation.
        if (saveInstanceState != null) {
            pendingAccountEvent = (SetAccountEvent) saveInstanceState.getSerializable("set_account_event");
            if (pendingAccountEvent != null) {
                pendingAccountEvent.onAttach(this);
            }
        } else {
            DaysOfUsageCounter.registerLaunch(this);
            AppSettingsSync.getInstance(this).sync(dataManager.getMailboxProfiles());
            ChildAccountsAuth.getInstance(this).startAuthIfNeeded(this);
        }
        super.onCreate(saveInstanceState);
        this.darkThemeHandler = new DarkThemeStateHandler(this);
        // Presenter visitors are re-accepted only after a restore, and only once super.onCreate
        // has run.
        if (saveInstanceState != null) {
            accessPresenter.acceptVisitors();
        }

        // Notifications tied to a push launch are cleared as soon as the screen is created.
        if (isPushLaunch()) {
            clearNotificationsForIntent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter and any pending event are detached; the pending event reference itself is
        // kept.
        accessPresenter.detach();
        if (pendingAccountEvent != null) {
            pendingAccountEvent.onDetach();
        }
        log.d("onDestroy " + this);
    }

    @Override
    public void onFolderLoginCancelled(@NonNull MailBoxFolder folder) {
        // This method intentionally does nothing.
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folder) {
        accessPresenter.onFolderLoginCompleted(folder);
    }

    @Override
    public void onFolderLoginDenied() {
        accessPresenter.onFolderLoginDenied();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter hears of host changes on pause, on resume and after each access check.
        accessPresenter.notifyHostStateChanged();
    }

    /**
     * One granted entry is enough to count as granted. An empty array, as in an interrupted
     * request, gives false. Example: [DENIED, GRANTED] gives true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPermissionGranted = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
                break;
            }
        }
        setPermissionGranted(isPermissionGranted);
    }

    @Override
    protected void onResume() {
        // The dark theme, orientation and secure flag are set before the presenter hears of the
        // resume; notifyActivityResumed runs last.
        super.onResume();
        updateDarkTheme();
        setupScreen();
        log.d("onResume");
        accessPresenter.notifyHostStateChanged();
        updateSecureScreen(this);
        accessPresenter.notifyActivityResumed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        log.d("onSaveInstanceState " + this);
        // The pending event is written before super saves fragment state. bundleAnalyzer then
        // inspects the finished bundle, including what super added.
        if (pendingAccountEvent != null) {
            outState.putSerializable("set_account_event", pendingAccountEvent);
        }
        super.onSaveInstanceState(outState);
        bundleAnalyzer.analyze(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // notifyStarted runs only after super.onStart has finished.
        notifyStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        log.d("onStop " + isFinishing() + " " + this);
    }

    protected final PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    /**
     * Either source is enough: the NotificationMeta flag or the smart-reply parcelable params.
     */
    protected boolean hasSmartReplyExtras() {
        Intent intent = getIntent();
        NotificationMeta meta = (NotificationMeta) intent.getSerializableExtra("extra_notification_meta");
        boolean hasSmartReplies = meta != null && meta.getHasSmartReplies();

        SmartReplyFragmentParams smartReplyParams = intent.getParcelableExtra("extra_smart_reply_params");
        boolean hasSmartReplyPushParams = smartReplyParams != null && smartReplyParams.hasSmartReply();
        return hasSmartReplies || hasSmartReplyPushParams;
    }

    @Override
    public Resources getResources() {
        // Returns the application context's resources, so getOrientation reads that context's
        // configuration.
        return getApplicationContext().getResources();
    }

    @Override
    @NonNull
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    protected void updateDarkTheme() {
        // darkThemeHandler is created just after super.onCreate, so this must not be called before
        // that point.
        darkThemeHandler.update();
    }

    @Override
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        // Acts only on the sign-in dialog code while an event is pending. RESULT_OK reads the
        // chosen action from "extra_item_click_action", and any other result cancels. The event is
        // cleared afterwards, so later results are ignored and it is no longer saved.
        if (requestCode == RequestCode.SIGN_IN_DIALOG && pendingAccountEvent != null) {
            if (resultCode == Activity.RESULT_OK) {
                handleCredentialsAction((UpdateCredentialsDialog.UpdateCredentialsActions) data
                        .getSerializableExtra("extra_item_click_action"));
            } else {
                pendingAccountEvent.onCancelButtonClick();
            }
            pendingAccountEvent = null;
        }
    }

    public Fragment findFragmentByTag2(String tag) {
        return baseView.findFragment(tag);
    }

    @Keep
    protected boolean isLaunchFromPushSmartReplyChoice() {
        Intent intent = getIntent();
        return intent != null && hasReplyInput(intent) && MailServiceImpl.isSmartReplyFromNotification(intent);
    }

    @Override
    public void onBackPressed() {
        log.d("On back pressed " + this);
        // Back handling is handed to ActivityResumedUtil rather than run at once; the Runnable
        // performs the inherited behaviour.
        ActivityResumedUtil.from(this).setAction(new Runnable() {
            @Override
            public void run() {
                superOnBackPressed();
            }
        }).execute();
    }

    public FragmentActivity asFragmentActivity() {
        return this;
    }

    @Override
    public void loginToFolder(@Nullable MailBoxFolder folder) {
        setCurrentFolder(folder);
    }

    public CommonDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public void onAccountAccessRefresh() {
        // A refresh of account access clears what the presenter holds.
        accessPresenter.clearAccess();
    }

    protected PortalManager getPortalManager() {
        return portalManager;
    }

    /**
     * The account of the screen lost its session (the NoAuthHandler asks for the sign-in): the
     * screen, which cannot show it any more, is left.
     */
    @Override
    public void showAuthError() {
        finish();
    }

    @Override
    public void onErrorHandled() {
    }

    @Override
    public void onPermissionsRequired(@Nullable List<Permission> permissions) {
        // The list may be null and is passed on as it is.
        requestPermissions2(permissions);
    }

    @Override
    public void onErrorRetry() {
        onAccessCheckRequested();
    }

    @Override
    public void onFolderFailed(@Nullable MailBoxFolder folder) {
        // A failed folder triggers another login for the same folder through setCurrentFolder.
        loginToFolder(folder);
    }

    @Override
    public void showSignInDialog(MailboxProfile profile) {
        // Both entry points show the same credentials dialog.
        showAuthDialog(profile);
    }

    @Override
    public void showAuthDialog(MailboxProfile profile) {
        // The SIGN_IN_DIALOG code routes the dialog's answer to onDialogResult.
        // commitAllowingStateLoss lets it show even after the state was saved, at the cost that it
        // may not survive a restore.
        ResultReceiverDialog dialogFragment = UpdateCredentialsDialog.newInstance(this, profile);
        dialogFragment.setRequestCode(RequestCode.SIGN_IN_DIALOG);
        getSupportFragmentManager().beginTransaction()
                .add(dialogFragment, "SignIn")
                .commitAllowingStateLoss();
    }

    /**
     * A null intent gives false. Otherwise it is true if the notification meta carries a
     * smart-reply stage or the smart-reply params do.
     */
    protected boolean hasSmartReplyMeta() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        boolean hasMetaSmartReply = MailServiceImpl.hasMeta(intent)
                && MailServiceImpl.hasStageSmartReply(intent);
        SmartReplyFragmentParams smartReplyParams = intent.getParcelableExtra("extra_smart_reply_params");
        boolean hasSmartReplyParams = smartReplyParams != null && smartReplyParams.hasStageSmartReply();
        return hasMetaSmartReply || hasSmartReplyParams;
    }

    /**
     * Same two sources as hasSmartReplyMeta, reading the default-smart-reply flag instead.
     */
    protected boolean isDefaultSmartReply() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        boolean isDefaultSmartReply = MailServiceImpl.hasMeta(intent)
                && MailServiceImpl.extractIsDefaultSmartReply(intent);
        SmartReplyFragmentParams smartReplyParams = intent.getParcelableExtra("extra_smart_reply_params");
        boolean isDefaultSmartReplyParams = smartReplyParams != null && smartReplyParams.isDefaultSmartReply();
        return isDefaultSmartReply || isDefaultSmartReplyParams;
    }

    public boolean isActivityVisible(Activity activity) {
        return baseView.isActivityInForeground(activity);
    }

    public boolean hasActiveView() {
        return baseView.isAppInForeground();
    }

    protected boolean isPushLaunch() {
        return BaseMailActivity.isPushIntent(this, getIntent());
    }

    /**
     * Runs the access checks for the owning fragment, then applies the push intent on its
     * activity, then completes. The cast requires the fragment to sit in a BaseMailActivity. If a
     * check throws, onEventComplete is skipped.
     */
    public static class ChangeAccountAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {
        /**
         * Fixed so saved events can still be read after the class changes.
         */
        private static final long serialVersionUID = 7203419412310358565L;

        public ChangeAccountAccessEvent(AbstractAccessFragment host) {
            super(host);
        }

        @Override
        public void access(AccessCallBackHolder access) throws AccessibilityException {
            new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
                    .withAccessCallBack(access)
                    .performChecks();

            ((BaseMailActivity) getOwnerOrThrow().getActivity()).applyPushAccountIntent();
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment host) {
            // No result needs handling, so an empty handler is returned.
            return new EmptyCallHandler();
        }
    }

    /**
     * Overridable check step; the default only checks the PIN state, and CheckAction calls it.
     */
    protected void performAccessCheck() throws AccessibilityException {
        getDataManager().checkPinState();
    }

    /**
     * An unknown login throws and changes nothing. Otherwise listeners learn of the profile before
     * the folder id is set.
     */
    protected void applyProfileAndFolder(String profileName, long folderId) throws AccessibilityException {
        MailboxProfile profile = dataManager.findProfileByLogin(profileName);
        if (profile == null) {
            throw new AccessibilityException();
        }
        dataManager.notifyProfileChanged(profile);
        dataManager.setFolderId(folderId);
    }

    /**
     * Push intents first clear their notifications. An error push reads "profile_id" and
     * "folder_id", and a missing folder id gives 0; other pushes take both from the header, if
     * present. The open-folder action reads "account" and "folder_id", and any other intent is
     * left alone.
     */
    protected void applyPushAccountIntent() throws AccessibilityException {
        Intent intent = getIntent();
        if (isPushIntent(this, intent)) {
            clearNotificationsForIntent();
            if (isErrorPushIntent()) {
                applyProfileAndFolder(intent.getStringExtra("profile_id"),
                        intent.getLongExtra("folder_id", 0));
            } else {
                HeaderInfo headerInfo = getHeaderInfoFromIntent();
                if (headerInfo != null) {
                    applyProfileAndFolder(headerInfo.getAccountName(), headerInfo.getFolderId());
                }
            }
        } else if (isOpenMessagesFolderIntent(intent)) {
            Bundle bundle = intent.getExtras();
            // The account must be present and non-null; getLong gives 0 when "folder_id" is
            // absent.
            if (bundle != null && bundle.containsKey("account") && bundle.getString("account") != null) {
                applyProfileAndFolder(bundle.getString("account"), bundle.getLong("folder_id"));
            }
        }
    }

    /**
     * Any AccessibilityException from performAccessCheck propagates to the processor that runs
     * this action.
     */
    protected class CheckAction implements AccessibilityAction {
        @Override
        public void access(AccessCallBackHolder access) throws AccessibilityException {
            performAccessCheck();
        }
    }
}
