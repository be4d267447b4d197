package com.vk.superapp.ui.uniwidgets

/**
 * Objects (users, groups, apps) that widget payloads refer to by id.
 */
class WidgetObjects(val objects: Map<String, Any> = emptyMap())
