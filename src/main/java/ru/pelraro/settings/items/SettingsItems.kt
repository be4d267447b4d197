package ru.pelraro.settings.items

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.pelraro.march.internal.navigation.Navigation

/**
 * The common rows of settings screens: a title that navigates (optionally with a description), and
 * a checkbox kept by its interactor.
 */
object SettingsItems {

    @JvmStatic
    fun createNavigationItem(
        fragment: Fragment,
        navigation: Navigation,
        inflater: LayoutInflater,
        @StringRes titleRes: Int
    ): View = row(fragment, titleRes, null).apply { setOnClickListener { navigation.navigate() } }

    /**
     * A navigation row tagged with [key], so the screen can find it by its setting.
     */
    @JvmStatic
    fun createKeyedNavigationItem(
        inflater: LayoutInflater,
        navigation: Navigation,
        fragment: Fragment,
        @StringRes titleRes: Int,
        key: String
    ): View = createNavigationItem(fragment, navigation, inflater, titleRes).apply { tag = key }

    @JvmStatic
    fun createDescribedNavigationItem(
        fragment: Fragment,
        navigation: Navigation,
        inflater: LayoutInflater,
        @StringRes titleRes: Int,
        @StringRes descriptionRes: Int
    ): View = row(fragment, titleRes, descriptionRes).apply { setOnClickListener { navigation.navigate() } }

    /**
     * The box shows what the interactor posts; a click goes to the interactor, which decides the
     * new state. Error messages show as toasts.
     */
    @JvmStatic
    @JvmOverloads
    fun createCheckboxItem(
        fragment: Fragment,
        key: String,
        interactorFactory: ItemsInteractorFactoryImpl,
        @StringRes titleRes: Int,
        defaultValue: Boolean = false
    ): View {
        val context = fragment.requireContext()
        val interactor = interactorFactory.createCheckboxInteractor(key, defaultValue)
        val checkBox = CheckBox(context).apply {
            setText(titleRes)
            tag = key
            isChecked = defaultValue
            setOnClickListener { interactor.onCheckboxClicked() }
        }
        interactor.getCheckedState().observe { checkBox.isChecked = it }
        interactor.getErrorMessage().observe { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
        return checkBox
    }

    internal fun row(fragment: Fragment, @StringRes titleRes: Int, @StringRes descriptionRes: Int?): LinearLayout {
        val context = fragment.requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = true
            addView(TextView(context).apply { setText(titleRes) })
            descriptionRes?.let { res -> addView(TextView(context).apply { setText(res) }) }
        }
    }
}
