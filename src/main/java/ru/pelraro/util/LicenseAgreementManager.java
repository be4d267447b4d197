package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Date;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.Locator;

/**
 * The user's acceptance of the license agreement. The configuration gives the date of the current
 * agreement; the date of the agreement the user accepted is kept in the preferences. An agreement
 * dated after the accepted one is a changed agreement, which must be accepted again. The accepted
 * date is the data manager's privacy policy acceptance date.
 */
public class LicenseAgreementManager {

    private final Context context;

    public LicenseAgreementManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LicenseAgreementManager from(Context context) {
        return Locator.locate(context, LicenseAgreementManager.class);
    }

    private Configuration.LicenseAgreementConfig config() {
        return ConfigurationRepository.from(context).getConfiguration().getLicenseAgreementConfig();
    }

    @Nullable
    private Date acceptedDate() {
        return CommonDataManager.getPrivacyPolicyAcceptanceDate(context);
    }

    /**
     * The check runs only when the configuration dates an agreement.
     */
    public boolean isEnabled() {
        return config().getLicenseAgreementDate() != null;
    }

    public boolean isAgreementAccepted() {
        Date current = config().getLicenseAgreementDate();
        Date accepted = acceptedDate();
        return accepted != null && (current == null || !accepted.before(current));
    }

    /**
     * True when an agreement was accepted before and the current one is newer.
     */
    public boolean isAgreementChanged() {
        Date current = config().getLicenseAgreementDate();
        Date accepted = acceptedDate();
        return current != null && accepted != null && accepted.before(current);
    }

    /**
     * Records that the user accepted the current agreement.
     */
    public void acceptAgreement() {
        Date current = config().getLicenseAgreementDate();
        long time = current != null ? current.getTime() : System.currentTimeMillis();
        CommonDataManager.getInstance(context).setLastSyncDate(new Date(time));
    }

    public String getTermsUrl() {
        return config().getTermsOfUseUrl();
    }

    public String getPrivacyUrl() {
        return config().getPrivacyPolicyUrl();
    }
}
