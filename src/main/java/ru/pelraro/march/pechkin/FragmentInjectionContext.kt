package ru.pelraro.march.pechkin

import androidx.fragment.app.Fragment

/**
 * What a fragment provider gets: the fragment asking for the value.
 */
class FragmentInjectionContext(val fragment: Fragment)
