package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import android.view.View;

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The taxi plate of a letter with an address: a tap on it asks for a ride there.
 */
@LogConfig(logLevel = Level.D, logTag = "TaxiDelegate")
public class TaxiDelegate extends AbstractPlateDelegate {

    private static final Log LOG = Log.getLog(TaxiDelegate.class);

    private final AbstractPlateDelegate.PlateOwner owner;

    public TaxiDelegate(AbstractPlateDelegate.PlateOwner owner) {
        this.owner = owner;
    }

    public static void onViewClick(TaxiDelegate delegate, View view) {
        LOG.d("Taxi plate clicked");
    }
}
