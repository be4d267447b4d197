package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
public abstract class Hilt_DraftMailFragment extends FilledMailFragment {
  private boolean injected = false;

  Hilt_DraftMailFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DraftMailFragment_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<DraftMailFragment>unsafeCast(this));
    }
  }
}
