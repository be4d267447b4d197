package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
public abstract class Hilt_ReplyFromSentFolderMailFragment extends ReplyMailFragment {
  private boolean injected = false;

  Hilt_ReplyFromSentFolderMailFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ReplyFromSentFolderMailFragment_GeneratedInjector) this.generatedComponent()).inject(UnsafeCasts.<ReplyFromSentFolderMailFragment>unsafeCast(this));
    }
  }
}
