package ru.pelraro.ui.fragments.settings

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * A preference listener that holds its fragment only weakly, so a registered listener does not
 * keep a closed screen alive; fragment is null once the fragment is gone.
 */
abstract class FragmentPrefChangeListener<T : Fragment>(frag: T?) : SharedPreferences.OnSharedPreferenceChangeListener {

    private val fragmentRef = WeakReference(frag)

    val fragment: T?
        get() = fragmentRef.get()
}
