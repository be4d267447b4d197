package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;

/**
 * The smart replies under a letter came into view: whether they were ready and whether the
 * letter was rendered by then.
 */
public class SmartReplyShownAnalyticEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean smartReplyReady;
    private final boolean renderReady;

    public SmartReplyShownAnalyticEvent(boolean smartReplyReady, boolean renderReady) {
        this.smartReplyReady = smartReplyReady;
        this.renderReady = renderReady;
    }

    public boolean isSmartReplyReady() {
        return smartReplyReady;
    }

    public boolean isRenderReady() {
        return renderReady;
    }
}
