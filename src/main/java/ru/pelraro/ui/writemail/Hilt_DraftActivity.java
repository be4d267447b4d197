package ru.pelraro.ui.writemail;

import dagger.hilt.internal.UnsafeCasts;


/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode
 * transformation.
 */
public abstract class Hilt_DraftActivity extends FilledMailActivity {
  private boolean injected = false;

  Hilt_DraftActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DraftActivity_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<DraftActivity>unsafeCast(this));
    }
  }
}
