/*
 * Turns a picture into a square avatar file without showing any UI. onCreate reads the serialized
 * source from the intent and crop decodes it, cuts the centred square and writes it as a JPEG into
 * the cache directory. onCreate then reports the absolute path, or a cancel, and finishes at once.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.resize.InputStreamWrapper;

/**
 * Crops the image of "extra_input_stream_wrapper" to the centred square of an avatar, saves it
 * as a JPEG in the cache and returns its path in "extra_file_path" with RESULT_OK.
 * An image that cannot be read gives RESULT_CANCELED.
 */
@LogConfig(logLevel = Level.D, logTag = "CropAvatarActivity")
public class CropAvatarActivity extends AppCompatActivity {

    private static final Log log = Log.getLog(CropAvatarActivity.class);
    /**
     * Quality value passed to Bitmap.compress for the saved JPEG.
     */
    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null here, which skips cropping and ends in RESULT_CANCELED.
        InputStreamWrapper source = (InputStreamWrapper) getIntent().getSerializableExtra("extra_input_stream_wrapper");
        String path = source == null ? null : crop(source);
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("extra_file_path", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishing inside onCreate hands the result straight back to the caller.
        finish();
    }

    private String crop(InputStreamWrapper source) {
        try (InputStream in = source.openStream(this)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and that counts as a failure
            // just like an IOException.
            if (image == null) {
                return null;
            }
            // The side is the shorter dimension and the offsets centre the square: a 1200x800
            // image gives side 800, x offset (1200-800)/2 = 200 and y offset 0.
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            // The timestamp in the name gives each crop its own cache file.
            File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            log.e("Cannot crop the avatar", e);
            return null;
        }
    }
}
