package ru.pelraro.portal.kit.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * An activity that hosts portal tab apps and their chooser.
 */
abstract class PortalKitActivity : AppCompatActivity() {

    abstract fun showAppsChooser()
}
