/*
 * Dagger's generated field injector for BaseAuthActivity. It holds a provider of the VK Connect
 * sign-in delegate and, on each injectMembers call, takes one instance from it and writes it into
 * the activity's package-private field.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;

@DaggerGenerated
public final class BaseAuthActivity_MembersInjector implements MembersInjector<BaseAuthActivity> {
  private final Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider;

  public BaseAuthActivity_MembersInjector(
      Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider) {
    this.vkConnectSignInDelegateProvider = vkConnectSignInDelegateProvider;
  }

  public static MembersInjector<BaseAuthActivity> create(
      Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider) {
    return new BaseAuthActivity_MembersInjector(vkConnectSignInDelegateProvider);
  }

  @Override
  public void injectMembers(BaseAuthActivity instance) {
    // Calls the provider on every injection, so whether activities share one delegate depends on
    // the provider's scope.
    injectVkConnectSignInDelegate(instance, vkConnectSignInDelegateProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseAuthActivity.vkConnectSignInDelegate")
  public static void injectVkConnectSignInDelegate(BaseAuthActivity instance,
      VKConnectSignInDelegate vkConnectSignInDelegate) {
    // A direct field write, which works only because this class shares the activity's package.
    instance.vkConnectSignInDelegate = vkConnectSignInDelegate;
  }
}
