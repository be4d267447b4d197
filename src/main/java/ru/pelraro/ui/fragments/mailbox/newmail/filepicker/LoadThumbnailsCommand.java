/*
 * The command's parameter is the number of pictures wanted. onExecute passes it to the thumbnail
 * source and wraps each returned uri in a ThumbnailViewModel, keeping the source's order.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.net.Uri;

import java.util.ArrayList;

import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads the latest pictures of the device from the thumbnail source for the file picker.
 */
public class LoadThumbnailsCommand extends Command<Integer, ArrayList<ThumbnailViewModel>> {

    private final ThumbnailSource source;

    /**
     * count becomes the command's params and is read back with getParams in onExecute.
     */
    public LoadThumbnailsCommand(int count, ThumbnailSource source) {
        super(count);
        this.source = source;
    }

    @Override
    protected ArrayList<ThumbnailViewModel> onExecute(ExecutorSelector selector) {
        ArrayList<ThumbnailViewModel> thumbnails = new ArrayList<>();
        for (Uri uri : source.getThumbnails(getParams())) {
            thumbnails.add(new ThumbnailViewModel(uri));
        }
        return thumbnails;
    }
}
