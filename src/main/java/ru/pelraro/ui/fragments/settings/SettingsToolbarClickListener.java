/*
 * Sends a view click to SettingsToolbar.onToolbarClick along with the FragmentActivity captured at
 * construction, letting the static helper act on that activity.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class SettingsToolbarClickListener implements View.OnClickListener {
  public final FragmentActivity activity;

  public SettingsToolbarClickListener(FragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    SettingsToolbar.onToolbarClick(activity, view);
  }
}
