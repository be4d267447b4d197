/*
 * Settings screen that lists mailbox profiles and lets the user edit each profile's first name,
 * last name and avatar. A name edit comes back from a dialog through onRequestResult. It is
 * written to the system account manager, then sent to the server by a ChangeNameEvent, and the
 * earlier values are written back if the server call fails. An avatar edit goes from a source
 * dialog to the camera, the gallery or another app, then through CropAvatarEvent to the crop
 * activity. The cropped file goes to the presenter, whose progress and result callbacks drive a
 * progress dialog, messages and analytics. The chosen profile and the camera photo path are kept
 * in the saved state bundle across recreation.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.profile.ChangeAvatarResult;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.registration.validator.NameValidator;
import ru.pelraro.registration.validator.SurnameValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.CropAvatarActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AccountChangeNameDialog;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.ui.fragments.utils.UriChecker;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.settings.ChooseAccountActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.ResourceProvider;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.InputStreamWrapper;
import ru.pelraro.utils.resize.UriInputStreamWrapper;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.widget.FileSendingProgressDialog;

@LogConfig(logTag = "AccountAvatarAndNameFragment", logLevel = Level.D)
public class AccountAvatarAndNameFragment extends AbstractAccessFragment implements PhotoActionInterface, SnackbarUpdater, UserProfilePresenter.View {

    private static final Log LOG = Log.getLog(AccountAvatarAndNameFragment.class);

    /**
     * Built in onCreateView by setupAccountsList; refreshAccountsList only asks it to redraw, and
     * only while the fragment is added.
     */
    private AccountsAndNamesAdapter mAdapter;
    protected CommonDataManager mDataManager;
    /**
     * Null whenever no upload progress is on screen: created on the first progress report,
     * dismissed and set back to null by dismissProgress.
     */
    protected ProgressDialog progressDialog;

    /**
     * Holds per-account key/value data, the local copy of first and last names that the name
     * dialogs edit.
     */
    private AccountManagerWrapper mAccountManager;
    /**
     * Set by onPhotoPathSelected before the camera starts and read when TAKE_PHOTO returns, so it
     * is saved in the instance state to survive recreation in between.
     */
    private String selectedPhotoFilePath;
    /**
     * Set when an avatar source is chosen and restored from saved state; uploadAvatar and
     * getDomain call profile.getLogin(), so it must be set before either runs.
     */
    private MailboxProfile profile;

    private SnackbarUpdaterImpl snackbarUpdater;
    /**
     * Created at the end of onCreateView; onDialogDismissed and uploadAvatar dereference it, so
     * they need the view to have been created.
     */
    private UserProfilePresenter presenter;

    /**
     * Asks the package manager for the camera feature; if the lookup yields no value the default
     * FALSE is returned.
     */
    public static boolean hasCamera(Context context) {
        return PackageManagerUtil.from(context).hasSystemFeature("android.hardware.camera")
                .withDefault(Boolean.FALSE).get();
    }

    public static boolean hasFrontCamera(Context context) {
        return PackageManagerUtil.from(context).hasSystemFeature("android.hardware.camera.front")
                .withDefault(Boolean.FALSE).get();
    }

    /**
     * The front camera takes the photo only when the device has no back camera.
     */
    public static boolean isFrontCameraPreferred(Context context) {
        // Example: a device that reports only the front-camera feature gives !false && true, so
        // true.
        return !hasCamera(context) && hasFrontCamera(context);
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(requireActivity());
    }

    /**
     * The navigation click finishes the whole host activity rather than popping a back stack
     * entry.
     */
    private void setupToolbar(View root) {
        View shadow = root.findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.name_and_avatar);
        toolbar.setNavigationIcon(
                new ToolbarConfigurator().create(getActivity(), toolbar, shadow).getStyle().getNavigationIcon()
        );
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Reached through the two static bridges below; the dialog and button arguments are ignored
     * and only the presenter's avatar upload is cancelled.
     */
    private void onDialogDismissed(DialogInterface dialog, int which) {
        presenter.cancelAvatarUpload();
    }

    /**
     * Package-level static bridge that lets same-package code reach the private cancel path.
     */
    static void onAvatarNameDialogClick(AccountAvatarAndNameFragment fragment, DialogInterface dialog, int which) {
        fragment.onDialogDismissed(dialog, which);
    }

    /**
     * Runs once per onCreate, including after recreation, so the list is refreshed from the server
     * every time the screen is built.
     */
    private void refreshUserData() {
        getExtendedAccessorComponent().execute(new RefreshUserDataEvent(this));
    }

    /**
     * The profile is stored before the action runs because the later crop and upload steps read
     * this field, not the dialog result.
     */
    private void onAvatarSourceSelected(ChoosePhotoActions action, MailboxProfile profile) {
        this.profile = profile;
        getExtendedAccessorComponent()
                .execute(new AvatarSourceSelectedEvent(this, action));
    }

    /**
     * Runs the chosen ChoosePhotoActions with the owning fragment passed for both of its
     * parameters, then marks the event complete. It reports nothing back, so its handler is an
     * EmptyCallHandler.
     */
    private static class AvatarSourceSelectedEvent
            extends WriteExternalStoragePermissionCheckEvent<AccountAvatarAndNameFragment, EmptyCallHandler> {

        private ChoosePhotoActions mAction;

        protected AvatarSourceSelectedEvent(AccountAvatarAndNameFragment target, ChoosePhotoActions action) {
            super(target);
            mAction = action;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            mAction.takePhoto(getOwnerOrThrow(), getOwnerOrThrow());
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccountAvatarAndNameFragment target) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Refreshes only the profiles whose context has REFRESH_USER_DATA enabled. Each refresh
     * completes into the listener that getCallHandler builds, which redraws the list. So one event
     * can redraw several times, or never if no profile qualifies.
     */
    private static class RefreshUserDataEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, DataManager.OnCompleteListener> {
        private static final long serialVersionUID = -3389445571407097832L;

        protected RefreshUserDataEvent(AccountAvatarAndNameFragment target) {
            super(target);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            final CommonDataManager dataManager = getDataManagerOrThrow();
            List<MailboxProfile> profiles = dataManager.getMailboxProfiles();
            for (MailboxProfile mailboxProfile : profiles) {
                BaseMailboxContext mailboxContext = new BaseMailboxContext(mailboxProfile);
                if (mailboxContext.isFeatureEnabled(MailFeature.REFRESH_USER_DATA)) {
                    dataManager.refreshContext(mailboxContext, this);
                }
            }
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final AccountAvatarAndNameFragment target) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    target.refreshAccountsList();
                }
            };
        }
    }

    /**
     * Static so any PhotoActionInterface can reuse it. The intent is parsed into attachments, and
     * null parameters give an empty list. An attachment with a non-empty URI that UriChecker
     * accepts is cropped from that URI with its byte size. Otherwise a non-empty file path is
     * cropped from the file, and an attachment with neither is skipped. Unlike the gallery path,
     * every usable attachment starts its own crop.
     */
    public static void handleSharedAttachments(Intent data, Context context, PhotoActionInterface controller) {
        NewMailParameters newMailParameters = IntentProcessorFactory.create(context).process(data);
        List<MailAttacheEntry> attachments = newMailParameters == null ? new ArrayList<>() : newMailParameters.getAttachments();
        for (MailAttacheEntry resource : attachments) {
            if (!TextUtils.isEmpty(resource.getUri()) && UriChecker.isValidUri(context, resource.getUri())) {
                controller.cropFromUri(resource.getUri(), resource.getFileSizeInBytes());
            } else if (!TextUtils.isEmpty(resource.getFilePath())) {
                controller.cropFromFile(resource.getFilePath());
            }
        }
    }

    /**
     * A null or empty path from the crop result shows the failure message and uploads nothing.
     */
    private void onAvatarCropped(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            uploadAvatar(imagePath);
        } else {
            AbstractErrorReporter.from(getContext()).newMessage().withText(R.string.avatar_operation_fail).withUpdater(this).show();
        }
    }

    private void onGalleryFilesSelected(HashSet<String> resultSet, HashMap<String, Long> mapSizes) {
        FragmentActivity activity = getActivity();
        // Returns quietly when detached, since UriChecker needs a context.
        if (activity == null) {
            return;
        }
        if (resultSet == null || resultSet.size() <= 0) {
            return;
        }
        String path = resultSet.iterator().next();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (UriChecker.isValidUri(activity, path)) {
            Long size = null;
            if (mapSizes != null) {
                size = mapSizes.get(path);
            }
            cropFromUri(path, size == null ? 0 : size);
        } else {
            cropFromFile(path);
        }
    }

    /**
     * Reads the login, new name and previous name that the name dialog put in its result. The
     * connectivity check comes first, so offline nothing is written locally or sent. The last-name
     * case returns early, but both cases end with exactly one list refresh.
     */
    private void handleNameInputResult(RequestCode requestCode, Intent data) {
        String login = data.getStringExtra("arg_login");
        String newName = data.getStringExtra("arg_name");
        String prevName = data.getStringExtra("arg_prev_name");

        if (!NetworkUtils.hasInternetConnection(getActivity())) {
            AbstractErrorReporter.from(getContext()).newMessage().withText(R.string.changing_name_operation_fail).withUpdater(this).show();
            return;
        }
        switch (requestCode) {
            case INPUT_FIRST_NAME:
                // The new value is saved before the request is built. changeFirstName reads only
                // the other key, so the pair sent holds the new first name and the stored last
                // name.
                saveUserData(login, "account_key_first_name", newName);
                changeFirstName(login, newName, prevName);
                break;
            case INPUT_LAST_NAME:
                saveUserData(login, "account_key_last_name", newName);
                changeLastName(login, newName, prevName);
                refreshAccountsList();
                return;
        }
        refreshAccountsList();
    }

    /**
     * The stored last name is sent as both current and previous value, so ChangeNameEvaluator can
     * only report the first name as changed. Example: stored last "B", new first "A2", previous
     * "A1" gives FirstNameChanged. If the server call fails, both keys are rewritten with their
     * previous values.
     */
    private void changeFirstName(final String login, final String firstName, final String prevFirstName) {
        String lastName = getUserData(login, "account_key_last_name");
        String prevLastName = lastName;
        sendNameChange(login, firstName, prevFirstName, lastName, prevLastName);
    }

    /**
     * Mirror of changeFirstName: the stored first name is sent unchanged as both current and
     * previous value.
     */
    private void changeLastName(final String login, final String lastName, final String prevLastName) {
        String firstName = getUserData(login, "account_key_first_name");
        String prevFirstName = firstName;
        sendNameChange(login, firstName, prevFirstName, lastName, prevLastName);
    }

    /**
     * Both names are always sent together. The AccountInfo is kept by the event so its listener
     * can pass the same values to onNameChanged or onNameChangeFailed.
     */
    private void sendNameChange(final String login, final String firstName, final String prevFirstName, final String lastName, final String prevLastName) {
        AccountInfo info = new AccountInfo();
        info.setLogin(login);
        info.setFirstName(firstName);
        info.setLastName(lastName);
        info.setPrevFirstName(prevFirstName);
        info.setPrevLastName(prevLastName);
        getExtendedAccessorComponent().execute(new ChangeNameEvent(this, info));
    }

    /**
     * When the host intent carries account_login, only that profile is listed; otherwise every
     * profile from the data manager is shown. Name clicks open a dialog with a matching validator,
     * and avatar clicks open the source dialog.
     */
    private void setupAccountsList(ListView accountsListView, View footerView) {
        ResourceProvider resourceProvider = ContextResourceProvider.create(getActivity());
        String passedLogin = getLoginFromIntent();

        List<MailboxProfile> accountProfiles;
        if (passedLogin != null) {
            // singletonList gives an immutable one-element list.
            accountProfiles = Collections.singletonList(mDataManager.findProfileByLogin(passedLogin));
        } else {
            accountProfiles = mDataManager.getMailboxProfiles();
        }

        mAdapter = new AccountsAndNamesAdapter(getActivity(), accountProfiles);
        mAdapter.setAvatarClickedCallback(new AccountsAndNamesAdapter.AvatarClickedCallback() {
            @Override
            public void onFirstNameClicked(final MailboxProfile profile, final String name) {
                showNameDialog(R.string.first_name_title, profile, name, RequestCode.INPUT_FIRST_NAME, new NameValidator(resourceProvider));
            }

            @Override
            public void onLastNameClicked(final MailboxProfile profile, final String prevName) {
                showNameDialog(R.string.last_name_title, profile, prevName, RequestCode.INPUT_LAST_NAME, new SurnameValidator(resourceProvider));
            }

            @Override
            public void onAvatarClicked(MailboxProfile profile) {
                showAvatarSourceDialog(profile);
            }
        });

        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        accountsListView.addFooterView(footerView);
        accountsListView.setAdapter(mAdapter);
    }

    /**
     * Domain of the login carried by the name request, used for error analytics.
     */
    private String getAccountDomain(AccountInfo accInfo) {
        return DomainUtils.getDomain(accInfo.getLogin());
    }

    /**
     * Builds an Account handle from the login and the app's account type, and writes one key for
     * it.
     */
    private void saveUserData(String login, String key, String value) {
        Account currentAccount = new Account(login, "com.my.mail");
        mAccountManager.setUserData(currentAccount, key, value);
    }

    /**
     * A null name is shown as an empty field. The dialog returns its result to this fragment under
     * the given request code, which onRequestResult routes to handleNameInputResult.
     */
    private void showNameDialog(int stringResource, MailboxProfile profile, String name, RequestCode requestCode, UserDataValidator userDateValidator) {
        AccountChangeNameDialog dialog = AccountChangeNameDialog.newInstance(stringResource, profile.getLogin(),
                name == null ? "" : name, userDateValidator);

        dialog.setResultTarget(this, requestCode);
        dialog.show(getFragmentManager(), "tag_change_name_dialog");
    }

    /**
     * Reports upload connection failures as a timeout message, and logs the action with the
     * current profile's domain.
     */
    private void onAvatarConnectionError(String action) {
        AbstractErrorReporter.from(getContext()).newMessage().withText(R.string.avatar_operation_timeout).withUpdater(this).show();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(action, getDomain());
    }

    /**
     * The isAdded guard lets server callbacks that arrive after the fragment is detached do
     * nothing instead of touching the adapter.
     */
    private void refreshAccountsList() {
        if (isAdded()) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads the profile chosen for the avatar, so it is only valid once onAvatarSourceSelected or
     * state restore has set it.
     */
    @Keep
    private String getDomain() {
        return DomainUtils.getDomain(profile.getLogin());
    }

    /**
     * Public static bridge into the private dismissal handler for callers outside the package.
     */
    public static void dispatchDialogDismissed(AccountAvatarAndNameFragment accountAvatarAndNameFragment, DialogInterface dialog, int which) {
        accountAvatarAndNameFragment.onDialogDismissed(dialog, which);
    }

    /**
     * Carries both the new and the previous names, so success can be classified and failure can
     * restore. It is Serializable because ChangeNameEvent, itself serializable, holds it.
     */
    private static class AccountInfo implements Serializable {
        private static final long serialVersionUID = 4395207482865150840L;
        private String mLogin;
        private String mFirstName;
        private String mLastName;
        private String mPrevFirstName;
        private String mPrevLastName;

        public String getFirstName() {
            return mFirstName;
        }

        public String getLastName() {
            return mLastName;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getPrevFirstName() {
            return mPrevFirstName;
        }

        public String getPrevLastName() {
            return mPrevLastName;
        }

        public void setFirstName(String firstName) {
            mFirstName = firstName;
        }

        public void setLastName(String lastName) {
            mLastName = lastName;
        }

        public void setLogin(String login) {
            mLogin = login;
        }

        public void setPrevFirstName(String prevFirstName) {
            mPrevFirstName = prevFirstName;
        }

        public void setPrevLastName(String prevLastName) {
            mPrevLastName = prevLastName;
        }
    }

    /**
     * The offered actions depend on which cameras exist. The dialog returns SELECT_AVATAR_SOURCE
     * with the action and the profile as extras. commitAllowingStateLoss lets it be added even
     * after state has been saved, though the dialog may then be lost on restore.
     */
    private void showAvatarSourceDialog(final MailboxProfile profile) {
        LOG.d("changeAvatar" + profile);
        Fragment accountChooser = AvatarSourceDialog.newInstance(R.string.mapp_choose_photo, profile, ChoosePhotoActions.getActions(
                hasCamera(getActivity()), hasFrontCamera(getActivity())));
        accountChooser.setTargetFragment(this, RequestCode.SELECT_AVATAR_SOURCE.id());
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(accountChooser, "TAG_SELECT_AVATAR_COURCE");
        ft.commitAllowingStateLoss();
    }

    /**
     * The list is redrawn first; an analytics event is sent only when a name actually differs from
     * its previous value.
     */
    private void onNameChanged(AccountInfo accountInfo) {
        refreshAccountsList();

        final ChangeNameEvaluator changeNameEvaluator = new ChangeNameEvaluator();
        final String event = changeNameEvaluator.evaluate(accountInfo);
        if (changeNameEvaluator.isUnchanged()) {
            return;
        }
        MailAppDependencies.analytics(getContext()).settingsNameAvatarAction(event);
    }

    /**
     * Checks the first name before the last name, so when both differ only FirstNameChanged is
     * returned. A null new value counts as unchanged, and isUnchanged reflects only the latest
     * evaluate call. Example: first "A" with previous "A", last "B" with previous null gives
     * LastNameChanged.
     */
    static class ChangeNameEvaluator {
        private boolean unchanged;

        public boolean isUnchanged() {
            return unchanged;
        }

        public String evaluate(AccountInfo accountInfo) {
            // Reset on each call so a reused evaluator does not keep the flag from an earlier
            // evaluation.
            unchanged = false;
            if (accountInfo.getFirstName() != null) {
                if (!accountInfo.getFirstName().equals(accountInfo.getPrevFirstName())) {
                    return "FirstNameChanged";
                }
            }
            if (accountInfo.getLastName() != null) {
                if (!accountInfo.getLastName().equals(accountInfo.getPrevLastName())) {
                    return "LastNameChanged";
                }
            }
            unchanged = true;
            return "";
        }
    }

    /**
     * Each non-null new name has its key restored to its previous value. Both change paths fill
     * both names, so both keys are rewritten, and the untouched one gets its own stored value
     * back. The message needs the fragment to be added, but the analytics error is always sent.
     */
    private void onNameChangeFailed(AccountInfo accountInfo, String err, String domain) {
        if (accountInfo.getFirstName() != null) {
            saveUserData(accountInfo.getLogin(), "account_key_first_name", accountInfo.getPrevFirstName());
        }

        if (accountInfo.getLastName() != null) {
            saveUserData(accountInfo.getLogin(), "account_key_last_name", accountInfo.getPrevLastName());
        }
        if (isAdded()) {
            AppReporter.from(getContext()).newMessage().withText(R.string.network_error).withLongDuration().withUpdater(this).show();
        }
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(err, domain);
    }

    private void startAvatarCrop(final InputStreamWrapper streamWrapper) {
        getExtendedAccessorComponent().execute(new CropAvatarEvent(this, streamWrapper));
    }

    /**
     * Checks the PIN state before opening the crop activity, with the stream wrapper as an extra.
     * The crop result comes back as CROP_AVATAR carrying extra_file_path.
     */
    private static class CropAvatarEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 726511433465721411L;
        InputStreamWrapper streamWrapper;

        protected CropAvatarEvent(AccountAvatarAndNameFragment accountAvatarAndNameFragment, InputStreamWrapper streamWrapper) {
            super(accountAvatarAndNameFragment);
            this.streamWrapper = streamWrapper;
        }

        private void openCropActivity(InputStreamWrapper streamWrapper, AccountAvatarAndNameFragment accountAvatarAndNameFragment) {
            Intent intent = new Intent(accountAvatarAndNameFragment.getActivity(), CropAvatarActivity.class);
            intent.putExtra("extra_input_stream_wrapper", streamWrapper);
            accountAvatarAndNameFragment.startActivityForRequest(intent, RequestCode.CROP_AVATAR);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().checkPinState();
            openCropActivity(this.streamWrapper, getOwnerOrThrow());
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccountAvatarAndNameFragment target) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Sends both names to the server. An error is passed to onNameChangeFailed with the domain of
     * the request's login, and success goes to onNameChanged, both with the same AccountInfo.
     */
    private static class ChangeNameEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, DataManager.ChangeNameListener> {

        private static final long serialVersionUID = 158913435985876474L;

        private final AccountInfo mAccountInfo;

        protected ChangeNameEvent(AccountAvatarAndNameFragment target, AccountInfo accountInfo) {
            super(target);
            mAccountInfo = accountInfo;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().changeUserName(mAccountInfo.getLogin(), holder, mAccountInfo.getFirstName(), mAccountInfo.getLastName(), this);
        }

        @NonNull
        @Override
        protected DataManager.ChangeNameListener getCallHandler(@NonNull final AccountAvatarAndNameFragment target) {
            return new DataManager.ChangeNameListener() {
                @Override
                public void onError(String e) {
                    target.onNameChangeFailed(mAccountInfo, e, target.getAccountDomain(mAccountInfo));
                }

                @Override
                public void onSuccess() {
                    target.onNameChanged(mAccountInfo);
                }
            };
        }
    }

    /**
     * Returns null when the extra is absent. It needs an attached activity, because getActivity()
     * is dereferenced.
     */
    private String getLoginFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("account_login")) {
            return intent.getStringExtra("account_login");
        }
        return null;
    }

    /**
     * Reads one key for the login's account, using the same account type as saveUserData.
     */
    private String getUserData(String login, String key) {
        Account currentAccount = new Account(login, "com.my.mail");
        return mAccountManager.getUserData(currentAccount, key);
    }

    /**
     * Used by AvatarProgressHandler. Byte counts are cast to int, so values beyond the int range
     * lose their high bits.
     */
    private void updateProgress(long uploaded, long total) {
        if (progressDialog != null) {
            progressDialog.setMax((int) total);
            progressDialog.setProgress((int) uploaded);
        }
    }

    /**
     * Returns true whatever the updater does, unlike showSnackbar, which passes on the updater's
     * answer.
     */
    @Override
    public boolean tryShowSnackbar(@NotNull SnackbarParams newState) {
        snackbarUpdater.show(newState);
        return true;
    }

    @Override
    public void onPhotoPathSelected(String imagePath) {
        selectedPhotoFilePath = imagePath;
    }

    /**
     * Offline, a restore-internet message is shown and nothing is sent. Otherwise the presenter
     * uploads for the login of the profile chosen in the source dialog.
     */
    void uploadAvatar(final String imagePath) {
        LOG.d("sendAvatar");
        if (!NetworkUtils.hasInternetConnection(getActivity())) {
            AbstractErrorReporter.from(getContext()).newMessage().withText(R.string.send_avatar_restore_inet).withUpdater(this).show();
            return;
        }
        presenter.changeAvatar(profile.getLogin(), imagePath);
    }

    @Override
    public void onAvatarUploadProgress(long uploaded, long total) {
        // The dialog is created on the first progress report. dismissProgress sets it back to
        // null, so the next upload gets a new dialog. None is made once the view is gone.
        if (progressDialog == null && getView() != null) {
            progressDialog = new FileSendingProgressDialog(getActivity(), getResources().getText(R.string.mailbox_sending_avatar).toString(),
                    new AvatarNameDialogClickListener(AccountAvatarAndNameFragment.this));
            progressDialog.show();
        }
        if (progressDialog != null) {
            progressDialog.setMax((int) total);
            progressDialog.setProgress((int) uploaded);
        }
    }

    /**
     * The message comes from the error's resource id, and analytics gets the enum name plus the
     * current profile's domain.
     */
    public void onAvatarError(ChangeAvatarError errorResources) {
        AppReporter.from(getContext()).newMessage().withText(errorResources.getResId()).withUpdater(this).show();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(errorResources.name(), getDomain());
    }

    /**
     * Calls super first. Any result other than RESULT_OK is ignored, so a cancelled dialog, camera
     * or crop changes nothing. Request codes not listed fall through with no effect.
     */
    @Override
    public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        LOG.d("onActivityResult requestCode=" + requestCode + " resultCode= " + resultCode);
        super.onRequestResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case SELECT_AVATAR_SOURCE:
                onAvatarSourceSelected((ChoosePhotoActions) data.getSerializableExtra("extra_item_click_action"),
                        (MailboxProfile) data.getSerializableExtra("EXTRA_PROFILE"));
                break;
            case TAKE_PHOTO:
                // Uses the path recorded by onPhotoPathSelected before the camera started,
                // possibly restored from saved state.
                cropFromFile(selectedPhotoFilePath);
                break;
            case FILE_FROM_GALLERY_BROWSER:
                onGalleryFilesSelected((LinkedHashSet<String>) data.getSerializableExtra("EXT_FILE_SET"),
                        (HashMap<String, Long>) data.getSerializableExtra("EXT_FILE_SET_SIZE"));
                break;
            case FILE_FROM_ANOTHER_APP:
                handleSharedAttachments(data, getActivity(), this);
                break;
            case CROP_AVATAR:
                onAvatarCropped(data.getStringExtra("extra_file_path"));
                break;
            case INPUT_FIRST_NAME:
            case INPUT_LAST_NAME:
                handleNameInputResult(requestCode, data);
                break;
        }

    }

    public void onAvatarChanged() {
        refreshAccountsList();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarAction("AvatarChanged");
    }

    @Override
    public boolean showSnackbar(@NonNull SnackbarParams params) {
        return snackbarUpdater.showSnackbar(params);
    }

    @Override
    public void cropFromFile(String path) {
        startAvatarCrop(new FileInputStreamWrapper(path));
    }

    @Override
    public void cropFromUri(String uri, long fileSize) {
        startAvatarCrop(new UriInputStreamWrapper(uri, fileSize));
    }

    /**
     * Most outcomes map to the ChangeAvatarError of the same name. CONNECTION_ERROR instead shows
     * the timeout message and logs the action ChangeAvatar.
     */
    @Override
    public void onAvatarChangeResult(@NotNull ChangeAvatarResult result) {
        switch (result) {
            case SUCCESS:
                onAvatarChanged();
                break;
            case NO_IMAGES_SEND:
                onAvatarError(ChangeAvatarError.NO_IMAGES_SEND);
                break;
            case AVATAR_FILE_SIZE_LIMIT_EXCEEDED:
                onAvatarError(ChangeAvatarError.AVATAR_FILE_SIZE_LIMIT_EXCEEDED);
                break;
            case AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED:
                onAvatarError(ChangeAvatarError.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED);
                break;
            case PHOTO_TOO_SMALL:
                onAvatarError(ChangeAvatarError.PHOTO_TOO_SMALL);
                break;
            case UNKNOWN_FORMAT:
                onAvatarError(ChangeAvatarError.UNKNOWN_FORMAT);
                break;
            case CONNECTION_ERROR:
                onAvatarConnectionError("ChangeAvatar");
                break;
            case UNKNOWN_ERROR:
                onAvatarError(ChangeAvatarError.UNKNOWN_ERROR);
                break;
        }
    }

    /**
     * Setting the field to null makes a second call do nothing, and lets the next upload build a
     * new dialog.
     */
    @Override
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The data manager and account manager are obtained before refreshUserData, whose event uses
     * the data manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDataManager = CommonDataManager.getInstance(getContext());
        mAccountManager = Authenticator.getAccountManagerWrapper(getActivity().getApplicationContext());

        refreshUserData();

        if (savedInstanceState != null) {
            profile = (MailboxProfile) savedInstanceState.getSerializable("state_profile");
            selectedPhotoFilePath = savedInstanceState.getString("photo_file_path");
        }

    }

    /**
     * The snackbar updater is created before anything can show a message. The presenter is created
     * last, so presenter calls must not come before the view exists.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup rootViewgroup, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.account_avatar_name_fragment, rootViewgroup, false);
        ViewGroup coordinator = (ViewGroup) rootView.findViewById(R.id.coordinator_layout);
        snackbarUpdater = new MailSnackbarUpdaterImpl(coordinator, inflater, getContext());
        setupToolbar(rootView);
        configureStatusBar();
        ListView accountsLst = (ListView) rootView.findViewById(R.id.accounts_list);
        View footerView = ChooseAccountActivity.createFooterView(getActivity(), getString(R.string.change_avatar_label), 0);
        setupAccountsList(accountsLst, footerView);
        MailAppDependencies.analytics(getContext()).settingsNameAvatarView();
        presenter = getPresenterFactory().createUserProfilePresenter(this);
        return rootView;
    }

    /**
     * Dismisses the progress dialog before the view goes, so it does not outlive the screen.
     */
    @Override
    public void onDestroyView() {
        dismissProgress();
        super.onDestroyView();
    }

    /**
     * These keys match the ones onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state_profile", profile);
        outState.putString("photo_file_path", selectedPhotoFilePath);
    }

    @Override
    public void updateSnackbar(@NonNull SnackbarParams oldState, @NonNull SnackbarParams newState) {
       snackbarUpdater.updateSnackbar(oldState, newState);
    }

    /**
     * Forwards each upload progress report to the fragment's updateProgress as uploaded bytes and
     * total size.
     */
    protected static class AvatarProgressHandler extends ProgressDetachable<AccountAvatarAndNameFragment, ChangeAvatarCommand.ProgressData> {
        private static final long serialVersionUID = -5891099423199282629L;

        public AvatarProgressHandler(AccountAvatarAndNameFragment target) {
            super(target);
        }

        @Override
        protected void onProgressUpdate(ChangeAvatarCommand.ProgressData progress) {
            ((AccountAvatarAndNameFragment) getProgressTarget()).updateProgress(progress.getProgress(), progress.getTotalSize());
        }
    }
}
