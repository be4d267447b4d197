package ru.pelraro.ui.fragments.settings;

import android.view.View;

/**
 * Routes a click on the about screen's Kaspersky logo to the header's logo handler.
 */
public final class KasperskyClickListener implements View.OnClickListener {
  public final KasperskyIntegrator integrator;

  public KasperskyClickListener(KasperskyIntegrator integrator) {
    this.integrator = integrator;
  }

  @Override
  public final void onClick(View view) {
    AboutActivity.HeaderAdapter.onKasperskyLogoClick(integrator, view);
  }
}
