/*
 * Dagger member injector for DeleteAccountFragment. It holds one provider each for analytics, the
 * error reporter and the image loader repository. injectMembers takes a value from each provider
 * and assigns it straight into the fragment's fields through the static inject methods. Those
 * static methods also let other generated code set a single field without building an injector,
 * and create is a plain factory over the constructor.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.uikit.reporter.ErrorReporter;

@QualifierMetadata({

})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeleteAccountFragment_MembersInjector implements MembersInjector<DeleteAccountFragment> {
  private final javax.inject.Provider<MailAppAnalytics> mAnalyticsProvider;

  private final javax.inject.Provider<ErrorReporter> mErrorReporterProvider;

  private final javax.inject.Provider<ImageLoaderRepository> mImageLoaderRepositoryProvider;

  public DeleteAccountFragment_MembersInjector(javax.inject.Provider<MailAppAnalytics> mAnalyticsProvider,
      javax.inject.Provider<ErrorReporter> mErrorReporterProvider,
      javax.inject.Provider<ImageLoaderRepository> mImageLoaderRepositoryProvider) {
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mErrorReporterProvider = mErrorReporterProvider;
    this.mImageLoaderRepositoryProvider = mImageLoaderRepositoryProvider;
  }

  public static MembersInjector<DeleteAccountFragment> create(
      javax.inject.Provider<MailAppAnalytics> mAnalyticsProvider,
      javax.inject.Provider<ErrorReporter> mErrorReporterProvider,
      javax.inject.Provider<ImageLoaderRepository> mImageLoaderRepositoryProvider) {
    return new DeleteAccountFragment_MembersInjector(mAnalyticsProvider, mErrorReporterProvider, mImageLoaderRepositoryProvider);
  }

  @Override
  public void injectMembers(DeleteAccountFragment instance) {
    // The three fields are always set in this order: analytics, then error reporter, then image
    // loader. Each provider's get() is called once per injectMembers call, so whether instances
    // are shared across fragments depends on the provider's scope.
    injectAnalytics(instance, mAnalyticsProvider.get());
    injectErrorReporter(instance, mErrorReporterProvider.get());
    injectImageLoader(instance, mImageLoaderRepositoryProvider.get());
  }

  // The annotation records the target field by its full name. The assignment below writes the
  // field directly, so that field must not be private; it is reachable here because both classes
  // are in the same package.
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment.mAnalytics")
  public static void injectAnalytics(DeleteAccountFragment instance, MailAppAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment.mErrorReporter")
  public static void injectErrorReporter(DeleteAccountFragment instance, ErrorReporter mErrorReporter) {
    instance.mErrorReporter = mErrorReporter;
  }

  // Despite the method name, this sets the fragment's mImageLoaderRepository field.
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment.mImageLoaderRepository")
  public static void injectImageLoader(DeleteAccountFragment instance,
      ImageLoaderRepository mImageLoaderRepository) {
    instance.mImageLoaderRepository = mImageLoaderRepository;
  }
}
