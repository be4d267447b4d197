/*
 * Relays a dialog button press to the static AccountAvatarAndNameFragment.onAvatarNameDialogClick,
 * handing over the captured fragment, the dialog and the which index supplied by DialogInterface.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.DialogInterface;

public final class AvatarNameDialogClickListener implements DialogInterface.OnClickListener {
  public final AccountAvatarAndNameFragment fragment;

  public AvatarNameDialogClickListener(AccountAvatarAndNameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AccountAvatarAndNameFragment.onAvatarNameDialogClick(fragment, dialog, which);
  }
}
