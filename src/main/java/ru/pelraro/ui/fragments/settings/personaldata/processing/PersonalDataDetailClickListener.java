/*
 * Passes the stored CheckBox and the clicked view to SettingsViewHolder.onDetailClick, letting the
 * holder react to a click on a detail view by using that checkbox.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.view.View;
import android.widget.CheckBox;

public final class PersonalDataDetailClickListener implements View.OnClickListener {
  public final CheckBox checkBox;

  public PersonalDataDetailClickListener(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  @Override
  public final void onClick(View view) {
    PersonalDataProcessingSettingsAdapter.SettingsViewHolder.onDetailClick(checkBox, view);
  }
}
