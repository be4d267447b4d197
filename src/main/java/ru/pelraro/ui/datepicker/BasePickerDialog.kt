package ru.pelraro.ui.datepicker

import com.roomorama.caldroid.CaldroidFragment

open class BasePickerDialog : CaldroidFragment() {

    // The picker is not kept once the screen is paused.
    override fun onPause() {
        super.onPause()
        // The state-loss variant lets dismissal run after the host has saved its state.
        dismissAllowingStateLoss()
    }
}
