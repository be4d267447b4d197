/*
 * Runnable that calls SettingsActivity.runSettingsTaskWithHandler with the activity and Handler
 * captured at construction, deferring that work until whoever holds the runnable runs it.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Handler;

public final class SettingsActivityHandlerRunnable implements Runnable {
  public final SettingsActivity activity;

  public final Handler handler;

  public SettingsActivityHandlerRunnable(SettingsActivity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }

  @Override
  public final void run() {
    SettingsActivity.runSettingsTaskWithHandler(activity, handler);
  }
}
