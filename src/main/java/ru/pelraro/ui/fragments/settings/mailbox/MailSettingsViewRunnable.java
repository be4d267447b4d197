/*
 * Runnable that hands its stored View to MailSettingsFragment.runOnView when run.
 */
package ru.pelraro.ui.fragments.settings.mailbox;

import android.view.View;

public final class MailSettingsViewRunnable implements Runnable {
  public final View view;

  public MailSettingsViewRunnable(View view) {
    this.view = view;
  }

  @Override
  public final void run() {
    MailSettingsFragment.runOnView(view);
  }
}
