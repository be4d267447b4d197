/*
 * Decides when the view is told to load a letter's images, using the mode manager's auto-loading
 * flag and the user's request. A request comes through loadImages and the user's tap through
 * showImages. A request that was held back is tried again on resume. Only the shown flag survives
 * recreation: it is saved and restored as a parcel.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Loads the images of a letter by the loading policy, or when the user asks; once shown, they stay
 * shown across recreation.
 */
public class MailViewImagePresenterImpl implements MailViewImagePresenter {

    private final ImageLoaderModeManager modeManager;
    @Nullable
    private ContentImagesView view;
    /**
     * Saved across recreation. Once it is true, loadImages shows the images without asking the
     * policy again.
     */
    private boolean imagesShown;
    /**
     * Not saved, so a restored presenter does not retry on resume until loadImages holds images
     * back again.
     */
    private boolean imagesPending;

    public MailViewImagePresenterImpl(ImageLoaderModeManager modeManager, ContentImagesView view) {
        this.modeManager = modeManager;
        this.view = view;
    }

    @Override
    public void loadImages() {
        if (imagesShown || modeManager.isAutoLoadingAllowed()) {
            showImages();
        } else if (view != null) {
            // Set only while a view exists; after onDestroy a held-back request is dropped instead
            // of remembered.
            imagesPending = true;
            view.onImagesPolicyChanged();
        }
    }

    @Override
    public void showImages() {
        imagesShown = true;
        // Clearing the pending flag stops onResume from showing the images a second time.
        imagesPending = false;
        if (view != null) {
            view.enableImageLoading();
        }
    }

    /**
     * A policy changed in the settings meanwhile applies to images still held back.
     */
    @Override
    public void onResume() {
        if (imagesPending && modeManager.isAutoLoadingAllowed()) {
            showImages();
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public Parcelable saveState() {
        return new State(imagesShown);
    }

    @Override
    public void restoreState(Parcelable state) {
        // A parcel of any other type leaves the shown flag as it was.
        if (state instanceof State) {
            imagesShown = ((State) state).imagesShown;
        }
    }

    /**
     * Whether the images were shown.
     */
    public static class State implements Parcelable {

        private final boolean imagesShown;

        State(boolean imagesShown) {
            this.imagesShown = imagesShown;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(imagesShown ? 1 : 0);
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel source) {
                return new State(source.readInt() == 1);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }
}
