package ru.pelraro.ui.writemail;

import dagger.hilt.internal.UnsafeCasts;


/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode
 * transformation.
 */
public abstract class Hilt_FilledMailActivity extends WriteActivity {
  private boolean injected = false;

  Hilt_FilledMailActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FilledMailActivity_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<FilledMailActivity>unsafeCast(this));
    }
  }
}
