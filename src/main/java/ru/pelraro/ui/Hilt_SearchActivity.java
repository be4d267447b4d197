package ru.pelraro.ui;

import dagger.hilt.internal.UnsafeCasts;


/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode
 * transformation.
 */
public abstract class Hilt_SearchActivity extends SingleListActivity {
  private boolean injected = false;

  Hilt_SearchActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SearchActivity_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<SearchActivity>unsafeCast(this));
    }
  }
}
