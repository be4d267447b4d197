/*
 * Identity list item that carries the application shown in the app header row.
 */
package com.vk.superapp.browser.internal.ui.identity.items

import com.vk.superapp.api.dto.app.WebApiApplication

internal class IdentityAdapterApp(val app: WebApiApplication) : IdentityAdapterItem(TYPE_APP_HEADER)
