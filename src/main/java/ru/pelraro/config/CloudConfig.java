package ru.pelraro.config;

/**
 * Cloud integration: the folder chooser for saving attachments to the cloud, cloud stories, opening
 * PDF files in the cloud, and how often the cloud info of an account is requested.
 */
public class CloudConfig {

    private final boolean isFolderChooserEnabled;
    private final boolean isStoriesEnabled;
    private final boolean isOpeningPdfInCloudEnabled;
    private final long requestIntervalSeconds;

    public CloudConfig(boolean isFolderChooserEnabled, boolean isStoriesEnabled, boolean isOpeningPdfInCloudEnabled, long requestIntervalSeconds) {
        this.isFolderChooserEnabled = isFolderChooserEnabled;
        this.isStoriesEnabled = isStoriesEnabled;
        this.isOpeningPdfInCloudEnabled = isOpeningPdfInCloudEnabled;
        this.requestIntervalSeconds = requestIntervalSeconds;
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

    public long getRequestIntervalSeconds() {
        return requestIntervalSeconds;
    }
}
