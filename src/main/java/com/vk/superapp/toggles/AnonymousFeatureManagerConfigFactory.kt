package com.vk.superapp.toggles

import com.vk.toggle.anonymous.SakFeatures

/**
 * How the anonymous toggles are kept: whether they are read only from storage ([readOnly]), the
 * features to fill, and where fresh values come from.
 */
class AnonymousFeatureManagerConfigFactory(
    val readOnly: Boolean,
    val features: SakFeatures,
    val updateSourceFactory: () -> AnonymousFeatureMangerUpdateSource,
)
