/*
 * Builds a fresh path in a photos folder of the app cache and hands it to the controller. It then
 * asks a camera app to write there through a content URI, with write permission granted. Nothing
 * is returned, and a failure ends in a warning log.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Takes a photo with the camera app into a new file of the app's cache. The controller learns the
 * file's path before the camera opens; the fragment hears of the photo under TAKE_PHOTO.
 */
@LogConfig(logLevel = Level.D, logTag = "GetPhotoFromCamera")
public class GetPhotoFromCamera {

    private static final Log LOG = Log.getLog(GetPhotoFromCamera.class);

    private static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";
    private static final int CAMERA_FACING_FRONT = 1;

    private final boolean frontCameraPreferred;

    public GetPhotoFromCamera(boolean frontCameraPreferred) {
        this.frontCameraPreferred = frontCameraPreferred;
    }

    public void getPhoto(Fragment fragment, PhotoActionInterface controller) {
        File dir = new File(fragment.requireContext().getCacheDir(), "photos");
        // If the folder is missing and cannot be made, the controller is never given a path and no
        // camera opens.
        if (!dir.exists() && !dir.mkdirs()) {
            LOG.w("no folder for the photo: " + dir);
            return;
        }
        // Named by the current time in milliseconds, as photo_<millis>.jpg; the code here never
        // creates the file, only the camera app writes it.
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        // Reported before the launch, and still reported if no camera app is found below.
        controller.onPhotoPathSelected(photo.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, MailFileProvider.getUri(fragment.requireContext(), photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (frontCameraPreferred) {
            intent.putExtra(EXTRA_CAMERA_FACING, CAMERA_FACING_FRONT);
        }
        try {
            fragment.startActivityForResult(intent, RequestCode.TAKE_PHOTO.id());
        } catch (ActivityNotFoundException e) {
            LOG.w("no camera app", e);
        }
    }
}
