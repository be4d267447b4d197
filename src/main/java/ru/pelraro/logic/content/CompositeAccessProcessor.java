package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * The access processor of a screen: it receives every kind of access failure and has the host
 * resolve it (pin screen, permission request, re-login, folder login, waiting for the data
 * manager or for the screen to resume), then retries or cancels the waiting callbacks. It
 * outlives the screen's re-creation; the host is set again by the new screen.
 */
public class CompositeAccessProcessor implements Serializable, AccessStateVisitorAcceptor.Visitor {

    private static final long serialVersionUID = -1259386036046218440L;

    private final PinAccessProcessor pinProcessor = new PinAccessProcessor();
    private final PermissionAccessProcessor permissionProcessor = new PermissionAccessProcessor();
    private final AccessibilityExceptionProcessor exceptionProcessor = new AccessibilityExceptionProcessor();
    private final AuthAccessProcessor authProcessor = new AuthAccessProcessor();
    private final WaitingProcessor folderProcessor = new WaitingProcessor();
    private final WaitingProcessor readyProcessor = new WaitingProcessor();
    private final WaitingProcessor resumeProcessor = new WaitingProcessor();

    private transient Host host;
    private transient InteractorAccessor interactorAccessor;

    public void setHost(@Nullable Host host) {
        this.host = host;
        HostAdapter adapter = host == null ? null : new HostAdapter(host);
        pinProcessor.setHost(adapter);
        permissionProcessor.setHost(adapter);
        exceptionProcessor.setHost(adapter);
        authProcessor.setHost(adapter);
        folderProcessor.setHost(host);
        readyProcessor.setHost(host);
        resumeProcessor.setHost(host);
    }

    public void setInteractorAccessor(InteractorAccessor interactorAccessor) {
        this.interactorAccessor = interactorAccessor;
    }

    public void onAccessibilityException(@Nullable AccessCallBack callback) {
        if (host != null) {
            exceptionProcessor.onAccessibilityException(callback);
        } else {
            resumeProcessor.add(callback);
        }
    }

    public void onActivityNotResumed(@Nullable AccessCallBack callback) {
        resumeProcessor.add(callback);
    }

    public void onAuthAccessDenied(@Nullable AccessCallBack callback, @Nullable MailboxProfile profile) {
        authProcessor.onAuthAccessDenied(callback, profile);
    }

    public void onCannotResolveFolder(@Nullable AccessCallBack callback, long unresolvedFolderId) {
        // retried when the folders are refreshed
        folderProcessor.add(callback);
    }

    public void onDataManagerNotReady(@Nullable AccessCallBack callback, DataManager dataManager) {
        readyProcessor.add(callback);
        if (dataManager.isInitialized()) {
            readyProcessor.retry();
        }
    }

    public void onFolderAccessDenied(@Nullable AccessCallBack callback, @Nullable MailBoxFolder folder) {
        boolean waiting = folderProcessor.hasPendingCallbacks();
        folderProcessor.add(callback);
        if (!waiting && host != null) {
            host.loginToFolder(folder);
        }
    }

    public void onPermissionDenied(@Nullable AccessCallBack callback, List<Permission> permissions) {
        permissionProcessor.onPermissionDenied(callback, permissions);
    }

    /**
     * While the screen is not resumed the access stays pending: it is retried on resume, when the
     * pin screen can be shown.
     */
    public void onPinAccessDenied(@Nullable AccessCallBack callback) {
        if (host != null && !host.isActivityActive()) {
            resumeProcessor.add(callback);
        } else {
            pinProcessor.onPinAccessDenied(callback);
        }
    }

    public void onPinActivityResult(int resultCode) {
        pinProcessor.onPinActivityResult(resultCode);
    }

    public void onPermissionGrantedResult(boolean granted) {
        permissionProcessor.onPermissionGrantedResult(granted);
    }

    /**
     * The folder was logged in to or reloaded: the accesses waiting for folders are retried.
     */
    public void onFolderRefreshed(@Nullable MailBoxFolder folder) {
        folderProcessor.retry();
    }

    public void onFolderLoginCompleted(@Nullable MailBoxFolder folder) {
        folderProcessor.retry();
    }

    public void onFolderLoginDenied() {
        folderProcessor.cancel();
    }

