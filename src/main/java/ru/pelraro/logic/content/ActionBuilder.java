/*
 * Fluent builder for the access checks run before an action. Each with/without method returns T,
 * the concrete builder type, so calls can be chained, and performChecks then runs the configured
 * checks and throws AccessibilityException when one fails. AccessAction is an action body that may
 * throw the same exception.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

public interface ActionBuilder<T extends ActionBuilder<?>> {
    T withAccessCallBack(AccessCallBackHolder accessCallBackHolder);

    T withoutAuthorizedAccessCheck();

    T withoutPinAccessCheck();

    T withPermissionCheck(Permission permission);

    T withCustomProfile(MailboxProfile profile);

    T withFolderAccessCheck(long folderId);

    T withPendingAccessCheck(long folderId);

    T withoutAccessCheck(long folderId);
    T withoutAllFoldersAccessCheck();
    T withoutDataManagerCheck();

    /**
     * The folder the action is about (null for none).
     */
    T setFolderId(Long folderId);

    void performChecks() throws AccessibilityException;

    interface AccessAction {
        void run() throws AccessibilityException;
    }
}
