package ru.pelraro.ui.auth.universal;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LeelooUniversalLoginScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LeelooUniversalLoginScreenFragment_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject LeelooUniversalLoginScreenFragment within the fragment component.
   */
  void inject(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment);
}
