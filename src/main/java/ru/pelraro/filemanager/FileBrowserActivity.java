/*
 * Shows one folder at a time in a plain list, starting at external storage. show fills the entries
 * list and the adapter's labels in the same order, so a clicked row position finds its File, and
 * current records the shown folder for back navigation.
 */
package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Lets the user pick a file from the device storage: folders open in place, "back" goes up, and
 * a picked file comes back as the result's data uri. Cancelled when left at the top folder.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "FileBrowserActivity")
public class FileBrowserActivity extends Hilt_FileBrowserActivity {

    @Inject
    FileManagerAnalytic fileManagerAnalytic;

    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private File root;
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        setContentView(list);
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            show(file);
        } else {
            // Uri.fromFile gives a file: scheme uri of the picked file's path.
            setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        }
    }

    private void show(File dir) {
        current = dir;
        entries.clear();
        // listFiles returns null when the folder can't be read or isn't a folder; the list then
        // shows empty instead of failing.
        File[] files = dir.listFiles();
        if (files != null) {
            // Sorting File objects compares their paths; within one folder that orders by name,
            // with folders and files mixed.
            Arrays.sort(files);
            entries.addAll(Arrays.asList(files));
        }
        adapter.clear();
        for (File file : entries) {
            // A trailing slash marks a folder, for example "Download/", while a file shows its
            // bare name.
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        setTitle(dir.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        // Back cancels at the root, before any folder is shown, or at a folder with no parent;
        // anywhere else it shows the parent. For example, from root/Download one back shows root,
        // and a second back cancels.
        File parent = current == null ? null : current.getParentFile();
        if (current == null || current.equals(root) || parent == null) {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        } else {
            show(parent);
        }
    }
}
