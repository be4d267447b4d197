/*
 * Hilt component hierarchy for the application. SingletonC is the root @Component and every other
 * class here is a scoped @Subcomponent with a nested Builder. Parents reach children through
 * builder entry points they implement: SingletonC builds ActivityRetainedC and ServiceC,
 * ActivityRetainedC builds ActivityC, ActivityC builds FragmentC and ViewC, and FragmentC builds
 * ViewWithFragmentC. ActivityC and FragmentC also extend one injector interface per activity or
 * fragment class, which is how those classes receive their inject methods. The empty modules at
 * the end carry no bindings.
 */
package ru.pelraro;

import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import ru.pelraro.filemanager.FileBrowserActivity_GeneratedInjector;
import ru.pelraro.portal.kit.single.SingleMailAppActivity_GeneratedInjector;
import ru.pelraro.ui.CommonReadActivity_GeneratedInjector;
import ru.pelraro.ui.ReadThreadMailsActivity_GeneratedInjector;
import ru.pelraro.ui.SearchActivity_GeneratedInjector;
import ru.pelraro.ui.SlideStackActivity_GeneratedInjector;
import ru.pelraro.ui.TwoPanelActivity_GeneratedInjector;
import ru.pelraro.ui.auth.MailRuLoginActivity_GeneratedInjector;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment_GeneratedInjector;
import ru.pelraro.ui.dialogs.CreateFolderProgress_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity_GeneratedInjector;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment_GeneratedInjector;
import ru.pelraro.ui.portal.MailPortalActivity_GeneratedInjector;
import ru.pelraro.ui.readmail.ReadSearchActivity_GeneratedInjector;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity_GeneratedInjector;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity_GeneratedInjector;
import ru.pelraro.ui.registration.RegistrationPhoneActivity_GeneratedInjector;
import ru.pelraro.ui.settings.DeleteAccountActivity_GeneratedInjector;
import ru.pelraro.ui.settings.FoldersSettingsActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.DraftActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.EditNewMailActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.FeedbackActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.FilledMailActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.ForwardActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.MailToMySelfActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.RedirectActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.ReplyActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.SharingActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.WriteActivity_GeneratedInjector;

/**
 * Generated by Hilt
 */
public final class MailApplication_HiltComponents {

    /**
     * Never instantiated; the class only groups the nested component types.
     */
    private MailApplication_HiltComponents() {
        // Private constructor
    }

    /**
     * View-scoped component for views attached to a fragment; it is created from FragmentC through
     * the builder entry point that FragmentC implements, and since it extends no injector
     * interfaces it offers no view injection methods.
     */
    @Subcomponent
    @ViewScoped
    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        /**
         * Builder type FragmentC hands out to create this component.
         */
        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Fragment-scoped component; each fragment listed through its injector interface gets an
     * inject method here, and a fragment not in the list has none. FragmentEntryPoint provides the
     * default view model factory for fragments, and ViewWithFragmentComponentBuilderEntryPoint
     * lets views inside these fragments build ViewWithFragmentC.
     */
    @Subcomponent
    @FragmentScoped
    public static abstract class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, LeelooUniversalLoginScreenFragment_GeneratedInjector, CreateFolderProgress_GeneratedInjector, DeleteAccountFragment_GeneratedInjector, FoldersDrawer_GeneratedInjector, MailViewFragment_GeneratedInjector, MailsAbstractFragment_GeneratedInjector, DraftMailFragment_GeneratedInjector, EditNewMailFragment_GeneratedInjector, FeedbackFragment_GeneratedInjector, FilledMailFragment_GeneratedInjector, ForwardMailFragment_GeneratedInjector, FromShortcutToMyselfMailFragment_GeneratedInjector, MySelfMailFragment_GeneratedInjector, NewMailFragment_GeneratedInjector, RedirectMailFragment_GeneratedInjector, ReplyFromSentFolderMailFragment_GeneratedInjector, ReplyMailFragment_GeneratedInjector, SharingMailFragment_GeneratedInjector, SecuritySettingsFragment_GeneratedInjector {
        /**
         * Builder ActivityC exposes through FragmentComponentBuilderEntryPoint.
         */
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * View-scoped component for views hosted directly in an activity, built through the
     * ViewComponentBuilderEntryPoint that ActivityC implements; it has no injector interfaces
     * either.
     */
    @Subcomponent
    @ViewScoped
    public static abstract class ViewC implements ViewComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * View-model-scoped component; ViewModelFactoriesEntryPoint lets HiltViewModelFactory pull the
     * view model factories from it, and its view-model-scoped objects last as long as that single
     * view model.
     */
    @Subcomponent
    @ViewModelScoped
    public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Activity-scoped component; each listed activity gets its inject method through its injector
     * interface. It provides the activity view model factory and the creator entry point for
     * HiltViewModelFactory, and builds FragmentC and ViewC for fragments and views inside the
     * activity.
     */
    @Subcomponent
    @ActivityScoped
    public static abstract class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, FileBrowserActivity_GeneratedInjector, SingleMailAppActivity_GeneratedInjector, CommonReadActivity_GeneratedInjector, ReadThreadMailsActivity_GeneratedInjector, SearchActivity_GeneratedInjector, SlideStackActivity_GeneratedInjector, TwoPanelActivity_GeneratedInjector, MailRuLoginActivity_GeneratedInjector, SecuritySettingsActivity_GeneratedInjector, MailPortalActivity_GeneratedInjector, ReadSearchActivity_GeneratedInjector, ReadThreadFirstMailActivity_GeneratedInjector, ConfirmationMailRuActivity_GeneratedInjector, RegistrationPhoneActivity_GeneratedInjector, DeleteAccountActivity_GeneratedInjector, FoldersSettingsActivity_GeneratedInjector, DraftActivity_GeneratedInjector, EditNewMailActivity_GeneratedInjector, FeedbackActivity_GeneratedInjector, FilledMailActivity_GeneratedInjector, ForwardActivity_GeneratedInjector, MailToMySelfActivity_GeneratedInjector, RedirectActivity_GeneratedInjector, ReplyActivity_GeneratedInjector, SharingActivity_GeneratedInjector, WriteActivity_GeneratedInjector {
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Component whose scope survives activity configuration changes;
     * ActivityComponentBuilderEntryPoint is how each new activity instance gets its ActivityC, and
     * the lifecycle entry point exposes the retained lifecycle used when this component is
     * cleared.
     */
    @Subcomponent
    @ActivityRetainedScoped
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Service-scoped component built through ServiceComponentBuilderEntryPoint on SingletonC; no
     * service injector interfaces are listed, so no service receives an inject method from it.
     */
    @Subcomponent
    @ServiceScoped
    public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }

    @Component
    @Singleton
    public static abstract class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, MailApplication_GeneratedInjector {
    }

    @Module
    @DisableInstallInCheck
    interface ViewWithFragmentCBuilderModule {
    }

    @Module
    @DisableInstallInCheck
    interface FragmentCBuilderModule {
    }

    @Module
    @DisableInstallInCheck
    interface ViewCBuilderModule {
    }

    /**
     * Empty like the other builder modules, so the view model component gets nothing from it.
     */
    @Module
    @DisableInstallInCheck
    interface ViewModelCBuilderModule {
    }

    @Module
    @DisableInstallInCheck
    interface ActivityCBuilderModule {
    }

    @Module
    @DisableInstallInCheck
    interface ActivityRetainedCBuilderModule {
    }

    /**
     * Last of the empty builder modules, matching ServiceC.
     */
    @Module
    @DisableInstallInCheck
    interface ServiceCBuilderModule {
    }
}
