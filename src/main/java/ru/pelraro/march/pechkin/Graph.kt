package ru.pelraro.march.pechkin

/**
 * Holds the application's component providers. Each component is created (registered) when it is
 * declared; its providers create values only when asked.
 */
abstract class Graph {

    private val components = mutableListOf<Pair<Component, ComponentProvider<*>>>()

    internal fun getComponents(): List<Pair<Component, ComponentProvider<*>>> = components

    protected fun <C : Component> component(creator: CreatorComponent.() -> C): ComponentProvider<C> {
        val graph = this
        val provider = object : ComponentProvider<C>() {
            override fun createComponent(): C {
                val component = CreatorComponent().creator()
                graph.components.add(component to this)
                return component
            }
        }
        provider.register()
        return provider
    }

    /**
     * Resolves the component, running its entry hooks on the first call.
     */
    protected fun <C : Component> ComponentProvider<C>.get(context: AppInjectionContext): C = resolve(context)
}
