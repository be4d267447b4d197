/*
 * Refreshes one folder's headers in the background, and when the refresh reports back it makes
 * that folder the activity's current folder. It chooses between the normal and the fallback mail
 * repository depending on whether the folder-refresh feature is enabled for the current auth
 * token. The listener it returns sets the current folder on success and on error alike.
 */
package ru.pelraro.logic.event;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.MailEntityRepository;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;

public class RefreshFolderEvent extends FragmentAccessEvent<AccessFragment, DataManager.HeaderEventListener> {

    private static final long serialVersionUID = 5620501164534738590L;
    private final MailBoxFolder mFolder;

    public RefreshFolderEvent(AccessFragment fragment, MailBoxFolder folder) {
        super(fragment);
        mFolder = folder;
    }

    @NonNull
    private MailEntityRepository<Long, ?> selectRepository(CommonDataManager manager) {
        MailEntityRepositoryFactory factory = manager.getMailEntityRepositoryFactory();
        // The fallback repository is chosen when the feature check for this token and the app
        // context returns false.
        if (isFeatureUnavailable(manager)) {
            return factory.createFallbackRepository();
        }

        return factory.createRepository();
    }

    private boolean isFeatureUnavailable(CommonDataManager manager) {
        return !manager.isFeatureEnabledFor(manager.getAuthToken(), MailFeature.FOLDER_REFRESH, new Context[]{getAppContext()});
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // The refresh runs as a background request for the folder's id, and this event is passed
        // as its callback.
        selectRepository(getDataManagerOrThrow())
                .refresh(holder, mFolder.getId(), RequestInitiator.BACKGROUND, 0, this);
    }

    @NonNull
    @Override
    protected DataManager.HeaderEventListener getCallHandler(@NonNull final AccessFragment fragment) {
        return new DataManager.HeaderEventListener() {

            // The fragment may have no activity by the time the refresh reports back, so a null
            // activity is skipped.
            private void updateCurrentFolder() {
                BaseMailActivity activity = fragment.getMailActivity();
                if (activity != null) {
                    activity.setCurrentFolder(mFolder);
                }
            }

            @Override
            public void onHeaderEventSuccess(long checkNewCount) {
                updateCurrentFolder();
            }

            // Errors also switch the current folder, so the switch happens whatever the refresh
            // outcome.
            @Override
            public void onHeaderEventError(HeaderEventError error, boolean hasInternetConnection) {
                updateCurrentFolder();
            }
        };
    }

}
