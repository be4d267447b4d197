/*
 * Exposes a static getter that returns the integrator obtained from its Companion.get for the
 * given context.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class KasperskyIntegratorKt {
  @NotNull
  @JvmStatic
  public static KasperskyIntegrator getKasperskyIntegrator(@NotNull Context context) {
    return KasperskyIntegrator.Companion.get(context);
  }
}
