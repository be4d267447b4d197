/*
 * Runnable that, when run, calls SettingsActivity.runAltSettingsTask on the activity given to its
 * constructor.
 */
package ru.pelraro.ui.fragments.settings;

public final class SettingsActivityAltRunnable implements Runnable {
  public final SettingsActivity activity;

  public SettingsActivityAltRunnable(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    SettingsActivity.runAltSettingsTask(activity);
  }
}
