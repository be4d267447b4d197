/*
 * The taxi plate for a letter is built in two steps. First showPlate stores the container and the
 * locale-matched configs, then asks for the address along with which taxi packages are installed.
 * The loaded Result comes back through the interactor to onAddressesLoaded, which inflates the
 * plate only if the container is still set. The interactor keeps that Result, and onViewClick
 * reads it together with the stored configs to choose which URL to open. removePlate clears the
 * container, so a late result shows nothing.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * The taxi plate of a letter with an address: the address is resolved, with the taxi apps that the
 * configuration offers for the letter's locale and whether each is installed; the plate shows the
 * resolved address, and a tap on it asks for a ride there: in the first installed taxi app, else in
 * the app store of the first one.
 */
@LogConfig(logLevel = Level.D, logTag = "TaxiDelegate")
public class TaxiDelegate extends AbstractPlateDelegate {

    private static final Log LOG = Log.getLog(TaxiDelegate.class);

    private final AbstractPlateDelegate.PlateOwner owner;
    /**
     * Holds the last Result. Until one arrives, getAddresses returns null and onViewClick does
     * nothing.
     */
    private final TaxiInteractorImpl interactor = new TaxiInteractorImpl(this::onAddressesLoaded);
    /**
     * Replaced on every showPlate. Its order decides which installed app wins in onViewClick, and
     * its first entry gives the store fallback.
     */
    private List<Configuration.TaxiPlateConfig> configs = new ArrayList<>();
    /**
     * Null when no plate is wanted, either before showPlate or after removePlate.
     */
    @Nullable
    private ViewGroup container;

    public TaxiDelegate(AbstractPlateDelegate.PlateOwner owner) {
        this.owner = owner;
    }

    /**
     * The taxi configurations whose locales hold the letter's, in the configuration's order.
     */
    public static List<Configuration.TaxiPlateConfig> getConfigs(Context context, MetaTaxi metaTaxi) {
        // Configurations are matched on the exact locale value of the letter, so one config can
        // appear for several locales and none may match, which leaves the list empty.
        List<Configuration.TaxiPlateConfig> configs = new ArrayList<>();
        for (Configuration.TaxiPlateConfig config : ConfigurationRepository.from(context).getConfiguration().getTaxiPlateConfigs()) {
            if (config.getActiveLocales().contains(metaTaxi.getLocale())) {
                configs.add(config);
            }
        }
        return configs;
    }

    /**
     * Asks for the letter's address; the plate shows in the container once it is resolved.
     */
    public void showPlate(ViewGroup container, MetaTaxi metaTaxi) {
        // Removes any plate from the previous container before the new one is stored.
        removePlate();
        this.container = container;
        Context context = container.getContext();
        configs = getConfigs(context, metaTaxi);
        // A LinkedHashMap keeps the configs' order. Two configs with the same package share one
        // entry.
        LinkedHashMap<String, Boolean> packages = new LinkedHashMap<>();
        for (Configuration.TaxiPlateConfig config : configs) {
            // withDefault(false) makes a failed check count as not installed.
            packages.put(config.getPackageName(), PackageManagerUtil.from(context).isInstalled(config.getPackageName(), 0).withDefault(false).get());
        }
        CommonDataManager.from(context).loadTaxiAddresses(packages, owner.getMessageId(), metaTaxi, new TaxiAddressesInteractorListener(interactor));
    }

    public void removePlate() {
        if (container != null) {
            removeFrom(container);
            container = null;
        }
    }

    private static void removeFrom(ViewGroup container) {
        View plate = container.findViewById(R.id.taxi_plate);
        if (plate != null) {
            container.removeView(plate);
        }
    }

    /**
     * Runs when the interactor hands over the result.
     */
    private void onAddressesLoaded(Result result) {
        ViewGroup container = this.container;
        // The result is dropped if removePlate ran before it arrived, or if no address was
        // resolved.
        if (container == null || !result.isResolved()) {
            LOG.d("No taxi plate for " + owner.getMessageId() + ": address resolved " + result.isResolved());
            return;
        }
        // Any earlier taxi plate is removed first, so repeated results never stack two plates.
        removeFrom(container);
        // The layout is inflated with attachToRoot false, so its layout params come from the
        // container, and it is added explicitly below.
        View plate = LayoutInflater.from(container.getContext()).inflate(R.layout.taxi_plate, container, false);
        ((TextView) plate.findViewById(R.id.taxi_plate_address)).setText(result.getAddress());
        plate.findViewById(R.id.taxi_plate_order).setOnClickListener(new TaxiDelegateClickListener(this));
        container.addView(plate);
        // The container may have been hidden before; it is shown only once a plate is in it.
        container.setVisibility(View.VISIBLE);
    }

    public static void onViewClick(TaxiDelegate delegate, View view) {
        Result result = delegate.interactor.getAddresses();
        // With no Result yet, or no config matching the locale, a tap does nothing.
        if (result == null || delegate.configs.isEmpty()) {
            return;
        }
        String url = null;
        for (Configuration.TaxiPlateConfig config : delegate.configs) {
            // The installed flags come from the Result, not from the map built in showPlate. A
            // missing or null entry counts as not installed.
            if (Boolean.TRUE.equals(result.getPackages().get(config.getPackageName()))) {
                url = fill(config.getTemplateUrlOrderTaxi(), config.getTemplateOrderParams(), result);
                break;
            }
        }
        // For example, with configs [A not installed, B installed], B's order URL is used; with
        // neither installed, A's store URL is used.
        if (url == null) {
            Configuration.TaxiPlateConfig first = delegate.configs.get(0);
            url = fill(first.getTemplateUrlOpenMarket(), first.getTemplateOpenMarketParams(), result);
        }
        LOG.d("Taxi plate opens " + url);
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The template with its parameters, in their order, in place of its %s.
     */
    private static String fill(String template, List<Configuration.TaxiPlateConfig.TemplateParam> params, Result result) {
        // Values follow the order of the parameters. ADDRESS is URI-encoded, LATITUDE goes through
        // String.valueOf, and any other parameter takes the longitude.
        List<Object> values = new ArrayList<>();
        for (Configuration.TaxiPlateConfig.TemplateParam param : params) {
            values.add(param == Configuration.TaxiPlateConfig.TemplateParam.ADDRESS ? Uri.encode(result.getAddress())
                    : String.valueOf(param == Configuration.TaxiPlateConfig.TemplateParam.LATITUDE ? result.getLatitude() : result.getLongitude()));
        }
        // Locale.US keeps decimal points, for example 55.75 rather than 55,75. Extra values are
        // ignored by String.format, and too few values make it throw.
        return String.format(Locale.US, template, values.toArray());
    }
}
