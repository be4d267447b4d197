/*
 * A gallery page is split in two: the presenter owns the attachment's loading and the open, share
 * and save actions, and the View is called back to show progress, errors, messages and choosers.
 * The page forwards its lifecycle, clicks, menu actions and chooser results to the presenter. In
 * AttachPresenterImpl the loaded file and the saved flag go out through onSaveState and come back
 * in onCreate, which must run before the rest.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.io.File;

import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.utils.immerse.ImmerseEffect;

/**
 * The presenter of a gallery page: loads the attachment, and opens, shares or saves it (to the
 * device, to a chosen place or to the cloud) at the page's request.
 */
public interface AttachPresenter {

    /**
     * Restores what onSaveState wrote; the bundle is null on a first start.
     */
    void onCreate(@Nullable Bundle savedInstanceState);

    void onSaveState(@NonNull Bundle outState);

    /**
     * In AttachPresenterImpl this starts a load only when there is no loaded file and none is
     * running, so repeated calls do not load twice.
     */
    void onShown();

    boolean isAttachLoaded();

    boolean isSaveToCloudAvailable();

    void prepareMenu(@NonNull Menu menu);

    void onRetryClick();

    void onCancelClick();

    void onOpenClick();

    void onRequestPermissionClick();

    /**
     * With no loaded file yet, AttachPresenterImpl loads it first and opens it once the loading
     * ends.
     */
    void onOpenAction();

    void onShareAction();

    void onSaveAction();

    void onSaveAsAction();

    void onSaveToCloudAction();

    void retrySaveToCloud(@NonNull String folderPath);

    void saveToUri(@NonNull Uri contentUri);

    void saveToDirectory(@NonNull String path);

    /**
     * AttachPresenterImpl reads the chosen cloud folder from data and does nothing when it finds
     * none.
     */
    void onResultOk(@Nullable Intent data);

    void onResultCanceled(@Nullable Intent data);

    /**
     * The page of the presenter.
     */
    interface View {

        ImmerseEffect createImmerseEffect();

        void onStateUpdated();

        void onAttachLoaded();

        void onLoadingProgress(long loadedBytes, long totalBytes);

        void onFileLoaded(@NonNull File whereToSave);

        void onSavedStateChanged(boolean isSaved);

        void onMailDeleted();

        void onRefreshRequested();

        void updateMenu(@NonNull Menu menu, boolean isSaved);

        void showPermissionDenied();

        void showErrorArea(boolean showErrorMessage);

        void showMessage(@NonNull String message);

        void showMessageRes(@StringRes int stringRes);

        void showSaveToCloudError();

        void openFile(@NonNull File fileToOpen);

        void openFileWithChooser(@NonNull File openFile);

        void shareFile(@NonNull File shareFile);

        void chooseSaveLocation();

        void chooseCloudFolder(CloudFolderChooserFeature cloudFolderChooserFeature);

        void saveToCloud(@NonNull String folderPath);

        void saveToCloudFolder(@StringRes int buttonName);
    }
}
