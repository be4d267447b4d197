package ru.pelraro.logic.portal

/**
 * Services that the mail app shows itself only while the portal (which has its own) is off.
 */
enum class DualModeService(private val portalServiceId: String) {
    ADDRESS_BOOK("AddressBook"),
    CALENDAR("Calendar"),
    MARUSIA("Marusia"),
    VIDEOCALLS("Calls"),
    SUBSCRIPTIONS("Subscriptions");

    /** The id of the portal's own service ("portal://<id>"). */
    fun getPortalServiceId(): String = portalServiceId
}
