/*
 * Marker component that adds no members to Component.
 */
package ru.pelraro.setup

import ru.pelraro.march.pechkin.Component

interface AppStatisticSenderComponent : Component
