/*
 * Lets a component declare providers by wrapping a creator lambda in a provider object whose
 * create simply invokes that lambda with the given context. The singleton and
 * singletonWithComponent helpers also add their provider to the shared Providers list.
 * ComponentProvider.register collects that list as the component's eager set; fragment, regular
 * and singletonWithoutInit stay out of it. onEnter and onExit are no-op hooks that
 * ComponentProvider.resolve calls around the eager pass.
 */
package ru.pelraro.march.pechkin

interface Component {

    fun <T> Component.fragment(
        creator: FragmentInjectionContext.() -> T
    ): FragmentProvider<T> {
        val provider = object : FragmentProvider<T>() {
            override fun create(context: FragmentInjectionContext): T {
                return creator.invoke(context)
            }
        }
        return provider
    }

    fun <T> Component.singleton(
        creator: (AppInjectionContext) -> T
    ): AppProvider<T> {
        val provider = object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                return creator.invoke(context)
            }
        }
        // This runs while createComponent builds the component, so register records this provider
        // as one of the component's providers.
        Providers.add(provider)
        return provider
    }

    fun <T> Component.regular(
        creator: (AppInjectionContext) -> T
    ): AppProvider<T> {
        val provider = object : RegularProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                return creator.invoke(context)
            }
        }
        return provider
    }

    /**
     * A singleton that is not added to Providers: the eager pass does not create it, the first get
     * does.
     */
    fun <T> Component.singletonWithoutInit(
        creator: (AppInjectionContext) -> T
    ): AppProvider<T> {
        val provider = object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                return creator.invoke(context)
            }
        }
        return provider
    }

    fun <T, C : Component> Component.singletonWithComponent(
        componentProvider: ComponentProvider<C>,
        creator: C.(AppInjectionContext) -> T
    ): AppProvider<T> {
        val provider = object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                // Resolving the other component first runs its onEnter, eager pass and onExit if
                // they have not yet run.
                return componentProvider.resolve(context).creator(context)
            }
        }
        Providers.add(provider)
        return provider
    }

    fun onEnter(context: AppInjectionContext) {}

    fun onExit(context: AppInjectionContext) {}

}
