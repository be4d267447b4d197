/*
 * Puts a container made in code on screen, then, on first creation only, builds the fragment class
 * named in the intent through the fragment factory, gives it the intent's argument bundle and
 * places it in the container. createIntent writes the two extras that onCreate reads back.
 */
package com.vk.superapp.browser.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Hosts one browser fragment, of the class and with the arguments given in [createIntent].
 */
open class VkBrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // The intent must come from createIntent; without this extra the cast throws.
            val fragmentClass = intent.getSerializableExtra(KEY_FRAGMENT_CLASS) as Class<*>
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClass.name)
            fragment.arguments = intent.getBundleExtra(KEY_ARGS)
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    companion object {
        private const val KEY_FRAGMENT_CLASS = "fragment_class"
        private const val KEY_ARGS = "args"

        /**
         * A Class is Serializable, so it can travel as an intent extra.
         */
        fun createIntent(context: Context, fragmentClass: Class<out Fragment>, args: Bundle): Intent =
            Intent(context, VkBrowserActivity::class.java)
                .putExtra(KEY_FRAGMENT_CLASS, fragmentClass)
                .putExtra(KEY_ARGS, args)
    }
}
