package ru.pelraro.uikit.dialog;

/**
 * A dialog that shows the progress of a long operation.
 */
public interface ProgressDialog {

    void show();

    void setMax(int max);

    void setProgress(int progress);

    void dismiss();
}
