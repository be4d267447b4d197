package ru.pelraro.ui.fragments.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.ui.RequestCode;

/**
 * The ways to get a picture for an avatar: from the back or the front camera, or from a picture
 * the user picks in another app. The camera results come under TAKE_PHOTO, a picked one under
 * FILE_FROM_ANOTHER_APP.
 */
public enum ChoosePhotoActions {

    CAMERA(R.string.choose_photo_camera) {
        @Override
        public void takePhoto(Fragment fragment, PhotoActionInterface controller) {
            new GetPhotoFromCamera(false).getPhoto(fragment, controller);
        }
    },
    FRONT_CAMERA(R.string.choose_photo_front_camera) {
        @Override
        public void takePhoto(Fragment fragment, PhotoActionInterface controller) {
            new GetPhotoFromCamera(true).getPhoto(fragment, controller);
        }
    },
    GALLERY(R.string.choose_photo_gallery) {
        @Override
        public void takePhoto(Fragment fragment, PhotoActionInterface controller) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            try {
                fragment.startActivityForResult(intent, RequestCode.FILE_FROM_ANOTHER_APP.id());
            } catch (ActivityNotFoundException e) {
                // No app can pick a picture, so nothing is chosen.
            }
        }
    };

    @StringRes
    private final int titleRes;

    ChoosePhotoActions(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    public abstract void takePhoto(Fragment fragment, PhotoActionInterface controller);

    /**
     * The actions the device allows: each camera it has, and the picking of a picture.
     */
    public static ArrayList<ChoosePhotoActions> getActions(boolean hasCamera, boolean hasFrontCamera) {
        ArrayList<ChoosePhotoActions> actions = new ArrayList<>();
        if (hasCamera) {
            actions.add(CAMERA);
        }
        if (hasFrontCamera) {
            actions.add(FRONT_CAMERA);
        }
        actions.add(GALLERY);
        return actions;
    }
}
