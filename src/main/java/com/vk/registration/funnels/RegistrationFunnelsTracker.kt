package com.vk.registration.funnels

import android.content.Context
import com.vk.stat.Stat
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Sends the steps of sign-in and sign-up to statistics: screens left and returned to, the fields
 * they held, and the auth events. The screen last proceeded to is the "from" of named steps.
 */
object RegistrationFunnelsTracker {

    private const val TYPE_REGISTRATION = "type_registration_item"
    private const val TYPE_NAVIGATION = "type_registration_navigation"

    /** One move between screens; [to] is a screen name, or null when the next UI is unknown. */
    private data class NavigationEvent(
        val action: String,
        val from: String?,
        val to: String?,
        val fields: List<SchemeStatSak.RegistrationFieldItem>?,
        val isSilent: Boolean = false
    )

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var currentScreen: String? = null

    fun init(context: Context, initialScreen: SchemeStatSak.EventScreen?) {
        appContext = context.applicationContext
        currentScreen = initialScreen?.statName()
    }

    fun onScreenProceed(
        fromScreen: SchemeStatSak.EventScreen,
        toScreen: SchemeStatSak.EventScreen?,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?,
        isSilent: Boolean
    ) {
        currentScreen = toScreen?.statName()
        send(NavigationEvent("proceed", fromScreen.statName(), toScreen?.statName(), fields, isSilent))
    }

    fun onScreenReturn(fromScreen: SchemeStatSak.EventScreen, uiShownAtNext: SchemeStatSak.EventScreen?) {
        currentScreen = uiShownAtNext?.statName()
        send(NavigationEvent("return", fromScreen.statName(), uiShownAtNext?.statName(), null))
    }

    fun onReturnFromDialogWithAction(
        fromScreen: SchemeStatSak.EventScreen,
        uiShownAtNext: SchemeStatSak.EventScreen?,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?
    ) {
        currentScreen = uiShownAtNext?.statName()
        send(NavigationEvent("return_with_action", fromScreen.statName(), uiShownAtNext?.statName(), fields))
    }

    /** A step to the screen named [toScreen], from the screen last proceeded to. */
    internal fun onProceedTo(toScreen: String, fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) {
        val from = currentScreen
        currentScreen = toScreen
        send(NavigationEvent("proceed", from, toScreen, fields))
    }

    internal fun onElementInteraction(element: TrackingElement.Registration) {
        send(NavigationEvent("interaction", currentScreen, null, listOf(SchemeStatSak.RegistrationFieldItem(element.statName))))
    }

    fun onAuthProvidersReceived(count: Int) {
        send(NavigationEvent("auth_providers", currentScreen, null, listOf(SchemeStatSak.RegistrationFieldItem("count", newValue = count.toString()))))
    }

    /** The silent token itself is never sent: only its uuid. */
    fun onExchangeSilentToken(
        silentToken: String,
        silentTokenUuid: String,
        eventType: SchemeStatSak.TypeRegistrationItem.EventType
    ) {
        trackEvent(eventType, listOf(SchemeStatSak.RegistrationFieldItem("silent_token_uuid", newValue = silentTokenUuid)))
    }

    internal fun trackEvent(
        eventType: SchemeStatSak.TypeRegistrationItem.EventType,
        fields: List<SchemeStatSak.RegistrationFieldItem>? = null
    ) {
        Stat.send(TYPE_REGISTRATION, SchemeStatSak.TypeRegistrationItem(eventType, fields))
    }

    private fun send(event: NavigationEvent) {
        Stat.send(TYPE_NAVIGATION, event)
    }

    private fun SchemeStatSak.EventScreen.statName(): String = name.lowercase()
}
