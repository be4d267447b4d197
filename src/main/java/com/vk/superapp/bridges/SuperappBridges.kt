/*
 * Top-level getters for the kit's bridges, each read from SuperappKitCommon at every access, so
 * they see whatever bridges are set at that moment.
 */
package com.vk.superapp.bridges

import com.vk.superapp.SuperappKitCommon

/*
 * The bridges the kit was set up with (SuperappKitCommon.init), for the code of the kit.
 */

val superappAuth: SuperappAuthBridge get() = SuperappKitCommon.externalBridges.auth

/**
 * Auth, api, analytics and links come from externalBridges; uiRouter and image come from bridges.
 */
val superappApi: SuperappApiBridge get() = SuperappKitCommon.externalBridges.api

val superappAnalytics: SuperappAnalyticsBridge get() = SuperappKitCommon.externalBridges.analytics

val superappLinksBridge: SuperappLinksBridge get() = SuperappKitCommon.externalBridges.linksBridge

val superappUiRouter: SuperappUiRouterBridge get() = SuperappKitCommon.bridges.uiRouter

val superappImage: SuperappImageBridge get() = SuperappKitCommon.bridges.image

/**
 * Named functions for callers that want a plain getter name, such as Java code.
 */
@JvmName("superappUiRouterBridge")
fun getSuperappUiRouter(): SuperappUiRouterBridge = superappUiRouter

@JvmName("superappImageBridge")
fun getSuperappImage(): SuperappImageBridge = superappImage
