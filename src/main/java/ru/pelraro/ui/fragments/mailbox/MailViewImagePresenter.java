package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcelable;

/**
 * Decides when the remote images of the shown letter are loaded.
 */
public interface MailViewImagePresenter {

    /**
     * The letter has images: they load now if the policy allows, otherwise the view offers them.
     */
    void loadImages();

    /**
     * The user asked for the images.
     */
    void showImages();

    void onResume();

    void onDestroy();

    Parcelable saveState();

    void restoreState(Parcelable state);
}
