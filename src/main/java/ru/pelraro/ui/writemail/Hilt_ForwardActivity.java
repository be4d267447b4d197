package ru.pelraro.ui.writemail;

import dagger.hilt.internal.UnsafeCasts;


/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode
 * transformation.
 */
public abstract class Hilt_ForwardActivity extends FilledMailActivity {
  private boolean injected = false;

  Hilt_ForwardActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ForwardActivity_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<ForwardActivity>unsafeCast(this));
    }
  }
}
