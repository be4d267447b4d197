package ru.pelraro.utils.immerse;

/**
 * Shows or hides the controls of an immersive screen (its toolbars and the system bars).
 */
public class ImmerseEffect {

    private boolean controlsVisible = true;

    public static ImmerseEffect createDefault() {
        return new ImmerseEffect();
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
    }
}
