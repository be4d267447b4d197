package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Combines the callback, action, error delegate and Detachable roles, so one implementation can be
 * both the callback and the delegate of an AccessCallBackHolder. These overrides restate inherited
 * methods and must keep the parents' signatures.
 */
public interface AccessEvent<T> extends AccessCallBack, AccessibilityAction, AccessibilityErrorDelegate, Detachable<T> {
    @Override
    void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;

    @Override
    boolean isEmpty();

    @Override
    void onAccessDenied();

    @Override
    void onAccessed();

    @Override
    void onAccessibilityException(@Nullable AccessCallBack accessCallBack);

    @Override
    void onActivityNotResumed(@Nullable AccessCallBack accessCallBack);

    @Override
    void onAttach(T target);

    @Override
    void onAuthAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailboxProfile profile);

    @Override
    boolean onCancelled();

    @Override
    void onCannotResolveFolder(@Nullable AccessCallBack accessCallBack, long unresolvedFolderId);

    @Override
    void onDataManagerNotReady(@Nullable AccessCallBack accessCallBack, DataManager dataManager);

    @Override
    void onDetach();

    @Override
    void onFolderAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailBoxFolder folder);

    @Override
    void onPermissionDenied(@Nullable AccessCallBack accessCallBack, List<Permission> permissions);

    @Override
    void onPinAccessDenied(@Nullable AccessCallBack accessCallBack);
}
