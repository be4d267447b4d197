package ru.pelraro.ui.writemail;

import dagger.hilt.internal.UnsafeCasts;


/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode
 * transformation.
 */
public abstract class Hilt_EditNewMailActivity extends WriteActivity {
  private boolean injected = false;

  Hilt_EditNewMailActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((EditNewMailActivity_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<EditNewMailActivity>unsafeCast(this));
    }
  }
}
