/*
 * Forwards a view click to AccountsAndNamesAdapter.onAccountNameClick with the adapter and the
 * name string bound when the listener was created, so separate instances can carry different
 * names.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

public final class AccountsAdapterNamedClickListener implements View.OnClickListener {
  public final AccountsAndNamesAdapter adapter;

  public final String name;

  public AccountsAdapterNamedClickListener(AccountsAndNamesAdapter adapter, String name) {
    this.adapter = adapter;
    this.name = name;
  }

  @Override
  public final void onClick(View view) {
    AccountsAndNamesAdapter.onAccountNameClick(adapter, name, view);
  }
}
