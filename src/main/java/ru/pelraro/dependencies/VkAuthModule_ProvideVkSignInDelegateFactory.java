/*
 * Supplies a VKConnectSignInDelegate by calling VkAuthModule, which constructs a new delegate each
 * time. The factory has no state, so one shared factory instance serves every caller.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;

@DaggerGenerated
public final class VkAuthModule_ProvideVkSignInDelegateFactory implements Factory<VKConnectSignInDelegate> {

  @Override
  public VKConnectSignInDelegate get() {
    return provideVkSignInDelegate();
  }

  public static VkAuthModule_ProvideVkSignInDelegateFactory create() {
    // Returns the one holder instance instead of allocating a factory on each create().
    return InstanceHolder.INSTANCE;
  }

  public static VKConnectSignInDelegate provideVkSignInDelegate() {
    return Preconditions.checkNotNullFromProvides(VkAuthModule.INSTANCE.provideVkSignInDelegate());
  }

  /**
   * The holder class is initialized on first use, so the shared factory is created lazily and only
   * once, under the JVM's class-initialization guarantee.
   */
  private static final class InstanceHolder {
    private static final VkAuthModule_ProvideVkSignInDelegateFactory INSTANCE = new VkAuthModule_ProvideVkSignInDelegateFactory();
  }
}
