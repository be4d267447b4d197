package ru.pelraro.ui.fragments.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.utils.FinishActivityListener;
import ru.pelraro.ui.fragments.utils.SectionedRecyclerViewAdapter;
import ru.pelraro.ui.fragments.utils.StaticViewAdapter;
import ru.pelraro.ui.fragments.utils.UriListAdapter;
import ru.pelraro.ui.fragments.view.VerticalParallaxHeaderView;
import ru.pelraro.ui.fragments.view.VerticalRecyclerView;
import ru.pelraro.ui.fragments.view.statusbar.BackgroundConsideredStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.InsetUtils;
import ru.pelraro.util.NielsenSdk;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Insets;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "AboutActivity")
public class AboutActivity extends BaseMailActivity {
    /**
     * Section order sets on-screen order: header, legal links, acknowledgements footer, then the
     * advertising row. That row needs all three conditions: no restricted settings, a variant that
     * does not hide ad settings, and a configuration whose ads management is CAN_DISABLE.
     */
    private SectionedRecyclerViewAdapter buildAdapter() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        // createHeaderAdapter also stores the header in headerAdapter; ScrollListener reads that
        // field, so this must run before the listener is created in onCreate.
        adapter.addSection(createHeaderAdapter());
        adapter.addSection(createLegalAdapter());
        adapter.addSection(new FooterAdapter());
        if (!BuildVariantHelper.hasRestrictedSettings() && !BuildVariantHelper.hidesAdsSettings() && isAdsSettingsVisible()) {
            adapter.addSection(new AdvertisingSettingsAdapter());
        }
        return adapter;
    }

    private HeaderAdapter createHeaderAdapter() {
        HeaderAdapter headerAdapter = new HeaderAdapter();
        this.headerAdapter = headerAdapter;
        return headerAdapter;
    }

    /**
     * Loads name and URI pairs from two parallel string arrays, swaps in configured terms and
     * privacy links, and appends the Nielsen opt-out entry only when the SDK returns a non-empty
     * URL; null or empty skips it. Every row uses the standard list item height.
     */
    private UriListAdapter createLegalAdapter() {
        List<UriListAdapter.NamedUri> legalItems = UriListAdapter.fromResources(this, R.array.legal_information_keys, R.array.legal_information_values);
        List<UriListAdapter.NamedUri> uriList = filterLegalItems(legalItems);
        String optOutLink = Locator.from(this).locate(NielsenSdk.class).getOptOutUrl();
        if (!TextUtils.isEmpty(optOutLink)) {
            uriList.add(new UriListAdapter.NamedUri(getString(R.string.nielsen_optout), Uri.parse(optOutLink)));
        }
        int height = getResources().getDimensionPixelSize(R.dimen.list_item_height);
        return new UriListAdapter(uriList, height);
    }

    /**
     * Parses the build_date resource as day.month.year and reformats it for the device locale with
     * date and year shown; text that does not fit that pattern is returned as the raw resource
     * string.
     */
    private String getBuildDate() {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as day 32
            // rolls over into the next month instead of raising ParseException.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            Date d = sdf.parse(getString(R.string.build_date));
            // 20 = FORMAT_SHOW_DATE | FORMAT_SHOW_YEAR
            return DateUtils.formatDateTime(this, d.getTime(), 20);
        } catch (ParseException e) {
            return getString(R.string.build_date);
        }
    }

    private void bindCopyright() {
        TextView copyrightView = (TextView) findViewById(R.id.copyright);
        if (copyrightView != null) {
            copyrightView.setText(getCopyright());
            copyrightView.append(Html.fromHtml("<br><b>Patched by:&nbsp;</b><font color=\"red\"><a href=https://forum.example/memberlist.php?mode=viewprofile&u=100000>examplepatcher</a></font> \ud83d\udc7b"));
            // Without LinkMovementMethod the anchor in the appended HTML would render but not
            // respond to taps.
            copyrightView.setMovementMethod(LinkMovementMethod.getInstance());
            // 1 = Gravity.CENTER_HORIZONTAL
            copyrightView.setGravity(1);
            InsetUtils.applyInsets(copyrightView, Insets.BOTTOM);
        }
    }

    private void bindCorpInscription() {
        ImageView corpInscriptionView = (ImageView) findViewById(R.id.corp_inscription);
        if (corpInscriptionView != null) {
            // Corporate builds show the inscription (0 is VISIBLE) tinted with the corporate logo
            // color; other builds use GONE (8), so it takes no layout space. A layout without this
            // view is skipped.
            if (BuildVariantHelper.isCorporate()) {
                corpInscriptionView.setVisibility(0);
                Context context = this;
                int logoTintResId = R.color.corp_inscription_logo;
                ImageViewCompat.setImageTintList(corpInscriptionView, ColorStateList.valueOf(ContextCompat.getColor(context, logoTintResId)));
                return;
            }
            corpInscriptionView.setVisibility(8);
        }
    }

    private void setupStatusBar() {
        Context context = this;
        // The status bar takes the placeholder background color, the same color used behind the
        // header image.
        BackgroundConsideredStatusBar statusBarConfigurator = new BackgroundConsideredStatusBar(ContextCompat.getColor(context, R.color.bg_placeholder));
        StatusBarConfigurator.configure(this, statusBarConfigurator);
    }

    /**
     * Requires the toolbar in the layout, since it is used without a null check. Navigation
     * finishes the activity, and the top inset keeps the toolbar below the status bar.
     */
    private void setupToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new FinishActivityListener(this));
        toolbar.setTitle(R.string.mapp_set_other_about);
        InsetUtils.applyInsets(toolbar, Insets.TOP);
        if (BuildVariantHelper.isCorporate()) {
            new ToolbarConfigurator().configureCorporate(this, toolbar);
        } else {
            new ToolbarConfigurator().configureDefault(this, toolbar);
        }
    }

    /**
     * True only when the configuration's ads management mode is exactly CAN_DISABLE; any other
     * mode leaves the advertising row out.
     */
    private boolean isAdsSettingsVisible() {
        ConfigurationRepository configurationRepository = Locator.from(getApplicationContext()).locate(ConfigurationRepository.class);
        return configurationRepository.getConfiguration().getAdsManagement() == Configuration.AdsManagement.CAN_DISABLE;
    }

    /**
     * Returns a new list in the input order, replacing the user agreement and privacy policy
     * entries with configured URLs. Example: with a terms URL set and an empty privacy URL, the
     * user agreement row gets the configured URL while the privacy row keeps its resource URI;
     * other rows pass through unchanged.
     */
    private List<UriListAdapter.NamedUri> filterLegalItems(List<UriListAdapter.NamedUri> uriItems) {
        ConfigurationRepository configurationRepository = ConfigurationRepository.from(this);
        Configuration configuration = configurationRepository.getConfiguration();
        // Variants using legal, restricted or custom terms links take the legal terms URL; every
        // other variant puts the configuration's search URL behind the user agreement row.
        String termsURL = (BuildVariantHelper.usesLegalTermsLink() || BuildVariantHelper.hasRestrictedSettings() || BuildVariantHelper.usesCustomTermsLink()) ? configuration.getLegalLinks().getTermsUrl() : configuration.getSearchUrl();
        String privacyUrl = configuration.getLegalLinks().getPrivacyUrl();
        List<UriListAdapter.NamedUri> filteredUris = new ArrayList<>();
        String user_agreement_key = getString(R.string.key_user_agreement);
        String privacy_policy_key = getString(R.string.legal_information_keys_privacy_policy);
        for (UriListAdapter.NamedUri item : uriItems) {
            // An empty configured URL keeps the resource-defined item, so configuration never
            // blanks a row; termsURL and privacyUrl must be non-null because isEmpty is called on
            // them directly.
            if (!termsURL.isEmpty() && TextUtils.equals(item.getName(), user_agreement_key)) {
                filteredUris.add(UriListAdapter.createNamedUri(user_agreement_key, termsURL));
            } else if (!privacyUrl.isEmpty() && TextUtils.equals(item.getName(), privacy_policy_key)) {
                filteredUris.add(UriListAdapter.createNamedUri(privacy_policy_key, privacyUrl));
            } else {
                filteredUris.add(item);
            }
        }
        return filteredUris;
    }

    @SuppressLint({"StringFormatMatches"})
    public String getCopyright() {
        Calendar cal = new GregorianCalendar();
        // 1 = Calendar.YEAR
        return getString(R.string.copyright, Integer.valueOf(cal.get(1)), getString(R.string.copyright_app_name));
    }

    /**
     * Looks up this package's PackageInfo with no flags; a failed lookup becomes null via
     * withDefault, and the method then returns an empty string instead of a version name.
     */
    public String getAppVersion() {
        PackageManagerUtil packageManagerUtil = PackageManagerUtil.from(this);
        PackageInfo packageInfo = (PackageInfo) packageManagerUtil.getPackageInfo(getPackageName(), 0).withDefault(null).getResult();
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Joins the version name and formatted build date through the mapp_vers string shown in the
     * header.
     */
    public String getVersionLabel() {
        return getString(R.string.mapp_vers, getAppVersion(), getBuildDate());
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.about);
        setupToolbar();
        BackgroundFromNetworkSetter.setWindowBackground(this);
        setupStatusBar();
        bindCorpInscription();
        bindCopyright();
        VerticalRecyclerView recyclerView = (VerticalRecyclerView) findViewById(R.id.legal_information);
        SectionedRecyclerViewAdapter adapter = buildAdapter();
        recyclerView.setAdapter(adapter);
        // Built after buildAdapter so headerAdapter is already set; its constructor syncs the
        // parallax once at once and once more after the next layout pass.
        recyclerView.setOnScrollListener(new ScrollListener(recyclerView));
        MailAppDependencies.analytics(this).settingsAbout();
    }

    /**
     * Set by createHeaderAdapter and read by ScrollListener to reach the header's parallax view;
     * it is non-null once buildAdapter has run.
     */
    private HeaderAdapter headerAdapter;

    /**
     * Keeps the header parallax in step with the list's absolute scroll offset. The one-shot
     * layout listener removes itself on its first call, so the extra sync runs once, after the
     * first layout following construction.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        public ScrollListener(final VerticalRecyclerView recyclerView) {
            updateParallaxScroll(recyclerView.getAbsoluteScroll());
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    ScrollListener.this.updateParallaxScroll(recyclerView.getAbsoluteScroll());
                }
            });
        }

        private void updateParallaxScroll(int absoluteScroll) {
            // parallaxView is null before the header view is created and after it is recycled; the
            // update is skipped in those cases.
            if (AboutActivity.this.headerAdapter.getParallaxView() != null) {
                AboutActivity.this.headerAdapter.getParallaxView().setScroll(absoluteScroll);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on this listener being attached only to a VerticalRecyclerView, as
            // onCreate does.
            updateParallaxScroll(((VerticalRecyclerView) recyclerView).getAbsoluteScroll());
        }
    }

    /**
     * Single header section of fixed height. createView records the parallax area for scroll
     * updates and shows the version label; corporate builds show the logo with a click handler
     * only when the integrator reports it available, and other builds load the network background
     * into the hero image.
     */
    class HeaderAdapter extends StaticViewAdapter {
        private VerticalParallaxHeaderView parallaxView;
        /**
         * Read from resources when the adapter is constructed, which happens during onCreate, once
         * the activity's resources are available.
         */
        private final int headerHeight = AboutActivity.this.getResources().getDimensionPixelSize(R.dimen.about_header_height);

        private HeaderAdapter() {
        }

        @Override
        public int getItemHeight(int pos) {
            return this.headerHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            Context context = parent.getContext();
            View header = LayoutInflater.from(context).inflate(R.layout.about_header, parent, false);
            this.parallaxView = (VerticalParallaxHeaderView) header.findViewById(R.id.parallax_area);
            ((TextView) header.findViewById(R.id.version)).setText(AboutActivity.this.getVersionLabel());
            if (BuildVariantHelper.isCorporate()) {
                ImageView logoView = (ImageView) header.findViewById(R.id.kaspersky_logo);
                KasperskyIntegrator kasperskyIntegrator = KasperskyIntegratorKt.getKasperskyIntegrator(parent.getContext());
                if (kasperskyIntegrator.isAvailable()) {
                    logoView.setVisibility(0);
                    logoView.setOnClickListener(new KasperskyClickListener(kasperskyIntegrator));
                } else {
                    logoView.setVisibility(8);
                }
            } else {
                ImageView heroView = (ImageView) header.findViewById(R.id.picture_background);
                BackgroundFromNetworkSetter.forImageView(AboutActivity.this, heroView, R.color.bg_placeholder).apply();
            }
            return header;
        }

        public VerticalParallaxHeaderView getParallaxView() {
            return this.parallaxView;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Clearing the reference stops scroll updates from reaching a recycled view; the next
            // createView sets it again.
            this.parallaxView = null;
        }

        /**
         * Opens the integrator's link with the source label "about".
         */
        public static void onKasperskyLogoClick(KasperskyIntegrator integrator, View view) {
            logKasperskyClick(integrator, view);
        }

        private static void logKasperskyClick(KasperskyIntegrator integrator, View view) {
            integrator.openKasperskyLink("about");
        }
    }

    /**
     * One fixed-height row labelled with the acknowledgements string; tapping it starts
     * AcknowledgementsActivity with an intent limited to this app's package.
     */
    private class FooterAdapter extends StaticViewAdapter {
        private final int itemHeight;

        private FooterAdapter() {
            this.itemHeight = AboutActivity.this.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        }

        @Override
        public int getItemHeight(int pos) {
            return this.itemHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.text_item, parent, false);
            TextSetterCompat.setText((TextView) layout.findViewById(R.id.settings_name), R.string.acknowlegements);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AboutActivity.this.startActivity(new Intent(AboutActivity.this, AcknowledgementsActivity.class).setPackage(AboutActivity.this.getPackageName()));
                }
            });
            return layout;
        }
    }

    /**
     * Same row layout and height as the footer, but labelled with the advertising title and
     * opening AdvertisingSettingsActivity; buildAdapter adds it only when its three conditions
     * hold.
     */
    private class AdvertisingSettingsAdapter extends StaticViewAdapter {
        private final int itemHeight;

        private AdvertisingSettingsAdapter() {
            this.itemHeight = AboutActivity.this.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        }

        @Override
        public int getItemHeight(int pos) {
            return this.itemHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.text_item, parent, false);
            TextSetterCompat.setText((TextView) layout.findViewById(R.id.settings_name), R.string.advertising_title);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AboutActivity.this.startActivity(new Intent(AboutActivity.this, AdvertisingSettingsActivity.class).setPackage(AboutActivity.this.getPackageName()));
                }
            });
            return layout;
        }
    }
}
