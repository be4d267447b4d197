package ru.pelraro.logic.cmd.attachments;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * The progress of uploading the attachments of a letter: the file being uploaded (null between
 * files) and the percent done.
 */
public class ProgressData implements Serializable {

    private static final long serialVersionUID = -6394770311357004414L;

    @Nullable
    private final String fileName;
    private final long progress;
    private final long total;

    public ProgressData(@Nullable String fileName, long progress) {
        this(fileName, progress, 0L);
    }

    /**
     * The progress out of a total other than a percent.
     */
    public ProgressData(@Nullable String fileName, long progress, long total) {
        this.fileName = fileName;
        this.progress = progress;
        this.total = total;
    }

    public boolean hasTotal() {
        return total > 0L;
    }

    public long getTotal() {
        return total;
    }

    @Nullable
    public String getFileName() {
        return fileName;
    }

    public long getProgress() {
        return progress;
    }
}
