package ru.pelraro.config;

/**
 * Cloud integration switches: the folder chooser for saving attachments to the cloud, cloud stories and opening PDF files in the cloud.
 */
public class CloudConfig {

    private final boolean isFolderChooserEnabled;
    private final boolean isStoriesEnabled;
    private final boolean isOpeningPdfInCloudEnabled;

    public CloudConfig(boolean isFolderChooserEnabled, boolean isStoriesEnabled, boolean isOpeningPdfInCloudEnabled) {
        this.isFolderChooserEnabled = isFolderChooserEnabled;
        this.isStoriesEnabled = isStoriesEnabled;
        this.isOpeningPdfInCloudEnabled = isOpeningPdfInCloudEnabled;
    }

    public boolean isFolderChooserEnabled() {
        return isFolderChooserEnabled;
    }

    public boolean isStoriesEnabled() {
        return isStoriesEnabled;
    }

    public boolean isOpeningPdfInCloudEnabled() {
        return isOpeningPdfInCloudEnabled;
    }
}
