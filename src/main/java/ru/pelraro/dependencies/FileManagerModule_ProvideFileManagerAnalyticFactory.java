/*
 * Supplies the FileManagerAnalytic produced by FileManagerModule's provideFileManagerAnalytic.
 * FileManagerModule is a class rather than an object, so the factory keeps a module instance. It
 * calls the method on that instance instead of on a static INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.filemanager.FileManagerAnalytic;

@DaggerGenerated
public final class FileManagerModule_ProvideFileManagerAnalyticFactory implements Factory<FileManagerAnalytic> {
  /**
   * Every get() calls the provide method on this instance.
   */
  private final FileManagerModule module;

  private final Provider<MailAnalytics> mailAnalyticsProvider;

  public FileManagerModule_ProvideFileManagerAnalyticFactory(FileManagerModule module, Provider<MailAnalytics> mailAnalyticsProvider) {
    this.module = module;
    this.mailAnalyticsProvider = mailAnalyticsProvider;
  }

  @Override
  public FileManagerAnalytic get() {
    // MailAnalytics is resolved on each call and handed to the module. The module returns a new
    // anonymous FileManagerAnalytic each time it runs.
    return provideFileManagerAnalytic(module, mailAnalyticsProvider.get());
  }

  public static FileManagerModule_ProvideFileManagerAnalyticFactory create(FileManagerModule module, Provider<MailAnalytics> mailAnalyticsProvider) {
    return new FileManagerModule_ProvideFileManagerAnalyticFactory(module, mailAnalyticsProvider);
  }

  public static FileManagerAnalytic provideFileManagerAnalytic(FileManagerModule instance, MailAnalytics mailAnalytics) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileManagerAnalytic(mailAnalytics));
  }
}
