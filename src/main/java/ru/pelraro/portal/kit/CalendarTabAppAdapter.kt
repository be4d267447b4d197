package ru.pelraro.portal.kit

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * The portal's calendar as a tab: the page of the configuration's portal calendar url.
 */
class CalendarTabAppAdapter(context: Context) : TabAppAdapter {

    private val context = context.applicationContext

    override fun appId(): String = DualModeService.CALENDAR.getPortalServiceId()

    override fun appName(): String = context.getString(R.string.option_calendar)

    override fun createFragment(): Fragment =
        WebAppFragment.newInstance(ConfigurationRepository.from(context).configuration.calendarTodoConfig.portalCalendarUrl)
}
