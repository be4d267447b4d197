package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.ui.RequestCode;

/**
 * What the attachment scaling dialog offers: the sizes of the images at each scale, for the
 * request that asked for scaling.
 */
public class ScaleDialogData {

    private final CalcImageAttachSizes.AttachScalesData scalesData;
    private final RequestCode requestCode;

    public ScaleDialogData(CalcImageAttachSizes.AttachScalesData scalesData, RequestCode requestCode) {
        this.scalesData = scalesData;
        this.requestCode = requestCode;
    }

    public CalcImageAttachSizes.AttachScalesData getScalesData() {
        return scalesData;
    }

    public RequestCode getRequestCode() {
        return requestCode;
    }
}
