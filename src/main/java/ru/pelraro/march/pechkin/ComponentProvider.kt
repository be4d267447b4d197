/*
 * Builds one component, keeps the providers registered while building it, and on first resolve
 * runs the enter hook, the optional eager gets and the exit hook.
 */
package ru.pelraro.march.pechkin

abstract class ComponentProvider<ComponentType : Component> {

    private lateinit var value: ComponentType

    private val providers = mutableListOf<AppProvider<*>>()

    protected abstract fun createComponent(): ComponentType

    private var entered = false

    fun register() {
        if (::value.isInitialized) return
        // Cleared first so entries left by other code are not counted as this component's.
        Providers.clear()
        value = createComponent()
        // Singletons registered while the component was being created belong to it
        providers.addAll(Providers.getAll())
        Providers.clear()
    }

    /**
     * register must run before this, or reading the lateinit value throws.
     */
    fun resolve(context: AppInjectionContext): ComponentType {
        if (!entered) {
            entered = true
            value.onEnter(context)
            if (context.eager) {
                providers.forEach { it.get(context) }
            }
            value.onExit(context)
        }
        return value
    }

}
