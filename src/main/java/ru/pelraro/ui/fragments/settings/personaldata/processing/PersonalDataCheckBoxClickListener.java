/*
 * Click listener that passes the captured CheckBox and the clicked view to
 * SettingsViewHolder.onCheckBoxClick, giving the handler both the bound checkbox and the view that
 * received the click.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.view.View;
import android.widget.CheckBox;

public final class PersonalDataCheckBoxClickListener implements View.OnClickListener {
  public final CheckBox checkBox;

  public PersonalDataCheckBoxClickListener(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  @Override
  public final void onClick(View view) {
    PersonalDataProcessingSettingsAdapter.SettingsViewHolder.onCheckBoxClick(checkBox, view);
  }
}
