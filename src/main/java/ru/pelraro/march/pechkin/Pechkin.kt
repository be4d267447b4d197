/*
 * Looks up a component through the Pechkin attached to the application and resolves it. It then
 * reads one provider from the component, through a lambda or a property, and gets its value.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

fun <T : Component, R> inject(app: Application, clazz: Class<T>, injector: T.() -> AppProvider<R>): R {
    val component = getComponent(app, clazz.kotlin)
    // Each call builds a fresh AppInjectionContext from the application.
    return component.injector().get(AppInjectionContext(app))
}

fun <T : Component, R> injectProperty(app: Application, clazz: KClass<T>, property: KProperty1<T, AppProvider<R>>): R {
    val component = getComponent(app, clazz)
    return property.get(component).get(AppInjectionContext(app))
}

fun <T : Component> getComponent(app: Application, clazz: KClass<T>): T {
    val componentProvider = Pechkin.from(app).getComponentProvider(clazz)
    return componentProvider.resolve(AppInjectionContext(app))
}

fun <T : Component, R> injectFragment(fragment: Fragment, clazz: KClass<T>, property: KProperty1<T, FragmentProvider<R>>): R {
    // requireActivity throws if the fragment is not attached to an activity, so call this only
    // after attachment.
    val application = fragment.requireActivity().application
    val component: T = getComponent(application, clazz)
    val provider = property.get(component)
    return provider.get(FragmentInjectionContext(fragment))
}
