/*
 * Empty component that inherits the interface's provider helpers and no-op hooks.
 */
package ru.pelraro.march.pechkin

class CreatorComponent : Component
