package ru.pelraro.util.printing;

import android.content.Context;
import android.os.Environment;

import androidx.loader.content.AsyncTaskLoader;

import java.io.File;

/**
 * Saves the letter as a PDF file named after its title in the Documents folder of the app, and
 * gives the text to show the user: where the file is, or that saving failed.
 */
public class PdfPrintLoader extends AsyncTaskLoader<String> {

    private final PdfPrintAdapter adapter;
    private final String title;

    public PdfPrintLoader(Context context, PdfPrintAdapter adapter, String title) {
        super(context);
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public String loadInBackground() {
        File directory = getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (directory == null) {
            directory = getContext().getFilesDir();
        }
        File file = new File(directory, title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf");
        try {
            if (adapter != null && (directory.exists() || directory.mkdirs()) && adapter.write(file)) {
                return file.getAbsolutePath();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "PDF not saved";
    }
}
