package ru.pelraro.ui.readmail;

import ru.pelraro.ui.BaseMailActivity;

/**
 * Base of the read screens.
 */
public abstract class ReadAnalyticsActivity extends BaseMailActivity {
}
