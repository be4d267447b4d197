package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * One callback per kind of access failure. AccessCallBackHolder calls them and passes the callback
 * whose action failed, which may be null. onCannotResolveFolder gets only an id because no folder
 * object could be found, and onDataManagerNotReady gets the manager that was not ready.
 */
public interface AccessibilityErrorDelegate {

    void onActivityNotResumed(@Nullable AccessCallBack accessCallBack);

    void onPinAccessDenied(@Nullable AccessCallBack callBack);

    void onAuthAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailboxProfile profile);

    void onCannotResolveFolder(@Nullable AccessCallBack accessCallBack, long unresolvedFolderId);

    void onDataManagerNotReady(@Nullable AccessCallBack accessCallBack, DataManager dataManager);

    void onFolderAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailBoxFolder folder);

    void onPermissionDenied(@Nullable AccessCallBack accessCallBack, List<Permission> permissions);

    void onAccessibilityException(@Nullable AccessCallBack accessCallBack);
}
