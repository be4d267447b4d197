package ru.pelraro.march.pechkin

import android.app.Application
import ru.pelraro.MailAppHost
import kotlin.reflect.KClass

/**
 * The application's injection root: it holds the graph attached at startup and finds the
 * component provider for a component class.
 */
class Pechkin {

    private var graph: Graph? = null

    fun attach(graph: Graph) {
        this.graph = graph
    }

    /**
     * Throws IllegalStateException if no graph is attached or no component of the class is in it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Component> getComponentProvider(clazz: KClass<T>): ComponentProvider<T> {
        val attached = graph ?: throw IllegalStateException("No graph attached")
        val entry = attached.getComponents().firstOrNull { clazz.isInstance(it.first) }
            ?: throw IllegalStateException("No component " + clazz.qualifiedName)
        return entry.second as ComponentProvider<T>
    }

    companion object {

        @JvmStatic
        fun from(app: Application): Pechkin = (app as MailAppHost).pechkin
    }
}
