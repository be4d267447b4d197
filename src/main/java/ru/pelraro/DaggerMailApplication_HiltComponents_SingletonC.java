/*
 * Builds and hands out the mail app's objects through Hilt: nested component classes each keep
 * references to their parent components and build what activities, fragments and ViewModels
 * receive. builder() must be given an ApplicationContextModule and yields SingletonCImpl, which
 * creates its fourteen shared objects lazily and caches them. From that root, retained, activity,
 * service, fragment, view and ViewModel components are built in that nesting order; every builder
 * except the retained one must first be given its Activity, Service, View, Fragment or
 * SavedStateHandle. ViewModelCImpl pairs a map from ViewModel class name to provider with the
 * activity's key set, so sixteen ViewModels can be built, each over fresh interactors that share
 * the singletons.
 */
package ru.pelraro;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.BaseAuthActivity_MembersInjector;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;
import ru.pelraro.dependencies.AppModule_ProvideAccessCoroutineExecutorFactory;
import ru.pelraro.dependencies.AppModule_ProvideErrorReporterFactory;
import ru.pelraro.dependencies.AppModule_ProvideMailAppAnalyticsFactory;
import ru.pelraro.dependencies.AppModule_ProvideSmartSortManagerFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideCredentialsExchangerFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideMailFeatureProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideSharedPreferencesProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideUrlProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkAccountProviderFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkBindInteractorFactory;
import ru.pelraro.dependencies.AuthViewModelModule_ProvideVkSdkProviderFactory;
import ru.pelraro.dependencies.BaseModule_ProvideAccountManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideConfigurationRepositoryFactory;
import ru.pelraro.dependencies.BaseModule_ProvideDataManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideImageLoaderRepositoryFactory;
import ru.pelraro.dependencies.BaseModule_ProvideMailAnalyticsFactory;
import ru.pelraro.dependencies.BaseModule_ProvideNetworkManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideSSLCertificatesManagerFactory;
import ru.pelraro.dependencies.BaseModule_ProvideStringResolverFactory;
import ru.pelraro.dependencies.CoroutinesModule_AppCoroutineScopeFactory;
import ru.pelraro.dependencies.CoroutinesModule_ProvidesDefaultDispatcherFactory;
import ru.pelraro.dependencies.CoroutinesModule_ProvidesIoDispatcherFactory;
import ru.pelraro.dependencies.FileManagerModule;
import ru.pelraro.dependencies.FileManagerModule_ProvideFileManagerAnalyticFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideConfirmMarSpamInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideCreateFolderProgressInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideDeleteAccountInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideEditNewMailInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFeedbackInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFilledMailInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFolderChooserInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideFoldersWatcherInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideLoginLogsInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideMailViewInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideMarkOperationsInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoSheetInteractorFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvidePromoSheetProviderFactoryFactory;
import ru.pelraro.dependencies.ViewModelModule_ProvideTranslateLetterInteractorFactory;
import ru.pelraro.dependencies.VkAuthModule_ProvideVkSignInDelegateFactory;
import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.filemanager.FileBrowserActivity_MembersInjector;
import ru.pelraro.filemanager.FileManagerAnalytic;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.TwoPanelActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel;
import ru.pelraro.ui.auth.universal.OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel;
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.ui.dialogs.CreateFolderProgress;
import ru.pelraro.ui.dialogs.CreateFolderProgressInteractor;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel;
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel;
import ru.pelraro.ui.folder.chooser.FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment_MembersInjector;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel;
import ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.ui.settings.DeleteAccountActivity;
import ru.pelraro.ui.settings.FoldersSettingsActivity;
import ru.pelraro.ui.writemail.DraftActivity;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.ui.writemail.ForwardActivity;
import ru.pelraro.ui.writemail.MailToMySelfActivity;
import ru.pelraro.ui.writemail.RedirectActivity;
import ru.pelraro.ui.writemail.ReplyActivity;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.StringResolver;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Top-level holder for the component graph; it is never instantiated itself, and all work happens
 * in the nested Impl and Builder classes it declares.
 */