    public void cancelFolderAccess() {
        folderProcessor.cancel();
    }

    public boolean hasPendingFolderAccessEvents() {
        return folderProcessor.hasPendingCallbacks();
    }

    /**
     * The host became ready or changed its state: accesses waiting for the data manager are
     * retried once the host is ready.
     */
    public void notifyHostStateChanged() {
        if (host != null && host.isReady()) {
            readyProcessor.retry();
        }
    }

    public void onActivityResumed() {
        resumeProcessor.retry();
        notifyHostStateChanged();
    }

    /**
     * The user signed in again.
     */
    public void onAuthResolved() {
        authProcessor.onAuthResolved();
    }

    /**
     * A restored part of the screen hands its waiting callback back: it is retried on resume.
     */
    @Override
    public void visit(AccessCallBack pendingCallback) {
        resumeProcessor.add(pendingCallback);
        if (host != null && host.isActivityActive()) {
            resumeProcessor.retry();
        }
    }

    public void clear() {
        pinProcessor.clear();
        permissionProcessor.clear();
        exceptionProcessor.clear();
        authProcessor.clear();
        folderProcessor.clear();
        readyProcessor.clear();
        resumeProcessor.clear();
    }

    /**
     * Keeps callbacks until the condition they wait for is met (retry) or given up (cancel).
     */
    private static class WaitingProcessor extends AccessProcessor<Host> {
        private static final long serialVersionUID = 5087451640383617127L;

        void add(@Nullable AccessCallBack callback) {
            addAccessCallback(callback);
        }

        void retry() {
            retryAccess();
        }

        void cancel() {
            cancelAccess();
        }
    }

    /**
     * What the screen does for the processor.
     */
    public interface Host {
        boolean isReady();

        boolean isHostDestroyed();

        boolean isActivityActive();

        void showAuthError();

        void requestPermissions2(List<Permission> permissions);

        void showPinScreen();

        AccountManagerPinStorage getPinStorage();

        @NonNull
        FragmentActivity getActivity();

        Context getContext();

        DataManager getDataManager();

        void resolveAccessError();

        void restartApp();

        void loginToFolder(@Nullable MailBoxFolder folder);

        @Nullable
        Fragment findFragment(String tag);

        void showFragment(@NonNull Fragment fragment, String tag);

        @Nullable
        Collection<AuthAccessProcessor.LogoutObserver> getLogoutObservers();

        void onFolderLoginCancelled(@NonNull MailBoxFolder folder);

        void onFolderLoginCompleted(@Nullable MailBoxFolder folder);

        void onFolderLoginDenied();
    }

    /**
     * The screen's host in the form each single processor asks for.
     */
    private static class HostAdapter implements PinAccessProcessor.Host, PermissionAccessProcessor.Host,
            AccessibilityExceptionProcessor.Host, AuthAccessProcessor.Host {

        private final Host host;

        HostAdapter(Host host) {
            this.host = host;
        }

        @Override
        public void showPinScreen() {
            host.showPinScreen();
        }

        @Override
        public boolean isHostResumed() {
            return host.isActivityActive();
        }

        /**
         * Without the pin the app cannot be used: the host resolves the error (leaves the screen).
         */
        @Override
        public void onPinInputCancelled() {
            host.resolveAccessError();
        }

        @Override
        public void onPinForgotten() {
            host.restartApp();
        }

        @Override
        public AccountManagerPinStorage getPinStorage() {
            return host.getPinStorage();
        }

        @Override
        public void showPermissionRequest(List<Permission> permissions) {
            host.requestPermissions2(permissions);
        }

        @Override
        public boolean isFinishing() {
            return host.isHostDestroyed() || host.getActivity().isFinishing();
        }

        @NonNull
        @Override
        public FragmentActivity getActivity() {
            return host.getActivity();
        }

        @Override
        public Context getContext() {
            return host.getContext();
        }

        @Override
        public void showAuthError() {
            host.showAuthError();
        }

        @Override
        public void restartApp() {
            host.restartApp();
        }

        @Nullable
        @Override
        public Collection<AuthAccessProcessor.LogoutObserver> getLogoutObservers() {
            return host.getLogoutObservers();
        }
    }
}
