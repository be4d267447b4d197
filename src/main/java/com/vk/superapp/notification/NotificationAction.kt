package com.vk.superapp.notification

/**
 * Closed set of notification actions; Click is the only subtype here.
 */
public sealed class NotificationAction {

    /**
     * The action that will be performed after user clicks on notification
     * @param url - link used to open after click
     */
    public class Click(public val url: String) : NotificationAction()
}