@DaggerGenerated
public final class DaggerMailApplication_HiltComponents_SingletonC {
  /**
   * Private so that the only way in is the static builder() method.
   */
  private DaggerMailApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new, empty Builder each call; nothing is shared between builders, so two calls
   * followed by build() give two independent singleton graphs with separate cached instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules the root component needs; build() checks them and creates the
   * SingletonCImpl that owns every application-wide cached object.
   */
  public static final class Builder {
    /**
     * Required: build() throws if this is still null, because every provider that needs a Context
     * reads it from this module.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Optional module; when nothing has set it, build() creates a default instance so the
     * FileManagerAnalytic binding always has a module to call.
     */
    private FileManagerModule fileManagerModule;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so a missing context module fails here instead of
     * later on the first provider call; returns this for chaining.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Order matters: the required module is checked first, then the optional one is defaulted, and
     * only then is the root created, because SingletonCImpl's constructor stores both modules and
     * sets up all providers.
     */
    public MailApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Null means no module was supplied, so a fresh FileManagerModule is created; a module that
      // was supplied is kept as it is.
      if (fileManagerModule == null) {
        this.fileManagerModule = new FileManagerModule();
      }
      return new SingletonCImpl(applicationContextModule, fileManagerModule);
    }
  }

  /**
   * Builder for the retained component that sits between the singleton and the activity and
   * ViewModel components; it needs no Android object, only the root it hangs from.
   */
  private static final class ActivityRetainedCBuilder implements MailApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonC;

    private ActivityRetainedCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public MailApplication_HiltComponents.ActivityRetainedC build() {
      // Each call creates a new retained component with its own cached lifecycle; nothing here
      // reuses an earlier one.
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  /**
   * Builds an activity component under a given retained component; the activity must be supplied
   * through activity() before build().
   */
  private static final class ActivityCBuilder implements MailApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    /**
     * Stays null until activity() is called; build() uses that null to detect the missing
     * requirement.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected at the setter, so the only way to reach build() with a null activity is
      // never calling this method.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ActivityC build() {
      // Throws if activity() was never called; on success the new component receives both parents
      // so it can reach singletons and the retained scope.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedC, activity);
    }
  }

  /**
   * Builds a service component directly under the singleton root, skipping the retained and
   * activity levels; a Service must be supplied first.
   */
  private static final class ServiceCBuilder implements MailApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonC;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ServiceC build() {
      // Same two-step contract as the other builders: the setter rejects null and build() rejects
      // an unset value.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

  /**
   * Builds a view component for a View attached straight to an activity; it carries all three
   * ancestors so the view level can reach any of their bindings.
   */
  private static final class ViewCBuilder implements MailApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonC, activityRetainedC, activityC, view);
    }
  }

  /**
   * Builds one ViewModel component per SavedStateHandle; ActivityCImpl hands this builder to the
   * ViewModel factory, which supplies the handle for each ViewModel it creates.
   */
  private static final class ViewModelCBuilder implements MailApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    /**
     * Set through savedStateHandle(); build() refuses to continue while it is null.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ViewModelC build() {
      // Creates a new ViewModelCImpl each time, so its sixteen providers are set up again for
      // every ViewModel component.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedC, savedStateHandle);
    }
  }

  /**
   * Builds a fragment component under an activity component; the Fragment must be given before
   * build().
   */
  private static final class FragmentCBuilder implements MailApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedC, activityC, fragment);
    }
  }

  /**
   * Builds a component for a View that lives inside a fragment, so it keeps the fragment component
   * as well as the activity, retained and singleton ancestors.
   */
  private static final class ViewWithFragmentCBuilder implements MailApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final FragmentCImpl fragmentC;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonC,
        ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC, FragmentCImpl fragmentC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
      this.fragmentC = fragmentC;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MailApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonC, activityRetainedC, activityC, fragmentC, view);
    }
  }

  /**
   * Per-activity component: it injects the activity classes listed below and serves as the source
   * of fragment and view builders and of the ViewModel factory wiring for its activity.
   */
  private static final class ActivityCImpl extends MailApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    /**
     * Self reference, passed to child builders as their activity parent.
     */
    private final ActivityCImpl activityC = this;

    /**
     * Only the two parent components are kept; none of the activity's bindings below reads the
     * passed activity.
     */
    private ActivityCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;


    }

    /**
     * Empty body: this activity gets no fields from this component, and the same holds for every
     * inject method here that does not call a private inject helper.
     */
    @Override
    public void inject(DeleteAccountActivity deleteAccountActivity) {
    }

    @Override
    public void inject(RedirectActivity redirectActivity) {
    }

    @Override
    public void inject(ReplyActivity replyActivity) {
    }

    /**
     * Combines the Application from the context module, the sixteen Hilt ViewModel keys and a new
     * ViewModelCBuilder tied to this activity's retained component; a new factory object is built
     * on each call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedC));
    }

    @Override
    public void inject(SecuritySettingsActivity securitySettingsActivity) {
    }

    @Override
    public void inject(FilledMailActivity filledMailActivity) {
    }

    @Override
    public void inject(SingleMailAppActivity singleMailAppActivity) {
    }

    @Override
    public void inject(TwoPanelActivity twoPanelActivity) {
    }

    @Override
    public void inject(FeedbackActivity feedbackActivity) {
    }

    @Override
    public void inject(CommonReadActivity commonReadActivity) {
    }

    /**
     * Fragments created in this activity get a component whose parents are this activity, its
     * retained component and the root.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonC, activityRetainedC, activityC);
    }

    /**
     * View components built here hang directly under the activity, unlike those from
     * FragmentCImpl, which also carry a fragment.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonC, activityRetainedC, activityC);
    }

    @Override
    public void inject(EditNewMailActivity editNewMailActivity) {
    }

    @Override
    public void inject(WriteActivity writeActivity) {
    }

    @Override
    public void inject(MailPortalActivity mailPortalActivity) {
    }

    @Override
    public void inject(ForwardActivity forwardActivity) {
    }

    @Override
    public void inject(SlideStackActivity slideStackActivity) {
    }

    /**
     * Delegates to a private helper that sets the file manager analytics field; the other
     * activities with helpers below follow the same pattern.
     */
    @Override
    public void inject(FileBrowserActivity fileBrowserActivity) {
      injectFileBrowserActivity(fileBrowserActivity);
    }

    /**
     * Goes through the shared base-auth injector, the same one used for MailRuLoginActivity and
     * RegistrationPhoneActivity.
     */
    @Override
    public void inject(ConfirmationMailRuActivity confirmationMailRuActivity) {
      injectConfirmationMailRuActivity(confirmationMailRuActivity);
    }

    @Override
    public void inject(SharingActivity sharingActivity) {
    }

    @Override
    public void inject(MailRuLoginActivity mailRuLoginActivity) {
      injectMailRuLoginActivity(mailRuLoginActivity);
    }

    @Override
    public void inject(ReadThreadFirstMailActivity readThreadFirstMailActivity) {
    }

    @Override
    public void inject(DraftActivity draftActivity) {
    }

    @Override
    public void inject(ReadThreadMailsActivity readThreadMailsActivity) {
    }

    @Override
    public void inject(FoldersSettingsActivity foldersSettingsActivity) {
    }

    @Override
    public void inject(SearchActivity searchActivity) {
    }

    @Override
    public void inject(MailToMySelfActivity mailToMySelfActivity) {
    }

    @Override
    public void inject(ReadSearchActivity readSearchActivity) {
    }

    @Override
    public void inject(RegistrationPhoneActivity registrationPhoneActivity) {
      injectRegistrationPhoneActivity(registrationPhoneActivity);
    }

    /**
     * Sets the VK Connect sign-in delegate declared on the auth base class; the value comes from
     * the root's cached provider, so every auth activity receives the same delegate instance.
     */
    private ConfirmationMailRuActivity injectConfirmationMailRuActivity(
        ConfirmationMailRuActivity instance) {
      // get() on a DoubleCheck provider creates the delegate on first use and returns the stored
      // object afterwards.
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      return instance;
    }

    /**
     * Injects the one field FileBrowserActivity needs, the FileManagerAnalytic, which is itself
     * built from the cached MailAnalytics the first time it is requested.
     */
    private FileBrowserActivity injectFileBrowserActivity(FileBrowserActivity instance) {
      FileBrowserActivity_MembersInjector.injectFileManagerAnalytic(instance, singletonC.fileManagerAnalyticProvider.get());
      return instance;
    }

    private MailRuLoginActivity injectMailRuLoginActivity(MailRuLoginActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      return instance;
    }

    private RegistrationPhoneActivity injectRegistrationPhoneActivity(
        RegistrationPhoneActivity instance) {
      BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, singletonC.vkConnectSignInDelegateProvider.get());
      return instance;
    }

    /**
     * Builds a new set of the sixteen Hilt ViewModel keys on each call; it must name the same
     * classes as the map in ViewModelCImpl, or a listed ViewModel would have no provider to build
     * it.
     */
    public Set<String> getViewModelKeys() {
      // The builder is sized at 16 to match the sixteen add calls; each key comes from that
      // ViewModel's own KeyModule provide factory.
      return SetBuilder.<String>newSetBuilder(16).add(ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(EditNewMailViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FilledMailViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MailViewViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(TranslateSectionViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(VkBindViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    /**
     * Same construction as inside getHiltInternalFactoryFactory: a ViewModel builder tied to this
     * activity's retained component.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonC, activityRetainedC);
    }
  }

  /**
   * Per-fragment component; it injects the fragment classes below, reuses the activity's ViewModel
   * factory wiring and builds components for views inside the fragment.
   */
  private static final class FragmentCImpl extends MailApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final FragmentCImpl fragmentC = this;

    private FragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;


    }

    /**
     * Nothing is injected into this fragment; DeleteAccountFragment is the only fragment here with
     * an injection helper.
     */
    @Override
    public void inject(FromShortcutToMyselfMailFragment fromShortcutToMyselfMailFragment) {
    }

    @Override
    public void inject(ReplyFromSentFolderMailFragment replyFromSentFolderMailFragment) {
    }

    @Override
    public void inject(ReplyMailFragment replyMailFragment) {
    }

    @Override
    public void inject(MailsAbstractFragment mailsAbstractFragment) {
    }

    @Override
    public void inject(MySelfMailFragment mySelfMailFragment) {
    }

    @Override
    public void inject(FeedbackFragment feedbackFragment) {
    }

    @Override
    public void inject(MailViewFragment mailViewFragment) {
    }

    @Override
    public void inject(NewMailFragment newMailFragment) {
    }

    @Override
    public void inject(SecuritySettingsFragment securitySettingsFragment) {
    }

    /**
     * Forwards to a helper that fills three fields from root singletons.
     */
    @Override
    public void inject(DeleteAccountFragment deleteAccountFragment) {
      injectDeleteAccountFragment(deleteAccountFragment);
    }

    @Override
    public void inject(RedirectMailFragment redirectMailFragment) {
    }

    @Override
    public void inject(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment) {
    }

    @Override
    public void inject(ForwardMailFragment forwardMailFragment) {
    }

    @Override
    public void inject(CreateFolderProgress createFolderProgress) {
    }

    @Override
    public void inject(SharingMailFragment sharingMailFragment) {
    }

    @Override
    public void inject(EditNewMailFragment editNewMailFragment) {
    }

    @Override
    public void inject(FoldersDrawer foldersDrawer) {
    }

    @Override
    public void inject(FilledMailFragment filledMailFragment) {
    }

    @Override
    public void inject(DraftMailFragment draftMailFragment) {
    }

    /**
     * Delegates to the parent activity, so fragment ViewModels use the same key set and
     * Application as the activity's ViewModels.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityC.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component so views built here keep all four ancestors.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonC, activityRetainedC, activityC, fragmentC);
    }

    /**
     * Sets analytics, error reporter and image loader from the root's cached providers; each get()
     * creates its object only on the first request in the whole application graph.
     */
    private DeleteAccountFragment injectDeleteAccountFragment(DeleteAccountFragment instance) {
      // MailAppAnalytics is the same cached object that DeleteAccountInteractor and
      // AccessCoroutineExecutor receive, so all of them report through one instance.
      DeleteAccountFragment_MembersInjector.injectAnalytics(instance, singletonC.mailAppAnalyticsProvider.get());
      DeleteAccountFragment_MembersInjector.injectErrorReporter(instance, singletonC.errorReporterProvider.get());
      DeleteAccountFragment_MembersInjector.injectImageLoader(instance, singletonC.imageLoaderRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Component for a view inside a fragment; it holds references to its four ancestors and declares
   * no bindings of its own.
   */
  private static final class ViewWithFragmentCImpl extends MailApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final FragmentCImpl fragmentC;

    private final ViewWithFragmentCImpl viewWithFragmentC = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, FragmentCImpl fragmentC, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
      this.fragmentC = fragmentC;


    }
  }

  /**
   * Component for a view attached directly to an activity; it keeps its three ancestors and
   * declares no bindings.
   */
  private static final class ViewCImpl extends MailApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final ViewCImpl viewC = this;

    private ViewCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;


    }
  }

  /**
   * Per-ViewModel component: builds the interactors each ViewModel needs from root singletons and
   * the application context, and publishes providers keyed by ViewModel class name.
   */
  private static final class ViewModelCImpl extends MailApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ViewModelCImpl viewModelC = this;

    /**
     * One field per ViewModel; none is wrapped in DoubleCheck, so each get() on these providers
     * builds a new ViewModel.
     */
    private Provider<ConfirmMarkSpamViewModel> confirmMarkSpamViewModelProvider;

    private Provider<CreateFolderProgressViewModel> createFolderProgressViewModelProvider;

    private Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    private Provider<EditNewMailViewModel> editNewMailViewModelProvider;

    private Provider<FeedbackViewModel> feedbackViewModelProvider;

    private Provider<FilledMailViewModel> filledMailViewModelProvider;

    private Provider<FolderChooserViewModel> folderChooserViewModelProvider;

    private Provider<FoldersWatcherViewModel> foldersWatcherViewModelProvider;

    private Provider<ForceVKIDAuthViewModel> forceVKIDAuthViewModelProvider;

    private Provider<LoginLogsViewModel> loginLogsViewModelProvider;

    private Provider<MailViewViewModel> mailViewViewModelProvider;

    private Provider<OneTapRegViewModel> oneTapRegViewModelProvider;

    private Provider<PromoSheetViewModel> promoSheetViewModelProvider;

    private Provider<TranslateSectionViewModel> translateSectionViewModelProvider;

    private Provider<VKIDBindEmailPromoViewModel> vKIDBindEmailPromoViewModelProvider;

    private Provider<VkBindViewModel> vkBindViewModelProvider;

    /**
     * Parents are stored before initialize runs, because the SwitchingProvider instances created
     * there receive them.
     */
    private ViewModelCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;

      // Sets up all sixteen provider fields so getHiltViewModelMap never puts a null provider into
      // the map.
      initialize(savedStateHandleParam);

    }

    /**
     * Like the other interactor methods here, creates a new interactor on each call; only the
     * DataManager passed in is shared, as it comes from the root's cached provider.
     */
    private FoldersWatcherInteractor foldersWatcherInteractor() {
      return ViewModelModule_ProvideFoldersWatcherInteractorFactory.provideFoldersWatcherInteractor(singletonC.dataManagerProvider.get());
    }

    /**
     * Combines the cached configuration repository, a new VkSdkProvider and a credentials
     * exchanger from a static factory; none of the last two is cached, so each
     * ForceVKIDAuthViewModel gets its own.
     */
    private ForceVKIDAuthInteractor forceVKIDAuthInteractor() {
      return AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory.provideForceVKIDAuthInteractor(singletonC.configurationRepositoryProvider.get(), vkSdkProvider(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger());
    }

    /**
     * Each field gets a SwitchingProvider whose id selects the matching case in get(); field order
     * and ids follow the same alphabetical order as the map keys, from 0 for
     * ConfirmMarkSpamViewModel to 15 for VkBindViewModel.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Id 0 routes to ConfirmMarkSpamViewModel, which needs a new ConfirmMarkSpamInteractor plus
      // the cached StringResolver.
      this.confirmMarkSpamViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 0);
      this.createFolderProgressViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 1);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 2);
      this.editNewMailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 3);
      this.feedbackViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 4);
      this.filledMailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 5);
      this.folderChooserViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 6);
      this.foldersWatcherViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 7);
      this.forceVKIDAuthViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 8);
      this.loginLogsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 9);
      this.mailViewViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 10);
      this.oneTapRegViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 11);
      this.promoSheetViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 12);
      this.translateSectionViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 13);
      this.vKIDBindEmailPromoViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 14);
      this.vkBindViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedC, viewModelC, 15);
    }

    /**
     * Built only from the application context; used by both VK bind interactors, each getting a
     * new instance.
     */
    private InteractorAnalyticsProvider interactorAnalyticsProvider() {
      return AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory.provideInteractorAnalyticsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Needs both the application context and the shared DataManager.
     */
    private LoginLogsInteractor loginLogsInteractor() {
      return ViewModelModule_ProvideLoginLogsInteractorFactory.provideLoginLogsInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.dataManagerProvider.get());
    }

    private MailFeatureProvider mailFeatureProvider() {
      return AuthViewModelModule_ProvideMailFeatureProviderFactory.provideMailFeatureProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.dataManagerProvider.get());
    }

    private MailViewInteractor mailViewInteractor() {
      return ViewModelModule_ProvideMailViewInteractorFactory.provideMailViewInteractor(singletonC.dataManagerProvider.get());
    }

    private MarkOperationsInteractor markOperationsInteractor() {
      return ViewModelModule_ProvideMarkOperationsInteractorFactory.provideMarkOperationsInteractor(singletonC.dataManagerProvider.get());
    }

    /**
     * Depends on promoSheetProviderFactory() first, so one call here builds a new provider factory
     * as well as a new interactor.
     */
    private PromoSheetInteractor promoSheetInteractor() {
      return ViewModelModule_ProvidePromoSheetInteractorFactory.providePromoSheetInteractor(promoSheetProviderFactory(), singletonC.dataManagerProvider.get());
    }

    /**
     * Takes five inputs: four cached root singletons (DataManager, ConfigurationRepository,
     * AccountManagerWrapper, SmartSortManager) and the application context; SmartSortManager's own
     * first creation also pulls in ConfigurationRepository.
     */
    private PromoSheetProviderFactory promoSheetProviderFactory() {
      return ViewModelModule_ProvidePromoSheetProviderFactoryFactory.providePromoSheetProviderFactory(singletonC.dataManagerProvider.get(), singletonC.configurationRepositoryProvider.get(), singletonC.accountManagerWrapperProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.smartSortManagerProvider.get());
    }

    private SharedPreferencesProvider sharedPreferencesProvider() {
      return AuthViewModelModule_ProvideSharedPreferencesProviderFactory.provideSharedPreferencesProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    private TranslateLetterInteractor translateLetterInteractor() {
      return ViewModelModule_ProvideTranslateLetterInteractorFactory.provideTranslateLetterInteractor(singletonC.dataManagerProvider.get(), singletonC.mailAppAnalyticsProvider.get());
    }

    private UrlProvider urlProvider() {
      return AuthViewModelModule_ProvideUrlProviderFactory.provideUrlProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Most heavily wired interactor here: three cached singletons plus five new helper objects (VK
     * account provider, credentials exchanger, feature provider, shared preferences provider and
     * analytics provider), all created again on each call.
     */
    private VKIDBindEmailPromoInteractor vKIDBindEmailPromoInteractor() {
      return AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory.provideVKIDBindEmailPromoInteractor(singletonC.configurationRepositoryProvider.get(), vkAccountProvider(), singletonC.dataManagerProvider.get(), singletonC.accountManagerWrapperProvider.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), mailFeatureProvider(), sharedPreferencesProvider(), interactorAnalyticsProvider());
    }

    private VkAccountProvider vkAccountProvider() {
      return AuthViewModelModule_ProvideVkAccountProviderFactory.provideVkAccountProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    /**
     * Same ingredients as the bind-email promo interactor minus the shared preferences provider,
     * passed in a different argument order that the module method defines.
     */
    private VkBindInteractor vkBindInteractor() {
      return AuthViewModelModule_ProvideVkBindInteractorFactory.provideVkBindInteractor(singletonC.configurationRepositoryProvider.get(), mailFeatureProvider(), vkAccountProvider(), singletonC.dataManagerProvider.get(), singletonC.accountManagerWrapperProvider.get(), AuthViewModelModule_ProvideCredentialsExchangerFactory.provideCredentialsExchanger(), interactorAnalyticsProvider());
    }

    private VkSdkProvider vkSdkProvider() {
      return AuthViewModelModule_ProvideVkSdkProviderFactory.provideVkSdkProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
    }

    private ConfirmMarkSpamInteractor confirmMarkSpamInteractor() {
      return ViewModelModule_ProvideConfirmMarSpamInteractorFactory.provideConfirmMarSpamInteractor(singletonC.dataManagerProvider.get());
    }

    private CreateFolderProgressInteractor createFolderProgressInteractor() {
      return ViewModelModule_ProvideCreateFolderProgressInteractorFactory.provideCreateFolderProgressInteractor(singletonC.dataManagerProvider.get());
    }

    /**
     * The only interactor that also needs the cached NetworkManager; that provider in turn depends
     * on DataManager, so both end up created by the first call.
     */
    private DeleteAccountInteractor deleteAccountInteractor() {
      return ViewModelModule_ProvideDeleteAccountInteractorFactory.provideDeleteAccountInteractor(singletonC.dataManagerProvider.get(), singletonC.networkManagerProvider.get(), singletonC.mailAppAnalyticsProvider.get());
    }

    private EditNewMailInteractor editNewMailInteractor() {
      return ViewModelModule_ProvideEditNewMailInteractorFactory.provideEditNewMailInteractor(singletonC.dataManagerProvider.get());
    }

    private FeedbackInteractor feedbackInteractor() {
      // Pulls in the cached SSL certificates manager and configuration repository besides
      // DataManager.
      return ViewModelModule_ProvideFeedbackInteractorFactory.provideFeedbackInteractor(singletonC.dataManagerProvider.get(), singletonC.sSLCertificatesManagerProvider.get(), singletonC.configurationRepositoryProvider.get());
    }

    private FilledMailInteractor filledMailInteractor() {
      return ViewModelModule_ProvideFilledMailInteractorFactory.provideFilledMailInteractor(singletonC.dataManagerProvider.get());
    }

    private FolderChooserInteractor folderChooserInteractor() {
      return ViewModelModule_ProvideFolderChooserInteractorFactory.provideFolderChooserInteractor(singletonC.dataManagerProvider.get(), singletonC.mailAppAnalyticsProvider.get());
    }

    /**
     * Builds a new sixteen-entry map on each call, keyed by fully qualified ViewModel class name,
     * so a lookup by a ViewModel's class name finds its provider.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The raw Provider casts are required because Provider<ConfirmMarkSpamViewModel> is not a
      // Provider<ViewModel> in Java generics; at run time each provider still returns its own
      // ViewModel type. Example: the key for PromoSheetViewModel maps to the provider with id 12.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(16).put("ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel", ((Provider) confirmMarkSpamViewModelProvider)).put("ru.pelraro.ui.dialogs.CreateFolderProgressViewModel", ((Provider) createFolderProgressViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel", ((Provider) deleteAccountViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel", ((Provider) editNewMailViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel", ((Provider) feedbackViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel", ((Provider) filledMailViewModelProvider)).put("ru.pelraro.ui.folder.chooser.FolderChooserViewModel", ((Provider) folderChooserViewModelProvider)).put("ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel", ((Provider) foldersWatcherViewModelProvider)).put("ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel", ((Provider) forceVKIDAuthViewModelProvider)).put("ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel", ((Provider) loginLogsViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel", ((Provider) mailViewViewModelProvider)).put("ru.pelraro.ui.auth.universal.OneTapRegViewModel", ((Provider) oneTapRegViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel", ((Provider) promoSheetViewModelProvider)).put("ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel", ((Provider) translateSectionViewModelProvider)).put("ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel", ((Provider) vKIDBindEmailPromoViewModelProvider)).put("ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel", ((Provider) vkBindViewModelProvider)).build();
    }

    /**
     * One class serves all sixteen ViewModel providers, selecting what to build by the int id
     * fixed at construction.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonC;

      private final ActivityRetainedCImpl activityRetainedC;

      private final ViewModelCImpl viewModelC;

      /**
       * Must be in 0 to 15; any other value reaches the default branch and throws.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
          ViewModelCImpl viewModelC, int id) {
        this.singletonC = singletonC;
        this.activityRetainedC = activityRetainedC;
        this.viewModelC = viewModelC;
        this.id = id;
      }

      /**
       * Each call builds a new ViewModel and new interactors; only values taken from singletonC
       * providers are shared between calls.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel 
          // Two ingredients: a new interactor from the owning ViewModel component and the root's
          // cached StringResolver.
          return (T) new ConfirmMarkSpamViewModel(viewModelC.confirmMarkSpamInteractor(), singletonC.stringResolverProvider.get());

          case 1: // ru.pelraro.ui.dialogs.CreateFolderProgressViewModel 
          return (T) new CreateFolderProgressViewModel(viewModelC.createFolderProgressInteractor(), singletonC.accessCoroutineExecutorProvider.get());

          case 2: // ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel 
          return (T) new DeleteAccountViewModel(viewModelC.deleteAccountInteractor(), singletonC.accessCoroutineExecutorProvider.get());

          case 3: // ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel 
          return (T) new EditNewMailViewModel(viewModelC.editNewMailInteractor());

          case 4: // ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel 
          return (T) new FeedbackViewModel(viewModelC.feedbackInteractor());

          case 5: // ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel 
          return (T) new FilledMailViewModel(viewModelC.filledMailInteractor(), viewModelC.markOperationsInteractor());

          case 6: // ru.pelraro.ui.folder.chooser.FolderChooserViewModel 
          return (T) new FolderChooserViewModel(viewModelC.folderChooserInteractor());

          case 7: // ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel 
          return (T) new FoldersWatcherViewModel(viewModelC.foldersWatcherInteractor());

          case 8: // ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel 
          return (T) new ForceVKIDAuthViewModel(viewModelC.forceVKIDAuthInteractor());

          case 9: // ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel 
          // The coroutine scope comes from the root's appCoroutineScope(), which is not cached, so
          // each LoginLogsViewModel gets the scope returned by a new factory call, together with
          // the IO dispatcher from its own factory.
          return (T) new LoginLogsViewModel(viewModelC.loginLogsInteractor(), singletonC.appCoroutineScope(), CoroutinesModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 10: // ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel 
          return (T) new MailViewViewModel(viewModelC.mailViewInteractor(), viewModelC.markOperationsInteractor());

          case 11: // ru.pelraro.ui.auth.universal.OneTapRegViewModel 
          // The only ViewModel here built without an interactor: it receives a new VkSdkProvider
          // and a new UrlProvider, both made from the application context.
          return (T) new OneTapRegViewModel(viewModelC.vkSdkProvider(), viewModelC.urlProvider());

          case 12: // ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel 
          // Example trace for id 12: promoSheetInteractor() calls promoSheetProviderFactory() with
          // the five dependencies, then passes that factory and DataManager to the interactor
          // module, and the ViewModel wraps the result.
          return (T) new PromoSheetViewModel(viewModelC.promoSheetInteractor());

          case 13: // ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel 
          return (T) new TranslateSectionViewModel(viewModelC.translateLetterInteractor());

          case 14: // ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel 
          return (T) new VKIDBindEmailPromoViewModel(viewModelC.vKIDBindEmailPromoInteractor());

          case 15: // ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel 
          return (T) new VkBindViewModel(viewModelC.vkBindInteractor());

          // An id outside 0 to 15 is an internal inconsistency, reported as an AssertionError that
          // carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component that outlives single activity instances; it holds the cached lifecycle object and is
   * the parent of activity and ViewModel components.
   */
  private static final class ActivityRetainedCImpl extends MailApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC = this;

    /**
     * Wrapped in DoubleCheck, so every request within this retained component returns one
     * lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Id 0 is the only case the nested SwitchingProvider handles.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, activityRetainedC, 0));
    }

    /**
     * Repeated calls return the same lifecycle instance because the provider caches it on first
     * get().
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    /**
     * Each activity component built here shares this retained component, and so shares its
     * lifecycle object.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonC, activityRetainedC);
    }

    /**
     * Single-case provider used only for the retained lifecycle; its structure mirrors the
     * ViewModel and singleton switching providers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonC;

      private final ActivityRetainedCImpl activityRetainedC;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
          int id) {
        this.singletonC = singletonC;
        this.activityRetainedC = activityRetainedC;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Creates a new lifecycle on each raw call; the DoubleCheck wrapper around this provider
          // turns that into one per retained component.
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component under the root; it keeps only the singleton reference and offers no bindings
   * of its own.
   */
  private static final class ServiceCImpl extends MailApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonC;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonC, Service serviceParam) {
      this.singletonC = singletonC;


    }
  }

  /**
   * Root component: owns both modules and fourteen cached providers that every lower component
   * reads through its singletonC reference.
   */
  private static final class SingletonCImpl extends MailApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final FileManagerModule fileManagerModule;

    private final SingletonCImpl singletonC = this;

    /**
     * Each provider field below is wrapped in DoubleCheck in initialize, so its object is created
     * on the first get() and reused for the life of this component.
     */
    private Provider<MailAnalytics> mailAnalyticsProvider;

    private Provider<FileManagerAnalytic> fileManagerAnalyticProvider;

    private Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider;

    private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

    private Provider<ErrorReporter> errorReporterProvider;

    private Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;

    private Provider<DataManager> dataManagerProvider;

    private Provider<StringResolver> stringResolverProvider;

    private Provider<AccessCoroutineExecutor> accessCoroutineExecutorProvider;

    private Provider<NetworkManager> networkManagerProvider;

    private Provider<SSLCertificatesManager> sSLCertificatesManagerProvider;

    private Provider<ConfigurationRepository> configurationRepositoryProvider;

    private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

    private Provider<SmartSortManager> smartSortManagerProvider;

    /**
     * Modules are stored before initialize runs because the switching providers read them later
     * through singletonC.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        FileManagerModule fileManagerModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.fileManagerModule = fileManagerModuleParam;


      // Runs last in the constructor, so all provider fields are set before any child component or
      // injection can call get().
      initialize(applicationContextModuleParam, fileManagerModuleParam);

    }

    /**
     * Not cached: each call asks the coroutines module for a new default dispatcher and a new
     * scope built from it.
     */
    private CoroutineScope appCoroutineScope() {
      return CoroutinesModule_AppCoroutineScopeFactory.appCoroutineScope(CoroutinesModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());
    }

    /**
     * Assignment order does not decide creation order; objects are built lazily on first get(),
     * and providers that depend on others (ids 0, 8, 9, 13) reach them through singletonC fields
     * that are all set here beforehand.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final FileManagerModule fileManagerModuleParam) {
      // MailAnalytics has id 1 even though it is assigned first; the ids are switch cases, not
      // positions in this list.
      this.mailAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 1));
      // FileManagerAnalytic (id 0) depends on MailAnalytics, so its first get() also creates and
      // caches MailAnalytics.
      this.fileManagerAnalyticProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 0));
      this.vkConnectSignInDelegateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 2));
      this.mailAppAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 3));
      this.errorReporterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 4));
      this.imageLoaderRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 5));
      this.dataManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 6));
      this.stringResolverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 7));
      this.accessCoroutineExecutorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 8));
      this.networkManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 9));
      this.sSLCertificatesManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 10));
      this.configurationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 11));
      this.accountManagerWrapperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 12));
      this.smartSortManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonC, 13));
    }

    /**
     * Empty: the application object gets no fields from this component.
     */
    @Override
    public void inject(MailApplication mailApplication) {
    }

    /**
     * Returns an empty set, so no Boolean value for this option is contributed by this graph.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call returns a new builder; every retained component built through it shares this root.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonC);
    }

    /**
     * Services get their component straight from the root, without an activity or retained parent.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonC);
    }

    /**
     * Creates the fourteen root objects; DoubleCheck wraps each instance, so a case normally runs
     * once per root component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonC;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonC, int id) {
        this.singletonC = singletonC;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Cases that need a Context get it from the ApplicationContextModule each time; the others
        // build on cached providers of other ids.
        switch (id) {
          case 0: // ru.pelraro.filemanager.FileManagerAnalytic 
          // Uses the FileManagerModule instance stored on the root, either the one given to the
          // builder or the default build() created.
          return (T) FileManagerModule_ProvideFileManagerAnalyticFactory.provideFileManagerAnalytic(singletonC.fileManagerModule, singletonC.mailAnalyticsProvider.get());

          case 1: // ru.pelraro.analytics.MailAnalytics 
          return (T) BaseModule_ProvideMailAnalyticsFactory.provideMailAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 2: // ru.pelraro.auth.webview.VKConnectSignInDelegate 
          // Needs no inputs; the VK sign-in delegate is made by a static module method and then
          // cached.
          return (T) VkAuthModule_ProvideVkSignInDelegateFactory.provideVkSignInDelegate();

          case 3: // ru.pelraro.analytics.MailAppAnalytics 
          return (T) AppModule_ProvideMailAppAnalyticsFactory.provideMailAppAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 4: // ru.pelraro.uikit.reporter.ErrorReporter 
          return (T) AppModule_ProvideErrorReporterFactory.provideErrorReporter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 5: // ru.pelraro.imageloader.ImageLoaderRepository 
          return (T) BaseModule_ProvideImageLoaderRepositoryFactory.provideImageLoaderRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 6: // ru.pelraro.logic.content.DataManager 
          return (T) BaseModule_ProvideDataManagerFactory.provideDataManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 7: // ru.pelraro.util.StringResolver 
          return (T) BaseModule_ProvideStringResolverFactory.provideStringResolver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 8: // ru.pelraro.interactor.AccessCoroutineExecutor 
          // Depends on ids 6 and 3: a first request here also builds DataManager and
          // MailAppAnalytics if they do not exist yet.
          return (T) AppModule_ProvideAccessCoroutineExecutorFactory.provideAccessCoroutineExecutor(singletonC.dataManagerProvider.get(), singletonC.mailAppAnalyticsProvider.get());

          case 9: // ru.pelraro.logic.content.NetworkManager 
          // Built from the cached DataManager, so NetworkManager and every DataManager user share
          // one DataManager instance.
          return (T) BaseModule_ProvideNetworkManagerFactory.provideNetworkManager(singletonC.dataManagerProvider.get());

          case 10: // ru.pelraro.webcomponent.ssl.SSLCertificatesManager 
          return (T) BaseModule_ProvideSSLCertificatesManagerFactory.provideSSLCertificatesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 11: // ru.pelraro.config.ConfigurationRepository 
          return (T) BaseModule_ProvideConfigurationRepositoryFactory.provideConfigurationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 12: // ru.pelraro.auth.AccountManagerWrapper 
          return (T) BaseModule_ProvideAccountManagerFactory.provideAccountManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

          case 13: // ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager 
          // Takes the application context and the cached ConfigurationRepository (id 11), creating
          // that repository on the way if needed.
          return (T) AppModule_ProvideSmartSortManagerFactory.provideSmartSortManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.configurationRepositoryProvider.get());

          // Any id other than 0 to 13 throws an AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
