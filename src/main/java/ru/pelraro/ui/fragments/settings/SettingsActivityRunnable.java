/*
 * Runnable that, when run, calls SettingsActivity.runSettingsTask on the activity given to its
 * constructor.
 */
package ru.pelraro.ui.fragments.settings;

public final class SettingsActivityRunnable implements Runnable {
  public final SettingsActivity activity;

  public SettingsActivityRunnable(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    SettingsActivity.runSettingsTask(activity);
  }
}
