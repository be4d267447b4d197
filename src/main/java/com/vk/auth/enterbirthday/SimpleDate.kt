package com.vk.auth.enterbirthday

import java.io.Serializable
import java.util.Calendar

/** A date without time; [month] counts from 0 (January), as the date picker does. */
data class SimpleDate(val dayOfMonth: Int, val month: Int, val year: Int) : Serializable {

    /** Midnight of the date in the device time zone. */
    fun toMillis(): Long = Calendar.getInstance().apply {
        clear()
        set(year, month, dayOfMonth)
    }.timeInMillis
}
