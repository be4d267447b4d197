/*
 * Reacts to a compound button toggle by calling SettingsViewHolder.onProcessingCheckedChange with
 * the adapter and PersonalDataProcessingInfo bound at construction, the toggled button and its new
 * checked state.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.widget.CompoundButton;

public final class PersonalDataCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final PersonalDataProcessingSettingsAdapter adapter;

  public final PersonalDataProcessingInfo info;

  public PersonalDataCheckedChangeListener(PersonalDataProcessingSettingsAdapter adapter,
      PersonalDataProcessingInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // isChecked is the state after the toggle, as CompoundButton reports it.
    PersonalDataProcessingSettingsAdapter.SettingsViewHolder.onProcessingCheckedChange(adapter, info,
        button, isChecked);
  }
}
