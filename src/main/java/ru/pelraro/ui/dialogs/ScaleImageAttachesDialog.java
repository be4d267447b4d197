/*
 * Lists the scales a Creator found to fit under the size limit and, on a pick, rescales the
 * letter's image attachments and reports them. The Creator filters the scales once and passes the
 * kept list and the size data as Serializable arguments, so a recreated dialog reads the same
 * values back. A pick runs onScaleChosen on the main thread. Each image is decoded, scaled,
 * written as a JPEG to the cache directory and replaced by a local-file entry; ORIGINAL keeps the
 * entries unchanged.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;

/**
 * Offers the sizes the image attachments of a letter can be scaled to (with the total size of the
 * letter's attachments at each), only those within the attachments limit. The chosen size scales
 * the images into the cache and returns them with RESULT_OK in "extra_scaled_attachments".
 */
public class ScaleImageAttachesDialog extends ResultReceiverDialog {

    private static final String ARG_TITLE = "title";
    private static final String ARG_SCALES = "scales";
    private static final String ARG_DATA = "scales_data";
    private static final String EXTRA_SCALED_ATTACHMENTS = "extra_scaled_attachments";
    /**
     * Quality from 0 to 100 for Bitmap.compress. Scaled images are re-encoded as JPEG at this
     * setting, whatever their source format.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * Picks the sizes within the limit; the letter is scalable when there are images and one
     * size fits (the original one counts only without cloud attachments, which take big files
     * instead).
     */
    public static class Creator {

        /**
         * Kept so create can pass it to the dialog and isScalable can ask whether there are
         * images.
         */
        private final CalcImageAttachSizes.AttachScalesData scalesData;
        /**
         * Filled once in the constructor in the order of Scale.values(). That order is also the
         * order of the options on screen.
         */
        private final ArrayList<CalcImageAttachSizes.Scale> scales = new ArrayList<>();

        public Creator(CalcImageAttachSizes.AttachScalesData scalesData, boolean cloudAttachmentsEnabled, long totalAttachMaxSize) {
            this.scalesData = scalesData;
            for (CalcImageAttachSizes.Scale scale : CalcImageAttachSizes.Scale.values()) {
                boolean original = scale == CalcImageAttachSizes.Scale.ORIGINAL;
                // The limit is inclusive, so a total exactly at the limit still fits. For example,
                // with a limit of 25 MB, 30 MB at ORIGINAL and 12 MB at a smaller scale, only the
                // smaller scale is kept.
                if (scalesData.getTotalSize(scale) <= totalAttachMaxSize && !(original && cloudAttachmentsEnabled)) {
                    scales.add(scale);
                }
            }
        }

        public boolean isScalable() {
            // False when no scale fits, even if there are images. create does not check this, and
            // with an empty list the dialog shows no rows.
            return scalesData.hasImages() && !scales.isEmpty();
        }

        public ResultReceiverDialog create(@StringRes int title) {
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE, title);
            // Declaring the field as ArrayList is what lets it go into putSerializable.
            // AttachScalesData must be Serializable too for the next put.
            args.putSerializable(ARG_SCALES, scales);
            args.putSerializable(ARG_DATA, scalesData);
            ScaleImageAttachesDialog dialog = new ScaleImageAttachesDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unchecked casts of the values Creator.create stored. The arguments must come from
        // Creator.create, which is the only code that writes these keys.
        final List<CalcImageAttachSizes.Scale> scales = (List<CalcImageAttachSizes.Scale>) requireArguments().getSerializable(ARG_SCALES);
        final CalcImageAttachSizes.AttachScalesData data = (CalcImageAttachSizes.AttachScalesData) requireArguments().getSerializable(ARG_DATA);
        CharSequence[] titles = new CharSequence[scales.size()];
        for (int i = 0; i < scales.size(); i++) {
            CalcImageAttachSizes.Scale scale = scales.get(i);
            // The label is the factor rounded to a whole percent followed by the formatted total
            // size in parentheses. For example, factor 0.75 rounds to 75.
            titles[i] = Math.round(scale.getFactor() * 100) + "% (" + Formatter.formatShortFileSize(requireContext(), data.getTotalSize(scale)) + ")";
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setItems(titles, (dialog, which) -> onScaleChosen(data, scales.get(which)))
                .setNegativeButton(com.my.mail.R.string.cancel, (dialog, which) -> sendCancelResult())
                .create();
    }

    private void onScaleChosen(CalcImageAttachSizes.AttachScalesData data, CalcImageAttachSizes.Scale scale) {
        ArrayList<MailAttacheEntry> scaled = new ArrayList<>();
        for (MailAttacheEntry image : data.getImages()) {
            // Only image entries go into the result. ORIGINAL reuses them unchanged; any other
            // scale writes up to one cache file per image.
            scaled.add(scale == CalcImageAttachSizes.Scale.ORIGINAL ? image : scale(requireContext(), image, scale.getFactor()));
        }
        // The list is a Serializable extra, so the entries in it must be Serializable too.
        sendResultData(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SCALED_ATTACHMENTS, scaled));
    }

    /**
     * The image at the factor of its width and height, as a JPEG in the cache; the image itself
     * when it cannot be read.
     */
    private static MailAttacheEntry scale(Context context, MailAttacheEntry image, float factor) {
        // The URI string is opened through the ContentResolver, so both content and file URIs are
        // read. try-with-resources closes the input stream on every path.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(image.getUri()))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and the unscaled entry is
            // returned then.
            if (bitmap == null) {
                return image;
            }
            // Each side is rounded and kept at least 1 pixel, because createScaledBitmap rejects a
            // size of 0. For example, 3000×2000 at 0.25 becomes 750×500, and a 2-pixel-high image
            // at 0.1 becomes 1 pixel high, not 0.
            Bitmap small = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * factor)),
                    Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
            // nanoTime keeps the files from repeated picks of the same image apart. The original
            // name stays as the suffix even when its extension is not a JPEG one.
            File file = new File(context.getCacheDir(), "scaled_" + System.nanoTime() + "_" + image.getName());
            try (OutputStream out = new FileOutputStream(file)) {
                small.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            // The reported size is the length of the written JPEG, read after its stream has
            // closed.
            return new MailAttacheEntryLocalFile(Uri.fromFile(file).toString(), image.getName(), file.length());
        } catch (IOException | SecurityException e) {
            // A read or write failure, or a URI the app may not open, falls back to the unscaled
            // entry, so one bad image does not stop the others.
            return image;
        }
    }
}
