/*
 * Dagger's members injector for the file browser: it holds a provider of the analytic, and
 * injectMembers asks it for an instance and stores that into the activity. create is the factory
 * entry that builds the injector around a provider.
 */
package ru.pelraro.filemanager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Generated Dagger injector. The static method assigns the analytic field of the activity
 * directly, so that field must stay non-private and writable.
 */
@QualifierMetadata({

})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FileBrowserActivity_MembersInjector implements MembersInjector<FileBrowserActivity> {
  private final javax.inject.Provider<FileManagerAnalytic> fileManagerAnalyticProvider;

  public FileBrowserActivity_MembersInjector(javax.inject.Provider<FileManagerAnalytic> fileManagerAnalyticProvider) {
    this.fileManagerAnalyticProvider = fileManagerAnalyticProvider;
  }

  public static MembersInjector<FileBrowserActivity> create(
      javax.inject.Provider<FileManagerAnalytic> fileManagerAnalyticProvider) {
    return new FileBrowserActivity_MembersInjector(fileManagerAnalyticProvider);
  }

  @Override
  public void injectMembers(FileBrowserActivity instance) {
    // The provider is asked on each injection, so whether the activity gets a shared or a new
    // analytic depends on the provider's binding.
    injectFileManagerAnalytic(instance, fileManagerAnalyticProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.filemanager.FileBrowserActivity.fileManagerAnalytic")
  public static void injectFileManagerAnalytic(FileBrowserActivity instance,
      FileManagerAnalytic fileManagerAnalytic) {
    instance.fileManagerAnalytic = fileManagerAnalytic;
  }
}
